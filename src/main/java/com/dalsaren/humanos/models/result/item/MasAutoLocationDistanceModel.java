/*
 * Gson fills one distance entry from JSON: the ids and texts of the start and end locations, a
 * distance and an option code. Serializable lets the whole object go through Java serialization.
 */
package com.dalsaren.humanos.models.result.item;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MasAutoLocationDistanceModel implements Serializable {

    /**
     * The id fields are primitive long, so a key absent from the JSON leaves them at 0 rather than
     * null; the getters box them into Long.
     */
    @SerializedName("LocationDistanceID")
    private long locationDistanceID;

    public Long getLocationDistanceID() {
        return locationDistanceID;
    }

    /**
     * Setters unbox their Long argument, so passing null throws a NullPointerException; the same
     * holds for each long setter below.
     */
    public void setLocationDistanceID(Long locationDistanceID) {
        this.locationDistanceID = locationDistanceID;
    }

    @SerializedName("FromLocationID")
    private long fromLocationID;

    public Long getFromLocationID() {
        return fromLocationID;
    }

    public void setFromLocationID(Long fromLocationID) {
        this.fromLocationID = fromLocationID;
    }

    @SerializedName("FromLocationText")
    private String fromLocationText;

    public String getFromLocationText() {
        return fromLocationText;
    }

    public void setFromLocationText(String fromLocationText) {
        this.fromLocationText = fromLocationText;
    }

    @SerializedName("ToLocationID")
    private long toLocationID;

    public Long getToLocationID() {
        return toLocationID;
    }

    public void setToLocationID(Long toLocationID) {
        this.toLocationID = toLocationID;
    }

    @SerializedName("ToLocationText")
    private String toLocationText;

    public String getToLocationText() {
        return toLocationText;
    }

    public void setToLocationText(String toLocationText) {
        this.toLocationText = toLocationText;
    }

    /**
     * Distance is a boxed Double, unlike the ids, so it stays null when the JSON lacks "Distance".
     */
    @SerializedName("Distance")
    private Double distance;

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    @SerializedName("DistanceOption")
    private long DistanceOption;

    public Long getDistanceOption() {
        return DistanceOption;
    }

    public void setDistanceOption(Long distanceOption) {
        DistanceOption = distanceOption;
    }
}
