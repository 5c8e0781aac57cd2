package com.dalsaren.humanos.constants;

/**
 * Job clock in or out; the value is the checkTimeType path segment of Job/ClockCheck.
 */
public enum enumCheckTimeType {
    IN(1),
    OUT(2);

    private int value;

    enumCheckTimeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
