/*
 * Holds a department id and two name strings, read from JSON by Gson and made Parcelable so
 * Android can pass it between components. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, id then name then second name, because a Parcel carries no field
 * names.
 */
package com.dalsaren.humanos.models.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RequestDepartmentsItem implements Parcelable {
    @SerializedName("DepartmentID")
    private Integer departmentID;

    @SerializedName("DepartmentName")
    private String departmentName;

    @SerializedName("DepartmentNameE")
    private String departmentNameE;

    /**
     * Reads the marker byte first: 0 means the id was null and no int follows; any other value
     * means an int comes next.
     */
    protected RequestDepartmentsItem(Parcel in) {
        if (in.readByte() == 0) {
            departmentID = null;
        } else {
            departmentID = in.readInt();
        }
        departmentName = in.readString();
        departmentNameE = in.readString();
    }

    /**
     * Android rebuilds single items through the Parcel constructor and gets arrays of the
     * requested size here.
     */
    public static final Creator<RequestDepartmentsItem> CREATOR = new Creator<RequestDepartmentsItem>() {
        @Override
        public RequestDepartmentsItem createFromParcel(Parcel in) {
            return new RequestDepartmentsItem(in);
        }

        @Override
        public RequestDepartmentsItem[] newArray(int size) {
            return new RequestDepartmentsItem[size];
        }
    };

    public Integer getDepartmentID() {
        return departmentID;
    }

    public void setDepartmentID(Integer departmentID) {
        this.departmentID = departmentID;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDepartmentNameE() {
        return departmentNameE;
    }

    public void setDepartmentNameE(String departmentNameE) {
        this.departmentNameE = departmentNameE;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null Integer cannot be written as a plain int, so a byte marks presence: a null id
        // writes only 0, an id of 7 writes 1 and then 7.
        if (departmentID == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(departmentID);
        }
        parcel.writeString(departmentName);
        parcel.writeString(departmentNameE);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
