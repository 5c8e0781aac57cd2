/*
 * Maps a location history response: a Result status block, then Data holding MyLocationHistoryDao,
 * whose own Data key holds a list of MyLocationHistory entries with location text, clock time and
 * an int location type. The nested classes expose public fields, so callers read them directly
 * without getters.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class ResultMyLocationHistory {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private MyLocationHistoryDao data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public void setResultDao(ResultDao resultDao) {
        this.resultDao = resultDao;
    }

    public MyLocationHistoryDao getData() {
        return data;
    }

    public void setData(MyLocationHistoryDao data) {
        this.data = data;
    }

    public class MyLocationHistoryDao{
        @SerializedName("Data") public List<MyLocationHistory> data;
    }

    public class MyLocationHistory {
        @SerializedName("LocationText") public String locationText;
        @SerializedName("ClockTime") public Date clockTime;
        /**
         * A primitive int, so an entry without LatestLocationType reads as 0.
         */
        @SerializedName("LatestLocationType") public int latestLocationType;
    }
}
