package com.dalsaren.humanos.constants;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.Utils;

/**
 * Leave.LeaveStatus, read with values()[status], so the declaration order must equal the value.
 * LeaveListApproveFragment maps tab p > 0 to values()[p + 1], which puts Waiting, Approved and
 * Rejected right after Draft.
 */
public enum enumLeaveStatus {
    NA(0),
    Draft(1),
    Waiting(2),
    Approved(3),
    Rejected(4);

    private int value;

    private enumLeaveStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Waiting, Approved and Rejected take the resources the approval steps show; Draft gets a Thai
     * label in a Thai locale, otherwise English.
     */
    public String getName() {
        switch (value) {
            case 1:
                return Utils.isThaiCurrentLocale() ? "ฉบับร่าง" : "Draft";
            case 2:
                return Contextor.getInstance().getContext().getString(R.string.wait);
            case 3:
                return Contextor.getInstance().getContext().getString(R.string.approved);
            case 4:
                return Contextor.getInstance().getContext().getString(R.string.rejected);
            default:
                return "NA";
        }
    }
}
