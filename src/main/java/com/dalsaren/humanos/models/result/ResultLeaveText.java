/*
 * Maps a response with a Result status block and a Data object that nests the leave text under a
 * second Data key. Callers read it through getData().getLeaveText(), checking getData() for null
 * first.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class ResultLeaveText {
    @SerializedName("Result") private ResultDao resultDao;

    @SerializedName("Data") private LeaveTextModel data;

    public ResultLeaveText() {
    }

    public ResultDao getResultDao() {
        return resultDao;
    }

    public void setResultDao(ResultDao resultDao) {
        this.resultDao = resultDao;
    }

    public LeaveTextModel getData() {
        return data;
    }

    public void setData(LeaveTextModel data) {
        this.data = data;
    }

    public class LeaveTextModel {

        /**
         * The text sits one level down, as in {"Data":{"Data":"text"}}; a null inner value leaves
         * leaveText null.
         */
        @SerializedName("Data") private String leaveText;

        public String getLeaveText() {
            return leaveText;
        }

        public void setLeaveText(String leaveText) {
            this.leaveText = leaveText;
        }
    }
}
