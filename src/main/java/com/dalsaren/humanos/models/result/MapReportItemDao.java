package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

/**
 * One user's pin on the map. Latitude and Longitude are text, parsed by the caller; PhotoFile is
 * the bare file name of the user's avatar and may be null.
 */
public class MapReportItemDao {

    @SerializedName("FName") private String fName;
    @SerializedName("LName") private String lName;
    @SerializedName("Latitude") private String latitude;
    @SerializedName("Longitude") private String longitude;
    @SerializedName("PhotoFile") private String photoFile;

    public String getFName() {
        return fName;
    }

    public String getLName() {
        return lName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPhotoFile() {
        return photoFile;
    }
}
