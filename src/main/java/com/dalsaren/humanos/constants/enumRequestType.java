package com.dalsaren.humanos.constants;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.managers.Contextor;

/**
 * RequestAttendance.RequestType: which clock time the request changes. Read with
 * values()[type], so the declaration order must equal the value.
 */
public enum enumRequestType {
    NA(0),
    ClockIn(1),
    ClockOut(2);

    private int value;

    enumRequestType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Labels come from the clock button resources; NA gives "NA".
     */
    public String getName() {
        switch (value) {
            case 1:
                return Contextor.getInstance().getContext().getString(R.string.clock_in);
            case 2:
                return Contextor.getInstance().getContext().getString(R.string.clock_out);
            default:
                return "NA";
        }
    }
}
