package com.dalsaren.humanos.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Sort order of today's attendance report; passed to the filter dialog as its int value.
 */
public enum enumReportAttendanceSortMode {
    ClockInAsc(1),
    ClockInDesc(2),
    ClockOutAsc(3),
    ClockOutDesc(4),
    NameAsc(5),
    NameDesc(6),
    Department(7),
    Position(8);

    private int value;
    /**
     * Filled by the static block below, which runs after every constant exists; keys are the boxed
     * int values.
     */
    private static Map map = new HashMap<>();

    private enumReportAttendanceSortMode(int value) {
        this.value = value;
    }

    static {
        for (enumReportAttendanceSortMode sortMode : enumReportAttendanceSortMode.values()) {
            map.put(sortMode.value, sortMode);
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * Overload taking the numeric code, alongside Enum.valueOf(String); returns null for a code
     * with no constant, e.g. 0.
     */
    public static enumReportAttendanceSortMode valueOf(int sortMode) {
        return (enumReportAttendanceSortMode) map.get(sortMode);
    }
}
