/*
 * Gson reads a response into this class: a Result part and a Data wrapper that holds a list of
 * attendance rows. The rows are TimeAttendance objects, the same entity the local database uses.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.TimeAttendance;

import java.util.List;

public class ResultTimeAttendanceList {

    @SerializedName("Result") private ResultDao resultDao;
    /**
     * Null when the Data key is missing, so getTimeAttendanceList() can only be called after
     * getData() is checked for null.
     */
    @SerializedName("Data") private TimeAttendanceListDataDao data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public TimeAttendanceListDataDao getData() {
        return data;
    }

    /**
     * The attendance rows are at Data.Data; null when that key is absent.
     */
    public class TimeAttendanceListDataDao {

        @SerializedName("Data") private List<TimeAttendance> timeAttendanceList;

        public List<TimeAttendance> getTimeAttendanceList() {
            return timeAttendanceList;
        }
    }
}
