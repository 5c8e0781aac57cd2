package com.dalsaren.humanos.constants;

/**
 * Source of a location history entry (MyLocationHistory.LatestLocationType); TimeAttendance marks
 * a clock in or out.
 */
public enum enumLatestLocationType {
    TimeAttendance(1);

    private int value;

    enumLatestLocationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
