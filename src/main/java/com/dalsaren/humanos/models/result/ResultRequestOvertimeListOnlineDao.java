/*
 * Gson reads a response into this class: a Result part and a Data wrapper whose own Data key holds
 * the overtime request list. Callers go through getData() and then getRequestOvertimeList(),
 * checking each step for null, because Gson leaves a field null when its key is absent.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultRequestOvertimeListOnlineDao {

    @SerializedName("Result") private ResultDao resultDao;
    /**
     * Only the wrapper is mapped from this level; the list itself sits one Data key deeper.
     */
    @SerializedName("Data") private RequestOvertimeListDataDao data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public RequestOvertimeListDataDao getData() {
        return data;
    }

    /**
     * The overtime requests are at Data.Data; null when that key is absent.
     */
    public class RequestOvertimeListDataDao {

        @SerializedName("Data") private List<RequestOvertimeItem> requestOvertimeList;

        public List<RequestOvertimeItem> getRequestOvertimeList() {
            return requestOvertimeList;
        }
    }
}
