package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

/**
 * The overtime request is at Data.Data. RequestStoreCalOTHourDao is that "Data" object despite its
 * name, so it is reused here.
 */
public class ResultRequestOvertimeDao {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private RequestStoreCalOTHourDao requestOverTimeDao;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public RequestStoreCalOTHourDao getRequestOverTimeDao() {
        return requestOverTimeDao;
    }
}
