package com.dalsaren.humanos.constants;

/**
 * Flags of the NeedImageAttendanceCase setting, a bit set: each value is its own bit, tested with
 * (setting & value) != 0.
 */
public enum enumNeedImageAttendanceCase {
    InDistance(1),
    OverDistance(2);

    private int value;

    private enumNeedImageAttendanceCase(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
