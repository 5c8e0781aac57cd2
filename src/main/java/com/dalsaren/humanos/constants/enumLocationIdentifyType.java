package com.dalsaren.humanos.constants;

import com.dalsaren.humanos.managers.Utils;

/**
 * How the clock location was found. Stored in TimeAttendance and saved state as the value and
 * read with values()[value], so the declaration order must equal the value.
 */
public enum enumLocationIdentifyType {
    NA(0),
    GPS(1),
    Beacon(2),
    Manual(3);

    private int value;

    enumLocationIdentifyType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Thai locale gets Thai labels, otherwise English.
     */
    public String getName() {
        if (Utils.isThaiCurrentLocale()) {
            switch (value) {
                case 1:
                    return "GPS";
                case 2:
                    return "บีคอน";
                case 3:
                    return "เลือกเอง";
                default:
                    return "NA";
            }
        } else {
            switch (value) {
                case 1:
                    return "GPS";
                case 2:
                    return "Beacon";
                case 3:
                    return "Manual";
                default:
                    return "NA";
            }
        }
    }
}
