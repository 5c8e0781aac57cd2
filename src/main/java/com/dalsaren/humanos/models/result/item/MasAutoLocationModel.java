package com.dalsaren.humanos.models.result.item;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A location to pick for an auto distance. Serializable, because the picked one is passed back in
 * an Intent. The ID is primitive, so a missing key reads as 0.
 */
public class MasAutoLocationModel implements Serializable {

    @SerializedName("LocationID") private long locationID;
    @SerializedName("LocationText") private String locationText;

    public long getLocationID() {
        return locationID;
    }

    public String getLocationText() {
        return locationText;
    }
}
