/*
 * Gson fills the Result status and the ApprovalTaskList under Data; a key absent from the reply
 * leaves its field null.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class ResultApprovalTask {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private ApprovalTaskList data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public ApprovalTaskList getData() {
        return data;
    }
}
