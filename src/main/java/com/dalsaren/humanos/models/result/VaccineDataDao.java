/*
 * Holds the Data block of a single vaccine record response, mapping the Data key to one
 * RequestVaccineRecordItem that stays null when the key is absent.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class VaccineDataDao {
    @SerializedName("Data") private RequestVaccineRecordItem requestVaccineRecordItem;

    public RequestVaccineRecordItem getRequestVaccineRecordItem() {
        return requestVaccineRecordItem;
    }

    public void setRequestVaccineRecordItem(RequestVaccineRecordItem requestVaccineRecordItem) {
        this.requestVaccineRecordItem = requestVaccineRecordItem;
    }
}
