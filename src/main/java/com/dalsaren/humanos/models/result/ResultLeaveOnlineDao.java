/*
 * Maps a leave response holding a Result status block, a Data block of LeaveDataOnline and a
 * top-level AssignedWorkingHour number beside them.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class ResultLeaveOnlineDao {

    @SerializedName("Result") private ResultDao resultDao;
    /**
     * A primitive double, so a response without AssignedWorkingHour leaves it at 0.0 rather than
     * null, and a missing value looks the same as zero.
     */
    @SerializedName("AssignedWorkingHour") private double assignedWorkingHour;
    @SerializedName("Data") private LeaveDataOnline data;

    public ResultLeaveOnlineDao() {

    }

    public LeaveDataOnline getData() {
        return data;
    }

    public void setData(LeaveDataOnline data) {
        this.data = data;
    }

    public ResultDao getResultDao() {
        return resultDao;
    }

    public void setResultDao(ResultDao resultDao) {
        this.resultDao = resultDao;
    }

    public double getAssignedWorkingHour() {
        return assignedWorkingHour;
    }

    public void setAssignedWorkingHour(double assignedWorkingHour) {
        this.assignedWorkingHour = assignedWorkingHour;
    }

}
