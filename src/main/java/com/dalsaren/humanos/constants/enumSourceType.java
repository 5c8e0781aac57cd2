package com.dalsaren.humanos.constants;

/**
 * Job.SourceType: ManualJob is added by the user, SystemJob comes from an assigned task.
 */
public enum enumSourceType {
    NA(0),
    ManualJob(1),
    SystemJob(2);

    private int value;

    enumSourceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
