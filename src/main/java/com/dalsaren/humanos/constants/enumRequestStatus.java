package com.dalsaren.humanos.constants;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.managers.Contextor;

/**
 * RequestAttendance.RequestStatus, read with values()[status], so the declaration order must
 * equal the value.
 */
public enum enumRequestStatus {
    NA(0),
    Wait(1),
    Approved(2),
    Rejected(3);

    private int value;

    enumRequestStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Labels come from the same resources the approval steps show; NA gives "NA".
     */
    public String getName() {
        switch (value) {
            case 1:
                return Contextor.getInstance().getContext().getString(R.string.wait);
            case 2:
                return Contextor.getInstance().getContext().getString(R.string.approved);
            case 3:
                return Contextor.getInstance().getContext().getString(R.string.rejected);
            default:
                return "NA";
        }
    }
}
