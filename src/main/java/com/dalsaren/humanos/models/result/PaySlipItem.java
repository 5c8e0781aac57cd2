/*
 * Holds one pay slip summary read from JSON by Gson; with no setters or constructor, Gson fills
 * the fields directly and other code can only read them.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PaySlipItem {
    @SerializedName("InstallmentID")
    private Integer installmentID;

    @SerializedName("OnMonth")
    private Date onMonth;

    @SerializedName("ReceiveNet")
    private Double receiveNet;

    public Integer getInstallmentID() {
        return installmentID;
    }

    public Date getOnMonth() {
        return onMonth;
    }

    public Double getReceiveNet() {
        return receiveNet;
    }
}
