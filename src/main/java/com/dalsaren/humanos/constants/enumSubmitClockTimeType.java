package com.dalsaren.humanos.constants;

/**
 * Kind of clock submission (TimeAttendance.SubmitClockTimeType, StampAttendanceModel's
 * AttendanceType). Saved state and extras hold the value and are read with values()[value], so
 * the declaration order must equal the value.
 */
public enum enumSubmitClockTimeType {
    NA(0),
    ClockIn(1),
    ClockOut(2),
    MadeLateClockIn(3),
    MadeLateClockOut(4),
    ReMadeClockIn(5),
    ReMadeClockOut(6);

    private int value;

    enumSubmitClockTimeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
