package com.dalsaren.humanos.constants;

/**
 * Contact.UserGroupId, read with values()[id], so the declaration order must equal the value.
 * Admin, MD and Manager may approve leaves.
 */
public enum enumUserGroup {
    NA(0),
    Employee(1),
    Trainee(2),
    Admin(3),
    MD(4),
    Manager(5);

    private int value;

    enumUserGroup(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
