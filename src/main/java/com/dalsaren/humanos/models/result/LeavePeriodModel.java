package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * One period a leave can take. Serializable, because LeaveShiftDialog passes it and lists of it in
 * its arguments.
 */
public class LeavePeriodModel implements Serializable {

    @SerializedName("StartDate") private Date startDate;
    @SerializedName("EndDate") private Date endDate;

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }
}
