/*
 * Holds one vaccine type record as Gson maps it from JSON, with its name, active flag, creator and
 * updater ids, timestamps and client id, and makes it Parcelable for passing between Android
 * components. writeToParcel and the public Parcel constructor form a pair that must list fields in
 * the same order: a long, two strings, then three longs.
 */
package com.dalsaren.humanos.models.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class RequestVaccineType implements Parcelable {
    /**
     * Reads in the same order writeToParcel writes; a mismatch on either side would put strings
     * where longs are expected and corrupt every later field.
     */
    public RequestVaccineType (Parcel in) {
        vaccineTypeID = in.readLong();
        vaccineTypeName = in.readString();
        isActive = in.readString();
        createBy = in.readLong();
        updateBy = in.readLong();
        clientID = in.readLong();

    }

    /**
     * Required by the Parcelable contract; the platform finds it by this exact name to rebuild
     * instances and arrays.
     */
    public static final Creator<RequestVaccineType> CREATOR = new Creator<RequestVaccineType>() {
        @Override
        public RequestVaccineType createFromParcel(Parcel in) {
            return new RequestVaccineType(in);
        }

        @Override
        public RequestVaccineType[] newArray(int size) {
            return new RequestVaccineType[size];
        }
    };

    /**
     * No-arg constructor for callers and Gson; longs start at zero and object fields at null until
     * set or filled from JSON.
     */
    public RequestVaccineType() {

    }

    @SerializedName("VaccineTypeID") private long vaccineTypeID;
    @SerializedName("VaccineTypeName") private String vaccineTypeName;
    /**
     * Typed as String rather than boolean, so Gson stores the text under IsActive and callers
     * compare text, not a flag.
     */
    @SerializedName("IsActive") private String isActive;
    /**
     * Gson parses CreateTime and UpdateTime with whatever date format its builder uses; the
     * getters hand out the same mutable Date instance, not a copy.
     */
    @SerializedName("CreateTime") private Date createTime;
    @SerializedName("CreateBy") private long createBy;
    @SerializedName("UpdateTime") private Date updateTime;
    @SerializedName("UpdateBy") private long updateBy;
    @SerializedName("ClientID") private long clientID;

    public long getVaccineTypeID() {
        return vaccineTypeID;
    }

    public void setVaccineTypeID(long vaccineTypeID) {
        this.vaccineTypeID = vaccineTypeID;
    }

    public String getVaccineTypeName() {
        return vaccineTypeName;
    }

    public void setVaccineTypeName(String vaccineTypeName) {
        this.vaccineTypeName = vaccineTypeName;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public long getCreateBy() {
        return createBy;
    }

    public void setCreateBy(long createBy) {
        this.createBy = createBy;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(long updateBy) {
        this.updateBy = updateBy;
    }

    public long getClientID() {
        return clientID;
    }

    public void setClientID(long clientID) {
        this.clientID = clientID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(vaccineTypeID);
        parcel.writeString(vaccineTypeName);
        parcel.writeString(isActive);
        parcel.writeLong(createBy);
        parcel.writeLong(updateBy);
        parcel.writeLong(clientID);
    }
}
