package com.dalsaren.humanos.constants;

/**
 * Kind of document whose approval steps are listed (Main/GetApprovalTask's ApprovalType). The
 * value travels as a bundle int and is read back with values()[value], so the declaration order
 * must equal the value.
 */
public enum enumApprovalType {
    NA(0),
    Expense(1);

    private int value;

    enumApprovalType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
