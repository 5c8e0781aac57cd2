/*
 * Holds one location record: its id, text, active flag, coordinates kept as strings, a type, two
 * clock-check flags, an optional owner id and a distance value. Gson fills the fields from the
 * JSON keys named in @SerializedName. MasLocationDao maps the same nine annotated fields to the
 * MAS_LOCATION table, and the Parcelable methods write and rebuild the object through an Android
 * Parcel. The distance field has no @SerializedName annotation and no table column; it travels
 * only through the Parcel.
 */
package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table "MAS_LOCATION".
 */
public class MasLocation implements Parcelable {

    @SerializedName("LocationID")
    private long locationId;
    @SerializedName("LocationText")
    private String locationText;
    @SerializedName("IsActive")
    private String isActive;
    @SerializedName("Latitude")
    private String latitude;
    @SerializedName("Longitude")
    private String longitude;
    /**
     * A primitive int, so an object built with the no-arg constructor holds 0 until it is set. The
     * table column is NOT NULL to match.
     */
    @SerializedName("LocationType")
    private int locationType;
    @SerializedName("IsUsedForClockCheck")
    private String isUsedForClockCheck;
    @SerializedName("IsUsedForJobClockCheck")
    private String isUsedForJobClockCheck;
    /**
     * A boxed Long so that an absent owner stays null. The DAO stores a null owner as NULL, and
     * the Parcel encodes it as -1.
     */
    @SerializedName("OwnerID")
    private Long ownerId;

    /**
     * Not annotated, not a constructor parameter and not mapped by MasLocationDao. It is set only
     * through setDistance or restored from a Parcel.
     */
    private Integer distance;

    public MasLocation() {
    }

    public MasLocation(long locationId) {
        this.locationId = locationId;
    }

    public MasLocation(long locationId, String locationText, String isActive, String latitude, String longitude, int locationType, String isUsedForClockCheck, String isUsedForJobClockCheck, Long ownerId) {
        this.locationId = locationId;
        this.locationText = locationText;
        this.isActive = isActive;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationType = locationType;
        this.isUsedForClockCheck = isUsedForClockCheck;
        this.isUsedForJobClockCheck = isUsedForJobClockCheck;
        this.ownerId = ownerId;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    /** Not-null value. */
    public String getLocationText() {
        return locationText;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setLocationText(String locationText) {
        this.locationText = locationText;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /** Not-null value. */
    public int getLocationType() {
        return locationType;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public String getIsUsedForClockCheck() {
        return isUsedForClockCheck;
    }

    public void setIsUsedForClockCheck(String isUsedForClockCheck) {
        this.isUsedForClockCheck = isUsedForClockCheck;
    }

    public String getIsUsedForJobClockCheck() {
        return isUsedForJobClockCheck;
    }

    public void setIsUsedForJobClockCheck(String isUsedForJobClockCheck) {
        this.isUsedForJobClockCheck = isUsedForJobClockCheck;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, with distance before
     * ownerId. Changing the order on either side alone would shift every later value.
     */
    protected MasLocation(Parcel in) {
        locationId = in.readLong();
        locationText = in.readString();
        isActive = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        locationType = in.readInt();
        isUsedForClockCheck = in.readString();
        isUsedForJobClockCheck = in.readString();
        int distance = in.readInt();
        // -1 is the null marker written by writeToParcel, so a real distance of -1 also comes back
        // as null, while 250 comes back as 250.
        this.distance = distance == -1 ? null : distance;
        long ownerId = in.readLong();
        // Uses the same marker for the owner id: a null owner, written as -1, is restored as null,
        // while an id of 7 is restored as 7.
        this.ownerId = ownerId == -1 ? null : ownerId;

    }

    /**
     * Android uses this static CREATOR to rebuild single objects and arrays from a Parcel.
     * createFromParcel delegates to the Parcel constructor above.
     */
    public static final Creator<MasLocation> CREATOR = new Creator<MasLocation>() {
        @Override
        public MasLocation createFromParcel(Parcel in) {
            return new MasLocation(in);
        }

        @Override
        public MasLocation[] newArray(int size) {
            return new MasLocation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(locationId);
        dest.writeString(locationText);
        dest.writeString(isActive);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeInt(locationType);
        dest.writeString(isUsedForClockCheck);
        dest.writeString(isUsedForJobClockCheck);
        // A null is written as -1 because writeInt and writeLong take primitives; the Parcel
        // constructor reverses this.
        dest.writeInt(distance != null ? distance : -1);
        dest.writeLong(ownerId != null ? ownerId : -1);
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }
}
