package com.dalsaren.humanos.constants;

/**
 * Flags of TimeAttendance.AttendanceStatus. The stored status is a bit set, so each value is its
 * own bit and callers test it with (status & value) > 0.
 */
public enum enumAttendanceStatus {
    OnTime(1),
    Late(2),
    Early(4),
    Absence(8),
    Holiday(16),
    LeaveFullDay(32),
    Weekend(64),
    Workday(128),
    WaitForCompute(256);

    private int value;

    enumAttendanceStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
