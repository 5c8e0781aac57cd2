/*
 * Maps a leave period response where the list sits two levels down: the outer Data key holds
 * LeavePeriodListModel, whose own Data key holds the list. Callers go through
 * getData().getLeavePeriodList(), and either step can be null when its key is missing.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultLeavePeriod {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private LeavePeriodListModel data;

    public ResultLeavePeriod() {
    }

    public LeavePeriodListModel getData() {
        return data;
    }

    public void setData(LeavePeriodListModel data) {
        this.data = data;
    }

    public ResultDao getResultDao() {
        return resultDao;
    }

    public void setResultDao(ResultDao resultDao) {
        this.resultDao = resultDao;
    }


    public class LeavePeriodListModel {

        /**
         * Null rather than empty when the inner Data key is missing; an empty JSON array gives an
         * empty list.
         */
        @SerializedName("Data") private List<LeavePeriodModel> leavePeriodList;

        public List<LeavePeriodModel> getLeavePeriodList() {
            return leavePeriodList;
        }

        public void setLeavePeriodList(List<LeavePeriodModel> leavePeriodList) {
            this.leavePeriodList = leavePeriodList;
        }
    }
}
