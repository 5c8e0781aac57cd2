/*
 * Gson fills this list from the response's "Data" key. It stays null when that key is missing, and
 * the getter returns the held list itself, so a caller's changes to it show here too.
 */
package com.dalsaren.humanos.models.result.data;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.models.result.item.MasAutoLocationDistanceModel;

import java.util.List;

public class AutoLocationDistanceDataDao {

    @SerializedName("Data")
    private List<MasAutoLocationDistanceModel> autoLocationDistanceList;

    public List<MasAutoLocationDistanceModel> getAutoLocationDistanceList() {
        return autoLocationDistanceList;
    }

    public void setAutoLocationDistanceList(List<MasAutoLocationDistanceModel> autoLocationDistanceList) {
        this.autoLocationDistanceList = autoLocationDistanceList;
    }
}
