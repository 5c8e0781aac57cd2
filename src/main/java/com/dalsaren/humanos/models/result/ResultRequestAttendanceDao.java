/*
 * Maps an attendance request response into a Result status block and a RequestAttendanceDataDao
 * block; resultDao has no setter, so only Gson fills it.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class ResultRequestAttendanceDao {
    @SerializedName("Result") private ResultDao resultDao;

    @SerializedName("Data") private RequestAttendanceDataDao data;

    public ResultRequestAttendanceDao() {
    }

    public RequestAttendanceDataDao getData() {
        return data;
    }

    public void setData(RequestAttendanceDataDao data) {
        this.data = data;
    }

    public ResultDao getResultDao() {
        return resultDao;
    }
}
