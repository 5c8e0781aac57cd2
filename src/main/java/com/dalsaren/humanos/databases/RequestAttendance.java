/*
 * Holds one row of the REQUEST_ATTENDANCE table as a plain mutable object, with one field per
 * column and a getter and setter for each. The same fields carry Gson names, so an instance can be
 * filled from JSON with those keys or from the database by RequestAttendanceDao. That DAO reads
 * cursor columns straight into the full constructor and writes them back through the getters. No
 * method here checks or changes a value, so the rules on which fields may be null are enforced
 * only by the DAO and by the table's NOT NULL columns.
 */
package com.dalsaren.humanos.databases;

/** 
 * Entity mapped to table "REQUEST_ATTENDANCE".
 */
public class RequestAttendance {

    /**
     * The Gson key differs from the Java name only in case, so renaming the field leaves the JSON
     * alone but editing the annotation changes it. This long is also the table's primary key, and
     * a fresh object holds 0 until it is set or an insert writes the row id back.
     */
    @com.google.gson.annotations.SerializedName("RequestAttendanceID")
    private long requestAttendanceID;
    @com.google.gson.annotations.SerializedName("UserID")
    private long userID;
    /**
     * Must be non-null before the entity is inserted or updated, because the DAO calls getTime()
     * on it without a check and stores the epoch milliseconds in a NOT NULL column; clockTime and
     * validClockTime follow the same rule.
     */
    @com.google.gson.annotations.SerializedName("OnDate")
    private java.util.Date onDate;
    @com.google.gson.annotations.SerializedName("ShiftNo")
    private int shiftNo;
    @com.google.gson.annotations.SerializedName("RequestType")
    private int requestType;
    @com.google.gson.annotations.SerializedName("RequestStatus")
    private int requestStatus;
    @com.google.gson.annotations.SerializedName("ClockTime")
    private java.util.Date clockTime;
    @com.google.gson.annotations.SerializedName("ValidClockTime")
    private java.util.Date validClockTime;
    @com.google.gson.annotations.SerializedName("ClockTimeStatus")
    private int clockTimeStatus;
    @com.google.gson.annotations.SerializedName("LocationIdentifyType")
    private int locationIdentifyType;
    /**
     * Coordinates are kept as text rather than numbers and go unchanged into nullable TEXT
     * columns, so any parsing happens outside this class.
     */
    @com.google.gson.annotations.SerializedName("Latitude")
    private String latitude;
    @com.google.gson.annotations.SerializedName("Longitude")
    private String longitude;
    /**
     * Boxed types mark the optional columns: a null here is written as SQL NULL and read back as
     * null, whereas the primitive int and long fields always store a value, 0 when never set.
     */
    @com.google.gson.annotations.SerializedName("LocationID")
    private Long locationId;
    @com.google.gson.annotations.SerializedName("Distance")
    private Integer distance;
    @com.google.gson.annotations.SerializedName("BeaconID")
    private Long beaconID;
    /**
     * Held as a String rather than a boolean, and it must be non-null when saved because the DAO
     * binds it with bindString into a NOT NULL column.
     */
    @com.google.gson.annotations.SerializedName("IsDeleted")
    private String isDeleted;
    @com.google.gson.annotations.SerializedName("Note")
    private String note;
    @com.google.gson.annotations.SerializedName("RequestBy")
    private Long requestBy;
    @com.google.gson.annotations.SerializedName("RequestTime")
    private java.util.Date requestTime;
    @com.google.gson.annotations.SerializedName("ApproveBy")
    private Long approveBy;
    @com.google.gson.annotations.SerializedName("ApproveTime")
    private java.util.Date approveTime;
    @com.google.gson.annotations.SerializedName("ApproveNote")
    private String approveNote;
    @com.google.gson.annotations.SerializedName("UnusualClockType")
    private int unusualClockType;
    @com.google.gson.annotations.SerializedName("TimeAttendanceID")
    private Long timeAttendanceID;

    /**
     * Leaves every field at its Java default: 0 for the primitives and null for the rest,
     * including the dates that the DAO requires.
     */
    public RequestAttendance() {
    }

