/*
 * Wraps a response whose Result part becomes a ResultDao and whose Data part is an object that
 * itself nests the clock time text. Callers reach the text through getData().getClockTimeText(),
 * after checking getData() for null.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class ResultClockTimeText {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private RequestOvertimeItem data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public void setResultDao(ResultDao resultDao) {
        this.resultDao = resultDao;
    }

    public RequestOvertimeItem getData() {
        return data;
    }

    public void setData(RequestOvertimeItem data) {
        this.data = data;
    }

    public class RequestOvertimeItem {

        /**
         * The JSON key is Data, not ClockTimeText, so the text sits one level down, as in
         * {"Data":{"Data":"text"}}.
         */
        @SerializedName("Data") private String ClockTimeText;


        public String getClockTimeText() {
            return ClockTimeText;
        }

        public void setClockTimeText(String clockTimeText) {
            ClockTimeText = clockTimeText;
        }
    }
}
