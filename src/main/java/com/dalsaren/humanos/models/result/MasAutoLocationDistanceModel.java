/*
 * Describes one distance entry between a from-location and a to-location, read from JSON by Gson
 * and Serializable for Java serialization. The id and option fields are primitive long, while
 * their getters and setters use Long.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MasAutoLocationDistanceModel implements Serializable {

    @SerializedName("LocationDistanceID")
    private long locationDistanceID;

    @SerializedName("FromLocationID")
    private long fromLocationID;

    @SerializedName("FromLocationText")
    private String fromLocationText;

    @SerializedName("ToLocationID")
    private long toLocationID;

    @SerializedName("ToLocationText")
    private String toLocationText;

    @SerializedName("Distance")
    private Double distance;

    /**
     * The capital D in the field name has no effect on Gson, which takes the key from the
     * annotation.
     */
    @SerializedName("DistanceOption")
    private long DistanceOption;

    /**
     * Never returns null, because the backing field is primitive; a JSON record without the key
     * yields 0.
     */
    public Long getLocationDistanceID() {
        return locationDistanceID;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException; the same holds for each
     * Long setter in this class.
     */
    public void setLocationDistanceID(Long locationDistanceID) { this.locationDistanceID = locationDistanceID; }

    public Long getFromLocationID() {
        return fromLocationID;
    }

    public void setFromLocationID(Long fromLocationID) {
        this.fromLocationID = fromLocationID;
    }

    public String getFromLocationText() {
        return fromLocationText;
    }

    public void setFromLocationText(String fromLocationText) { this.fromLocationText = fromLocationText; }

    public Long getToLocationID() {
        return toLocationID;
    }

    public void setToLocationID(Long toLocationID) {
        this.toLocationID = toLocationID;
    }

    public String getToLocationText() {
        return toLocationText;
    }

    public void setToLocationText(String toLocationText) {
        this.toLocationText = toLocationText;
    }

    /**
     * Unlike the ids, distance is a boxed Double and is null when the key is absent.
     */
    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Long getDistanceOption() {
        return DistanceOption;
    }

    public void setDistanceOption(Long distanceOption) {
        this.DistanceOption = distanceOption;
    }

}
