/*
 * Holds one MAS_BEACON row as a plain bean that Gson fills and writes through the SerializedName
 * keys, and that MasBeaconDao reads and binds through its getters, setters and five-argument
 * constructor. Nothing is checked or derived: each setter stores its argument as given.
 */
package com.dalsaren.humanos.databases;

import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table "MAS_BEACON".
 *
 * A beacon found by its major and minor values; it stands for the MasLocation of locationId.
 */
public class MasBeacon {

    @SerializedName("BeaconID")
    private long beaconId;
    @SerializedName("LocationID")
    private long locationId;
    @SerializedName("MajorValue")
    private int majorValue;
    @SerializedName("MinorValue")
    private int minorValue;
    /**
     * This is the only reference-typed field, so it is the only one that can be null; MasBeaconDao
     * stores it in the nullable IS_ACTIVE column.
     */
    @SerializedName("IsActive")
    private String isActive;

    public MasBeacon() {
    }

    public MasBeacon(long beaconId) {
        this.beaconId = beaconId;
    }

    /**
     * MasBeaconDao.readEntity passes cursor columns in exactly this parameter order, and
     * neighbouring parameters share types, so a reorder still compiles but swaps values.
     */
    public MasBeacon(long beaconId, long locationId, int majorValue, int minorValue, String isActive) {
        this.beaconId = beaconId;
        this.locationId = locationId;
        this.majorValue = majorValue;
        this.minorValue = minorValue;
        this.isActive = isActive;
    }

    public long getBeaconId() {
        return beaconId;
    }

    public void setBeaconId(long beaconId) {
        this.beaconId = beaconId;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public int getMajorValue() {
        return majorValue;
    }

    public void setMajorValue(int majorValue) {
        this.majorValue = majorValue;
    }

    public int getMinorValue() {
        return minorValue;
    }

    public void setMinorValue(int minorValue) {
        this.minorValue = minorValue;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

}
