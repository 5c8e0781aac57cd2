package com.dalsaren.humanos.constants;

/**
 * What a clock action does when the location is farther than ValidDistance. The
 * CheckInOverDistanceBehavior setting holds the ordinal (values()[value]); NA acts as ALLOW.
 */
public enum enumCheckInOverDistanceBehavior {
    NA(0),
    ALLOW(1),
    ALLOW_WITH_REASON(2),
    NOT_ALLOW(3);

    private int value;

    enumCheckInOverDistanceBehavior(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
