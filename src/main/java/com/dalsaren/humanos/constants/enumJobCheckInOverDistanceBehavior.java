package com.dalsaren.humanos.constants;

/**
 * Same scale as enumCheckInOverDistanceBehavior, for a job clock in/out. The
 * JobCheckInOverDistanceBehavior setting holds the ordinal (values()[value]).
 */
public enum enumJobCheckInOverDistanceBehavior {
    NA(0),
    ALLOW(1),
    ALLOW_WITH_REASON(2),
    NOT_ALLOW(3);

    private int value;

    enumJobCheckInOverDistanceBehavior(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
