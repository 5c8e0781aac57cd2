package com.dalsaren.humanos.constants;

/**
 * AttendancePhoto.ClockType: which clock action the photo belongs to.
 */
public enum enumClockType {
    NA(0),
    CLOCK_IN(1),
    CLOCK_OUT(2);

    private int value;

    enumClockType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
