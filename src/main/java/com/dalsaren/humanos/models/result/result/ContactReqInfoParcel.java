/*
 * Carries a requester's name, photo file, branch, department and work position, the matching
 * "Subs" fields, an employee code and a contact code. Gson fills it from JSON, and it moves
 * between Android components as a Parcelable. writeToParcel writes the twelve strings in a fixed
 * sequence, and CREATOR rebuilds an instance through the Parcel constructor, which reads them back
 * in that same sequence. The protected no-argument constructor leaves every field null, for Gson
 * or a subclass to fill.
 */
package com.dalsaren.humanos.models.result.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContactReqInfoParcel implements Parcelable {

    @SerializedName("ReqFullName")
    private String reqFullName;

    public String getReqFullName() {
        return reqFullName;
    }

    public void setReqFullName(String reqFullName) {
        this.reqFullName = reqFullName;
    }

    @SerializedName("ReqPhotoFile")
    private String reqPhotoFile;

    public String getReqPhotoFile() {
        return reqPhotoFile;
    }

    public void setReqPhotoFile(String reqPhotoFile) {
        this.reqPhotoFile = reqPhotoFile;
    }

    @SerializedName("RequesterBranchName")
    private String requesterBranchName;

    public String getRequesterBranchName() {
        return requesterBranchName;
    }

    public void setRequesterBranchName(String requesterBranchName) {
        this.requesterBranchName = requesterBranchName;
    }

    @SerializedName("RequesterDepartmentName")
    private String requesterDepartmentName;

    public String getRequesterDepartmentName() {
        return requesterDepartmentName;
    }

    public void setRequesterDepartmentName(String requesterDepartmentName) {
        this.requesterDepartmentName = requesterDepartmentName;
    }

    @SerializedName("RequesterWorkPositionName")
    private String requesterWorkPositionName;

    public String getRequesterWorkPositionName() {
        return requesterWorkPositionName;
    }

    public void setRequesterWorkPositionName(String requesterWorkPositionName) {
        this.requesterWorkPositionName = requesterWorkPositionName;
    }

    @SerializedName("EmployeeCode")
    private String employeeCode;

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    @SerializedName("SubsFullName")
    private String subsFullName;

    public String getSubsFullName() {
        return subsFullName;
    }

    public void setSubsFullName(String subsFullName) {
        this.subsFullName = subsFullName;
    }

    @SerializedName("SubsPhotoFile")
    private String subsPhotoFile;

    public String getSubsPhotoFile() {
        return subsPhotoFile;
    }

    public void setSubsPhotoFile(String subsPhotoFile) {
        this.subsPhotoFile = subsPhotoFile;
    }

    @SerializedName("SubsContactCode")
    private String subsContactCode;

    public String getSubsContactCode() {
        return subsContactCode;
    }

    public void setSubsContactCode(String subsContactCode) {
        this.subsContactCode = subsContactCode;
    }

    @SerializedName("SubsBranchName")
    private String subsBranchName;

    public String getSubsBranchName() {
        return subsBranchName;
    }

    public void setSubsBranchName(String subsBranchName) {
        this.subsBranchName = subsBranchName;
    }

    @SerializedName("SubsDepartmentName")
    private String subsDepartmentName;

    public String getSubsDepartmentName() {
        return subsDepartmentName;
    }

    public void setSubsDepartmentName(String subsDepartmentName) {
        this.subsDepartmentName = subsDepartmentName;
    }

    @SerializedName("SubsWorkPositionName")
    private String subsWorkPositionName;

    public String getSubsWorkPositionName() {
        return subsWorkPositionName;
    }

    public void setSubsWorkPositionName(String subsWorkPositionName) {
        this.subsWorkPositionName = subsWorkPositionName;
    }

    /**
     * Returns the same instance held in the static CREATOR field below; Android finds that field
     * by its name, not through this getter.
     */
    public static Parcelable.Creator<ContactReqInfoParcel> getCREATOR() {
        return CREATOR;
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild objects from a Parcel, so
     * its name and visibility must stay as they are.
     */
    public static final Parcelable.Creator<ContactReqInfoParcel> CREATOR = new Parcelable.Creator<ContactReqInfoParcel>()
    {
        @Override
        public ContactReqInfoParcel createFromParcel(Parcel parcel)
        {
            // Delegates to the Parcel constructor, so reading follows exactly the order
            // writeToParcel used.
            return new ContactReqInfoParcel(parcel);
        }

        @Override
        public ContactReqInfoParcel[] newArray(int i)
        {
            // Returns an array of nulls with the requested length, as the Parcelable contract
            // expects for typed arrays.
            return new ContactReqInfoParcel[i];
        }
    };

    protected ContactReqInfoParcel() {
    }

    /**
     * Reads the strings in the order writeToParcel wrote them. Parcel values carry no names, so a
     * field added to one method and not the other, or added in a different place, shifts every
     * later value. For example, writing an extra string after employeeCode would make this
     * constructor put it in subsFullName, and subsFullName's value in subsPhotoFile.
     */
    protected ContactReqInfoParcel(Parcel in) {
        reqFullName = in.readString();
        reqPhotoFile = in.readString();
        requesterBranchName = in.readString();
        requesterDepartmentName = in.readString();
        requesterWorkPositionName = in.readString();
        employeeCode = in.readString();
        subsFullName = in.readString();
        subsPhotoFile = in.readString();
        subsContactCode = in.readString();
        subsBranchName = in.readString();
        subsDepartmentName = in.readString();
        subsWorkPositionName = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which matches a class whose fields are
        // all Strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeString accepts null and readString gives null back, so fields Gson left unset
        // survive a round trip.
        parcel.writeString(reqFullName);
        parcel.writeString(reqPhotoFile);
        parcel.writeString(requesterBranchName);
        parcel.writeString(requesterDepartmentName);
        parcel.writeString(requesterWorkPositionName);
        parcel.writeString(employeeCode);
        parcel.writeString(subsFullName);
        parcel.writeString(subsPhotoFile);
        parcel.writeString(subsContactCode);
        parcel.writeString(subsBranchName);
        parcel.writeString(subsDepartmentName);
        parcel.writeString(subsWorkPositionName);
    }
}
