/*
 * Groups one vaccine type with its list of record items. The constructor and setter keep the list
 * reference they are given, so later changes a caller makes to that list show through
 * getVaccineRecordItemList.
 */
package com.dalsaren.humanos.models;

import com.dalsaren.humanos.models.result.RequestVaccineRecordItem;
import com.dalsaren.humanos.models.result.RequestVaccineType;

import java.util.List;

public class VaccineHistoryModel {
    private RequestVaccineType vaccineType;
    private List<RequestVaccineRecordItem> vaccineRecordItemList ;

    public VaccineHistoryModel(RequestVaccineType vaccineType, List<RequestVaccineRecordItem> vaccineRecordItemList) {
        this.vaccineType = vaccineType;
        this.vaccineRecordItemList = vaccineRecordItemList;
    }

    public RequestVaccineType getVaccineType() {
        return vaccineType;
    }

    public void setVaccineType(RequestVaccineType vaccineType) {
        this.vaccineType = vaccineType;
    }

    public List<RequestVaccineRecordItem> getVaccineRecordItemList() {
        return vaccineRecordItemList;
    }

    public void setVaccineRecordItemList(List<RequestVaccineRecordItem> vaccineRecordItemList) {
        this.vaccineRecordItemList = vaccineRecordItemList;
    }
}
