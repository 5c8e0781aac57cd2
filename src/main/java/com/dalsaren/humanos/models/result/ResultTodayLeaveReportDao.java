package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

/**
 * The day's leaves are a LeaveModel list at Data.Data, as in ResultLeaveOnlineDao.
 */
public class ResultTodayLeaveReportDao {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private LeaveDataOnline data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public LeaveDataOnline getData() {
        return data;
    }
}
