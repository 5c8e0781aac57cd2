/*
 * Gson reads today's attendance report response into this class: a Result part and a Data wrapper
 * whose inner Data key holds the report items. Callers read getData() and then getItems().
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultTodayAttendanceReportDao {

    @SerializedName("Result") private ResultDao resultDao;
    /**
     * Null when the response has no Data key. An inner Data key that is present but missing leaves
     * getItems() returning null.
     */
    @SerializedName("Data") private TodayAttendanceReportDataDao data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public TodayAttendanceReportDataDao getData() {
        return data;
    }

    /**
     * The report's lines, one per person, are at Data.Data.
     */
    public class TodayAttendanceReportDataDao {

        @SerializedName("Data") private List<TodayAttendanceReportItem> items;

        public List<TodayAttendanceReportItem> getItems() {
            return items;
        }
    }
}
