/*
 * Holds one vaccine sub-type record as Gson maps it from JSON keys such as VaccineSubTypeID, and
 * lets it travel between Android components as a Parcelable. writeToParcel writes six fields in a
 * fixed order, and the Parcel constructor reads them back in that same order when CREATOR rebuilds
 * an instance. The sub-type points at its parent type through vaccineTypeID.
 */
package com.dalsaren.humanos.models.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RequestVaccineSubType implements Parcelable {
    /**
     * Reads two longs, three strings, then a long, exactly as writeToParcel wrote them; changing
     * the order on one side only would shift every later value into the wrong field.
     */
    protected RequestVaccineSubType(Parcel in) {
        vaccineSubTypeID = in.readLong();
        vaccineTypeID = in.readLong();
        vaccineName = in.readString();
        manufacturer = in.readString();
        description = in.readString();
        seqNo = in.readLong();
    }

    /**
     * Required by the Parcelable contract; the platform looks it up by this exact name to rebuild
     * single instances and arrays.
     */
    public static final Creator<RequestVaccineSubType> CREATOR = new Creator<RequestVaccineSubType>() {
        @Override
        public RequestVaccineSubType createFromParcel(Parcel in) {
            return new RequestVaccineSubType(in);
        }

        @Override
        public RequestVaccineSubType[] newArray(int size) {
            return new RequestVaccineSubType[size];
        }
    };

    /**
     * No-arg constructor for callers and Gson; fields keep their defaults, zero for longs and null
     * for strings, until set or filled from JSON.
     */
    public RequestVaccineSubType() {

    }

    @SerializedName("VaccineSubTypeID") private long vaccineSubTypeID;
    @SerializedName("VaccineTypeID") private long vaccineTypeID;
    @SerializedName("VaccineName") private String vaccineName;
    @SerializedName("Manufacturer") private String manufacturer;
    @SerializedName("Description") private String description;
    @SerializedName("SeqNo") private long seqNo;

    public long getVaccineSubTypeID() {
        return vaccineSubTypeID;
    }

    public void setVaccineSubTypeID(long vaccineSubTypeID) {
        this.vaccineSubTypeID = vaccineSubTypeID;
    }

    public long getVaccineTypeID() {
        return vaccineTypeID;
    }

    public void setVaccineTypeID(long vaccineTypeID) {
        this.vaccineTypeID = vaccineTypeID;
    }

    public String getVaccineName() {
        return vaccineName;
    }

    public void setVaccineName(String vaccineName) {
        this.vaccineName = vaccineName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(long seqNo) {
        this.seqNo = seqNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(vaccineSubTypeID);
        parcel.writeLong(vaccineTypeID);
        parcel.writeString(vaccineName);
        parcel.writeString(manufacturer);
        parcel.writeString(description);
        parcel.writeLong(seqNo);
    }
}
