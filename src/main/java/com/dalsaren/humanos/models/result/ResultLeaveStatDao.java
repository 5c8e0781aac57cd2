package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultLeaveStatDao {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private LeaveStatDataDao leaveStatDataDao;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public LeaveStatDataDao getLeaveStatDataDao() {
        return leaveStatDataDao;
    }

    /**
     * One item per leave type is at Data.Data; null when that key is absent.
     */
    public class LeaveStatDataDao {

        @SerializedName("Data") private List<LeaveStatItemDao> leaveStatItems;

        public List<LeaveStatItemDao> getLeaveStatItems() {
            return leaveStatItems;
        }
    }
}
