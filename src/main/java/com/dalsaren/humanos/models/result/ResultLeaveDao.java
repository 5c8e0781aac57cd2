package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.Leave;

public class ResultLeaveDao {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private LeaveDataDao data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public LeaveDataDao getData() {
        return data;
    }

    /**
     * The saved leave is a single Leave entity at Data.Data, ready for LeaveDao.
     */
    public class LeaveDataDao {

        @SerializedName("Data") private Leave leave;

        public Leave getLeave() {
            return leave;
        }
    }
}
