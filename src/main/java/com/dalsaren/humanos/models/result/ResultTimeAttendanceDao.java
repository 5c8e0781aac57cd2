/*
 * Gson reads a response into this class: a Result part and a Data wrapper that carries the
 * server's attendance row. Callers reach the row through getData() and then getTimeAttendance().
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.TimeAttendance;

public class ResultTimeAttendanceDao {

    @SerializedName("Result") private ResultDao resultDao;
    /**
     * Stays null when the response has no Data key, so getData() must be checked before the row is
     * read.
     */
    @SerializedName("Data") private TimeAttendanceDataDao data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public TimeAttendanceDataDao getData() {
        return data;
    }

    /**
     * The server's copy of the attendance row is at Data.Data.
     */
    public class TimeAttendanceDataDao {

        @SerializedName("Data") private TimeAttendance timeAttendance;

        public TimeAttendance getTimeAttendance() {
            return timeAttendance;
        }
    }
}
