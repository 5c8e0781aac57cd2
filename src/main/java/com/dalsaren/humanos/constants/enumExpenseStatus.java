package com.dalsaren.humanos.constants;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.managers.Contextor;

/**
 * ExpenseModel.ExpenseStatus, read with values()[status], so the declaration order must equal the
 * value. Sent as getAll, where NA asks for every status.
 */
public enum enumExpenseStatus {
    NA(0),
    Waiting(1),
    Approved(2),
    Rejected(3);

    private int value;

    private enumExpenseStatus(int value) {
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
