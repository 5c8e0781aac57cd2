package com.dalsaren.humanos.constants;

/**
 * RequestAttendance.ClockTimeStatus of the requested time, read with values()[status], so the
 * declaration order must equal the value.
 */
public enum enumClockTimeStatus {
    NA(0),
    Normal(1),
    LateOrEarly(2);

    private int value;

    enumClockTimeStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
