package com.dalsaren.humanos.constants;

/**
 * TimeAttendance.ClockInStatus, read with values()[status], so the declaration order must equal
 * the value. NA means no clock-in; any status other than Normal shows as late.
 */
public enum enumClockInStatus {
    NA(0),
    Normal(1),
    Late(2);

    private int value;

    enumClockInStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
