/*
 * Holds one leave type record: an id, a name, day and time limits, flags carried as Strings, a
 * sequence number and the integer SexAllowance. Gson fills the fields from JSON using the keys
 * given in the SerializedName annotations. The Parcelable methods pass the object between Android
 * components. Only leaveTypeId, leaveName, isCntHoliday and isActive pass through a Parcel, so the
 * other fields keep their default values on the receiving side.
 */
package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MasLeaveType implements Parcelable {

    /**
     * Gson matches JSON keys through these annotations, so the JSON key decides which value lands
     * here, not the Java field name. For example, "LeaveTypeID": 7 in the payload sets leaveTypeId
     * to 7.
     */
    @SerializedName("LeaveTypeID")
    private long leaveTypeId;

    @SerializedName("LeaveName")
    private String leaveName;

    /**
     * The limits are Integer rather than int, so an absent or null JSON value stays null instead
     * of becoming 0.
     */
    @SerializedName("MaxLeaveDay")
    private Integer maxLeaveDay;

    @SerializedName("MaxLeaveTime")
    private Integer maxLeaveTime;

    @SerializedName("IsCntHoliday")
    private String isCntHoliday;

    @SerializedName("IsActive")
    private String isActive;

    /**
     * SeqNo and IsAllowHalfDayLeave have capitalised field names. Assignments to them omit this.
     * because the lower-case parameters do not shadow them.
     */
    @SerializedName("SeqNo")
    private Integer SeqNo;

    @SerializedName("IsAllowHalfDayLeave")
    private String IsAllowHalfDayLeave;

    @SerializedName("SexAllowance")
    private Integer sexAllowance;


    /**
     * All fields start as null or 0.
     */
    public MasLeaveType() {
    }

    /**
     * Sets only the id; every other field stays null.
     */
    public MasLeaveType(long leaveTypeID) {
        this.leaveTypeId = leaveTypeID;
    }

    public MasLeaveType(long leaveTypeID, String leaveName, Integer maxLeaveDay, Integer maxLeaveTime, String isCntHoliday, String isActive, Integer seqNo, String isAllowHalfDayLeave, Integer sexAllowance) {
        this.leaveTypeId = leaveTypeID;
        this.leaveName = leaveName;
        this.maxLeaveDay = maxLeaveDay;
        this.maxLeaveTime = maxLeaveTime;
        this.isCntHoliday = isCntHoliday;
        this.isActive = isActive;
        SeqNo = seqNo;
        IsAllowHalfDayLeave = isAllowHalfDayLeave;
        this.sexAllowance = sexAllowance;
    }

    public long getLeaveTypeId() {
        return leaveTypeId;
    }

    public void setLeaveTypeId(long leaveTypeID) {
        this.leaveTypeId = leaveTypeID;
    }

    public String getLeaveName() {
        return leaveName;
    }

    public void setLeaveName(String leaveName) {
        this.leaveName = leaveName;
    }

    public Integer getMaxLeaveDay() {
        return maxLeaveDay;
    }

    public void setMaxLeaveDay(Integer maxLeaveDay) {
        this.maxLeaveDay = maxLeaveDay;
    }

    public Integer getMaxLeaveTime() {
        return maxLeaveTime;
    }

    public void setMaxLeaveTime(Integer maxLeaveTime) {
        this.maxLeaveTime = maxLeaveTime;
    }

    public String getIsCntHoliday() {
        return isCntHoliday;
    }

    public void setIsCntHoliday(String isCntHoliday) {
        this.isCntHoliday = isCntHoliday;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public Integer getSeqNo() {
        return SeqNo;
    }

    public void setSeqNo(Integer seqNo) {
        SeqNo = seqNo;
    }

    public String getIsAllowHalfDayLeave() {
        return IsAllowHalfDayLeave;
    }

    public void setIsAllowHalfDayLeave(String isAllowHalfDayLeave) {
        IsAllowHalfDayLeave = isAllowHalfDayLeave;
    }

    public Integer getSexAllowance() {
        return sexAllowance;
    }

    public void setSexAllowance(Integer sexAllowance) {
        this.sexAllowance = sexAllowance;
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them: a long, then three Strings.
     * Parcel data is positional, so a field added on one side must be added at the same position
     * on the other.
     */
    protected MasLeaveType(Parcel in) {
        leaveTypeId = in.readLong();
        leaveName = in.readString();
        isCntHoliday = in.readString();
        isActive = in.readString();
    }

    /**
     * Android calls CREATOR to rebuild MasLeaveType objects and arrays from a Parcel.
     */
    public static final Creator<MasLeaveType> CREATOR = new Creator<MasLeaveType>() {
        @Override
        public MasLeaveType createFromParcel(Parcel in) {
            return new MasLeaveType(in);
        }

        @Override
        public MasLeaveType[] newArray(int size) {
            // Only allocates the array; every slot is null until it is filled.
            return new MasLeaveType[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor.
        dest.writeLong(leaveTypeId);
        dest.writeString(leaveName);
        dest.writeString(isCntHoliday);
        dest.writeString(isActive);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }
}
