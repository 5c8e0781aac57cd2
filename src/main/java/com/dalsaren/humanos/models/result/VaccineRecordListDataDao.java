/*
 * Holds the Data block of a vaccine record list response; with no setter, only Gson fills the list
 * from the Data key.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VaccineRecordListDataDao {

    @SerializedName("Data") private List<RequestVaccineRecordItem> requestVaccineRecord;

    public List<RequestVaccineRecordItem> getRequestVaccineRecord() {
        return requestVaccineRecord;
    }
}
