/*
 * Gson reads the JSON array under "Data" into this list of location entries. With no "Data" key
 * the field stays null, and the getter returns that same list rather than a copy.
 */
package com.dalsaren.humanos.models.result.data;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.models.result.item.MasAutoLocationModel;

import java.util.List;

public class LocationDistanceListDataDao {

    @SerializedName("Data")
    private List<MasAutoLocationModel> locationDistanceList;

    public List<MasAutoLocationModel> getLocationDistanceList() {
        return locationDistanceList;
    }

    public void setLocationDistanceList(List<MasAutoLocationModel> locationDistanceList) {
        this.locationDistanceList = locationDistanceList;
    }
}
