package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

/**
 * The request is a RequestAttendanceItem at Data.Data, unlike ResultRequestAttendanceDao, whose
 * Data.Data is the RequestAttendance entity.
 */
public class ResultRequestAttendanceOnlineDao {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private RequestAttendanceOnlineDao requestAttendanceDao;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public RequestAttendanceOnlineDao getRequestAttendanceDao() {
        return requestAttendanceDao;
    }
}
