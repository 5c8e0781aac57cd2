/*
 * Wraps the pay slip list found under the JSON key "Data"; the list is null when that key is
 * absent.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaySlipListData {

    @SerializedName("Data")
    private List<PaySlipItem> paySlipList;

    public List<PaySlipItem> getPaySlipList() {
        return paySlipList;
    }
}
