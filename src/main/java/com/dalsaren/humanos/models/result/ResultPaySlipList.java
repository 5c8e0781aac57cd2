/*
 * Maps a payslip list response into a Result status block and a PaySlipListData block; resultDao
 * has no setter, so only Gson fills it.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class ResultPaySlipList {
    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private PaySlipListData data;

    public ResultPaySlipList() {
    }

    public PaySlipListData getData() {
        return data;
    }

    public void setData(PaySlipListData data) {
        this.data = data;
    }

    public ResultDao getResultDao() {
        return resultDao;
    }
}
