/*
 * Carries the vaccine type catalogue as two lists read from the VaccineTypes and VaccineSubTypes
 * keys. Each sub-type holds a vaccineTypeID, so it can be paired with its type by comparing ids;
 * for example, every sub-type whose vaccineTypeID is 3 belongs under the type whose id is 3.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VaccineTypesDataDao {
    @SerializedName("VaccineTypes") private List<RequestVaccineType> requestVaccineTypesList;
    @SerializedName("VaccineSubTypes") private List<RequestVaccineSubType> requestVaccineSubtypesList;

    public List<RequestVaccineType> getRequestVaccineTypesList() {
        return requestVaccineTypesList;
    }

    public void setRequestVaccineTypesList(List<RequestVaccineType> requestVaccineTypesList) {
        this.requestVaccineTypesList = requestVaccineTypesList;
    }

    public List<RequestVaccineSubType> getRequestVaccineSubtypesList() {
        return requestVaccineSubtypesList;
    }

    public void setRequestVaccineSubtypesList(List<RequestVaccineSubType> requestVaccineSubtypesList) {
        this.requestVaccineSubtypesList = requestVaccineSubtypesList;
    }


}
