package com.dalsaren.humanos.constants;

/**
 * TimeAttendance.ClockOutStatus, read with values()[status], so the declaration order must equal
 * the value. NA means no clock-out; any status other than Normal shows as early.
 */
public enum enumClockOutStatus {
    NA(0),
    Normal(1),
    Early(2);

    private int value;

    enumClockOutStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
