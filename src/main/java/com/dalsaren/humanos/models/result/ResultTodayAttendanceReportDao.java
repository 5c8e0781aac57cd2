package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

/**
 * The day's attendance rows are at Data.Data, the same shape as the stamp reply, so its data class
 * is reused.
 */
public class ResultTodayAttendanceReportDao {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private ResultTimeAttendanceList.TimeAttendanceListDataDao data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public ResultTimeAttendanceList.TimeAttendanceListDataDao getData() {
        return data;
    }
}
