/*
 * Models one attendance request as exchanged in JSON: the day and shift, the clock time and its
 * valid form, how the location was identified, who requested and approved it, and notes. Gson
 * fills the fields by their annotated keys. Three constructors build an item empty, with only its
 * id, or with every field except the time attendance id. All fields are boxed numbers, Dates or
 * Strings, so absent keys leave null and callers that unbox a field must check it first.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class RequestAttendanceItem {

    /**
     * Boxed Long, so an item made by the no-argument constructor has a null id until one is set.
     */
    @SerializedName("RequestAttendanceID")
    private Long requestAttendanceID;

    @SerializedName("UserID")
    private Integer userId;

    @SerializedName("OnDate")
    private Date onDate;

    @SerializedName("ShiftNo")
    private Integer shiftNo;

    @SerializedName("RequestType")
    private Integer requestType;

    @SerializedName("RequestStatus")
    private Integer requestStatus;

    /**
     * clockTime and validClockTime are separate values; nothing here derives one from the other,
     * so updating one leaves the other unchanged.
     */
    @SerializedName("ClockTime")
    private Date clockTime;

    @SerializedName("ValidClockTime")
    private Date validClockTime;

    /**
     * The status, type and request codes are bare Integers; this class defines none of their
     * values, so their meaning comes from the code that reads them.
     */
    @SerializedName("ClockTimeStatus")
    private Integer clockTimeStatus;

    @SerializedName("LocationIdentifyType")
    private Integer locationIdentifyType;

    /**
     * Coordinates are Strings, so callers must parse them before any numeric use and handle null
     * or text that is not a number.
     */
    @SerializedName("Latitude")
    private String latitude;

    @SerializedName("Longitude")
    private String longitude;

    @SerializedName("LocationID")
    private Long locationID;

    /**
     * Distance is an Integer here, whereas MasAutoLocationDistanceModel keeps distance as a
     * Double, so comparing the two needs a conversion.
     */
    @SerializedName("Distance")
    private Integer distance;

    @SerializedName("BeaconID")
    private Long beaconID;

    /**
     * A String rather than a boolean, so a check must compare text and handle null.
     */
    @SerializedName("IsDeleted")
    private String isDeleted;

    @SerializedName("Note")
    private String note;

    @SerializedName("RequestBy")
    private Integer requestBy;

    @SerializedName("RequestTime")
    private Date requestTime;

    @SerializedName("ApproveBy")
    private Integer approveBy;

    @SerializedName("ApproveTime")
    private Date approveTime;

    @SerializedName("UnusualClockType")
    private Integer unusualClockType;

    @SerializedName("ApproveNote")
    private String approveNote;

    /**
     * No constructor assigns this field; only Gson or setTimeAttendanceID fills it.
     */
    @SerializedName("TimeAttendanceID")
    private Long timeAttendanceID;

    /**
     * Leaves every field null until Gson or the setters fill them.
     */
    public RequestAttendanceItem() {
    }

    /**
     * Takes a primitive long that is boxed into the Long field, so an item made this way never has
     * a null id.
     */
    public RequestAttendanceItem(long requestAttendanceID) {
        this.requestAttendanceID = requestAttendanceID;
    }

    /**
     * Copies each argument into its field unchanged and unchecked, so null arguments stay null.
     * The arguments follow the field order, so neighbours of the same type, such as clockTime and
     * validClockTime or latitude and longitude, can be swapped without a compile error.
     */
    public RequestAttendanceItem(Long requestAttendanceID, Integer userId, Date onDate, Integer shiftNo, Integer requestType, Integer requestStatus, Date clockTime, Date validClockTime, Integer clockTimeStatus, Integer locationIdentifyType, String latitude, String longitude, Long locationID, Integer distance, Long beaconID, String isDeleted, String note, Integer requestBy, Date requestTime, Integer approveBy, Date approveTime, Integer unusualClockType, String approveNote) {
        this.requestAttendanceID = requestAttendanceID;
        this.userId = userId;
        this.onDate = onDate;
        this.shiftNo = shiftNo;
        this.requestType = requestType;
        this.requestStatus = requestStatus;
        this.clockTime = clockTime;
        this.validClockTime = validClockTime;
        this.clockTimeStatus = clockTimeStatus;
        this.locationIdentifyType = locationIdentifyType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationID = locationID;
        this.distance = distance;
        this.beaconID = beaconID;
        this.isDeleted = isDeleted;
        this.note = note;
        this.requestBy = requestBy;
        this.requestTime = requestTime;
        this.approveBy = approveBy;
        this.approveTime = approveTime;
        this.unusualClockType = unusualClockType;
        this.approveNote = approveNote;
    }

    public Long getRequestAttendanceID() {
        return requestAttendanceID;
    }

    public void setRequestAttendanceID(Long requestAttendanceID) {
        this.requestAttendanceID = requestAttendanceID;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Date getOnDate() {
        return onDate;
    }

    public void setOnDate(Date onDate) {
        this.onDate = onDate;
    }

    public Integer getShiftNo() {
        return shiftNo;
    }

    public void setShiftNo(Integer shiftNo) {
        this.shiftNo = shiftNo;
    }

    public Integer getRequestType() {
        return requestType;
    }

    public void setRequestType(Integer requestType) {
        this.requestType = requestType;
    }

    public Integer getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(Integer requestStatus) {
        this.requestStatus = requestStatus;
    }

    public Date getClockTime() {
        return clockTime;
    }

    public void setClockTime(Date clockTime) {
        this.clockTime = clockTime;
    }

    public Date getValidClockTime() {
        return validClockTime;
    }

    public void setValidClockTime(Date validClockTime) {
        this.validClockTime = validClockTime;
    }

    public Integer getClockTimeStatus() {
        return clockTimeStatus;
    }

    public void setClockTimeStatus(Integer clockTimeStatus) {
        this.clockTimeStatus = clockTimeStatus;
    }

    public Integer getLocationIdentifyType() {
        return locationIdentifyType;
    }

    public void setLocationIdentifyType(Integer locationIdentifyType) {
        this.locationIdentifyType = locationIdentifyType;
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

    public Long getLocationID() {
        return locationID;
    }

    public void setLocationID(Long locationID) {
        this.locationID = locationID;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Long getBeaconID() {
        return beaconID;
    }

    public void setBeaconID(Long beaconID) {
        this.beaconID = beaconID;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getRequestBy() {
        return requestBy;
    }

    public void setRequestBy(Integer requestBy) {
        this.requestBy = requestBy;
    }

    public Date getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(Date requestTime) {
        this.requestTime = requestTime;
    }

    public Integer getApproveBy() {
        return approveBy;
    }

    public void setApproveBy(Integer approveBy) {
        this.approveBy = approveBy;
    }

    public Date getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(Date approveTime) {
        this.approveTime = approveTime;
    }

    public Integer getUnusualClockType() {
        return unusualClockType;
    }

    public void setUnusualClockType(Integer unusualClockType) {
        this.unusualClockType = unusualClockType;
    }

    public String getApproveNote() {
        return approveNote;
    }

    public void setApproveNote(String approveNote) {
        this.approveNote = approveNote;
    }

    /**
     * Returns null unless Gson read the TimeAttendanceID key or the setter was called, since no
     * constructor sets it.
     */
    public Long getTimeAttendanceID() {
        return timeAttendanceID;
    }

    public void setTimeAttendanceID(Long timeAttendanceID) {
        this.timeAttendanceID = timeAttendanceID;
    }
}