    /**
     * Sets only the key, and the other fields keep their defaults, so the three dates and
     * isDeleted must be filled before saving.
     */
    public RequestAttendance(long requestAttendanceID) {
        this.requestAttendanceID = requestAttendanceID;
    }

    /**
     * Parameter order matches column order 0 to 23, which RequestAttendanceDao.readEntity relies
     * on when it passes cursor values by position. Adding or moving a field therefore means
     * changing both places together.
     */
    public RequestAttendance(long requestAttendanceID, long userID, java.util.Date onDate, int shiftNo, int requestType, int requestStatus, java.util.Date clockTime, java.util.Date validClockTime, int clockTimeStatus, int locationIdentifyType, String latitude, String longitude, Long locationId, Integer distance, Long beaconID, String isDeleted, String note, Long requestBy, java.util.Date requestTime, Long approveBy, java.util.Date approveTime, String approveNote, int unusualClockType, Long timeAttendanceID) {
        this.requestAttendanceID = requestAttendanceID;
        this.userID = userID;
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
        this.locationId = locationId;
        this.distance = distance;
        this.beaconID = beaconID;
        this.isDeleted = isDeleted;
        this.note = note;
        this.requestBy = requestBy;
        this.requestTime = requestTime;
        this.approveBy = approveBy;
        this.approveTime = approveTime;
        this.approveNote = approveNote;
        this.unusualClockType = unusualClockType;
        this.timeAttendanceID = timeAttendanceID;
    }

    public long getRequestAttendanceID() {
        return requestAttendanceID;
    }

    /**
     * The DAO also calls this after an insert to store the new SQLite row id in the object.
     */
    public void setRequestAttendanceID(long requestAttendanceID) {
        this.requestAttendanceID = requestAttendanceID;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public java.util.Date getOnDate() {
        return onDate;
    }

    public void setOnDate(java.util.Date onDate) {
        this.onDate = onDate;
    }

    public int getShiftNo() {
        return shiftNo;
    }

    public void setShiftNo(int shiftNo) {
        this.shiftNo = shiftNo;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(int requestStatus) {
        this.requestStatus = requestStatus;
    }

    public java.util.Date getClockTime() {
        return clockTime;
    }

    public void setClockTime(java.util.Date clockTime) {
        this.clockTime = clockTime;
    }

    public java.util.Date getValidClockTime() {
        return validClockTime;
    }

    public void setValidClockTime(java.util.Date validClockTime) {
        this.validClockTime = validClockTime;
    }

    public int getClockTimeStatus() {
        return clockTimeStatus;
    }

    public void setClockTimeStatus(int clockTimeStatus) {
        this.clockTimeStatus = clockTimeStatus;
    }

    public int getLocationIdentifyType() {
        return locationIdentifyType;
    }

    public void setLocationIdentifyType(int locationIdentifyType) {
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

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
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

    public Long getRequestBy() {
        return requestBy;
    }

    public void setRequestBy(Long requestBy) {
        this.requestBy = requestBy;
    }

    public java.util.Date getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(java.util.Date requestTime) {
        this.requestTime = requestTime;
    }

    public Long getApproveBy() {
        return approveBy;
    }

    public void setApproveBy(Long approveBy) {
        this.approveBy = approveBy;
    }

    public java.util.Date getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(java.util.Date approveTime) {
        this.approveTime = approveTime;
    }

    public String getApproveNote() {
        return approveNote;
    }

    public void setApproveNote(String approveNote) {
        this.approveNote = approveNote;
    }

    public int getUnusualClockType() {
        return unusualClockType;
    }

    public void setUnusualClockType(int unusualClockType) {
        this.unusualClockType = unusualClockType;
    }

    /**
     * Returns null when the column was NULL, never 0.
     */
    public Long getTimeAttendanceID() {
        return timeAttendanceID;
    }

    public void setTimeAttendanceID(Long timeAttendanceID) {
        this.timeAttendanceID = timeAttendanceID;
    }

}
