/*
 * Reply listing attendance requests. Gson fills the Result status and, under Data, a wrapper whose
 * own Data key holds the list of RequestAttendanceItem. Each level is null when its key is
 * missing, so reaching the list takes two null checks.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultRequestAttendanceListOnlineDao {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private RequestAttendanceListDataDao data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public RequestAttendanceListDataDao getData() {
        return data;
    }

    /**
     * The requests are at Data.Data; null when that key is absent.
     */
    public class RequestAttendanceListDataDao {

        /**
         * An empty JSON array gives an empty list, which differs from the null of an absent key.
         */
        @SerializedName("Data") private List<RequestAttendanceItem> requestAttendanceList;

        public List<RequestAttendanceItem> getRequestAttendanceList() {
            return requestAttendanceList;
        }
    }
}
