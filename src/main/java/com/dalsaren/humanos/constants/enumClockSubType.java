package com.dalsaren.humanos.constants;

/**
 * AttendancePhoto.ClockSubType: CheckCheckOverDistanceBehavior marks a photo taken because the
 * clock action was over distance.
 */
public enum enumClockSubType {
    NA(0),
    CheckCheckOverDistanceBehavior(1);

    private int value;

    enumClockSubType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
