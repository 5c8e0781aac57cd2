/*
 * Holds one job record in three forms. Gson maps it to and from JSON using the @SerializedName
 * keys. JobDao reads it through the getters and rebuilds it through the 26-argument constructor or
 * the setters. Android's Parcelable support passes it between components through writeToParcel and
 * the Parcel constructor. Boxed fields (Long, Integer, Double, Date) may be null, while the
 * primitive userId, jobStatus and sourceType default to 0. The parcel is positional, so
 * writeToParcel and the Parcel constructor must name the same fields in the same order with the
 * same widths.
 */
package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Entity mapped to table "JOB".
 *
 * A job the user logs on a day, either typed in (manual) or made from an assigned Task. The
 * device makes the JobGUID, which is the key and links the job to its photos and signatures.
 */
public class Job implements Parcelable {

    /**
     * Primary key of the JOB table. JobDao binds it without a null check, so it must be set before
     * the job is stored.
     */
    @SerializedName("JobGUID")
    private String jobGuid;
    /**
     * A primitive, so an unset user reads as 0; JobDao stores it in a NOT NULL column.
     */
    @SerializedName("UserID")
    private long userId;
    /**
     * JobDao stores each Date field as epoch milliseconds in an INTEGER column, and the parcel
     * carries the same millisecond value.
     */
    @SerializedName("OnDate")
    private Date onDate;
    @SerializedName("ClientCreateTime")
    private Date clientCreateTime;
    /**
     * Boxed so the link can be absent. Null is stored as SQL NULL and comes back as null after a
     * parcel round trip.
     */
    @SerializedName("TaskID")
    private Long taskId;
    @SerializedName("ProjectID")
    private Long projectId;
    @SerializedName("LocationID")
    private Long locationId;
    @SerializedName("JobCode")
    private String jobCode;
    @SerializedName("JobDetail")
    private String jobDetail;
    @SerializedName("Note")
    private String note;
    @SerializedName("StartTime")
    private Date startTime;
    @SerializedName("EndTime")
    private Date endTime;
    /**
     * Kept as given; nothing in this class derives it from startTime and endTime.
     */
    @SerializedName("TotalHour")
    private Double totalHour;
    /**
     * Plain int codes whose meanings are not defined in this class. An unset value reads as 0 in
     * JSON, in the database and in the parcel alike.
     */
    @SerializedName("JobStatus")
    private int jobStatus;
    @SerializedName("SourceType")
    private int sourceType;
    /**
     * Held as text rather than a boolean, so whatever string arrives in JSON is stored and
     * parcelled as it is.
     */
    @SerializedName("IsDeleted")
    private String isDeleted;
    @SerializedName("CheckInTime")
    private Date checkInTime;
    @SerializedName("CheckInLocationID")
    private Long checkInLocationId;
    /**
     * A nullable whole number. JobDao binds it with bindLong and reads it back with getInt.
     */
    @SerializedName("CheckInDistance")
    private Integer checkInDistance;
    /**
     * Coordinates are kept as strings and stored in TEXT columns; nothing in this class parses
     * them or checks their range.
     */
    @SerializedName("CheckInLatitude")
    private String checkInLatitude;
    @SerializedName("CheckInLongitude")
    private String checkInLongitude;
    @SerializedName("CheckOutTime")
    private Date checkOutTime;
    @SerializedName("CheckOutLocationID")
    private Long checkOutLocationId;
    @SerializedName("CheckOutDistance")
    private Integer checkOutDistance;
    @SerializedName("CheckOutLatitude")
    private String checkOutLatitude;
    @SerializedName("CheckOutLongitude")
    private String checkOutLongitude;

    /**
     * Gson uses a no-argument constructor when one exists, so any field with no matching JSON key
     * stays null or 0.
     */
    public Job() {
    }

    /**
     * Sets only the key; every other field stays null or 0 until it is set.
     */
    public Job(String jobGuid) {
        this.jobGuid = jobGuid;
    }

    /**
     * The parameters follow JobDao's column order 0 to 25, and JobDao.readEntity passes values by
     * position, so reordering either side would silently swap fields of the same type.
     */
    public Job(String jobGuid, long userId, Date onDate, Date clientCreateTime, Long taskId, Long projectId, Long locationId, String jobCode, String jobDetail, String note, Date startTime, Date endTime, Double totalHour, int jobStatus, int sourceType, String isDeleted, Date checkInTime, Long checkInLocationId, Integer checkInDistance, String checkInLatitude, String checkInLongitude, Date checkOutTime, Long checkOutLocationId, Integer checkOutDistance, String checkOutLatitude, String checkOutLongitude) {
        this.jobGuid = jobGuid;
        this.userId = userId;
        this.onDate = onDate;
        this.clientCreateTime = clientCreateTime;
        this.taskId = taskId;
        this.projectId = projectId;
        this.locationId = locationId;
        this.jobCode = jobCode;
        this.jobDetail = jobDetail;
        this.note = note;
        this.startTime = startTime;
        this.endTime = endTime;
        this.totalHour = totalHour;
        this.jobStatus = jobStatus;
        this.sourceType = sourceType;
        this.isDeleted = isDeleted;
        this.checkInTime = checkInTime;
        this.checkInLocationId = checkInLocationId;
        this.checkInDistance = checkInDistance;
        this.checkInLatitude = checkInLatitude;
        this.checkInLongitude = checkInLongitude;
        this.checkOutTime = checkOutTime;
        this.checkOutLocationId = checkOutLocationId;
        this.checkOutDistance = checkOutDistance;
        this.checkOutLatitude = checkOutLatitude;
        this.checkOutLongitude = checkOutLongitude;
    }

    public String getJobGuid() {
        return jobGuid;
    }

    public void setJobGuid(String jobGuid) {
        this.jobGuid = jobGuid;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Date getOnDate() {
        return onDate;
    }

    public void setOnDate(Date onDate) {
        this.onDate = onDate;
    }

    public Date getClientCreateTime() {
        return clientCreateTime;
    }

    public void setClientCreateTime(Date clientCreateTime) {
        this.clientCreateTime = clientCreateTime;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public String getJobCode() {
        return jobCode;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public String getJobDetail() {
        return jobDetail;
    }

    public void setJobDetail(String jobDetail) {
        this.jobDetail = jobDetail;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Double getTotalHour() {
        return totalHour;
    }

    public void setTotalHour(Double totalHour) {
        this.totalHour = totalHour;
    }

    public int getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(int jobStatus) {
        this.jobStatus = jobStatus;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Date getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(Date checkInTime) {
        this.checkInTime = checkInTime;
    }

    public Long getCheckInLocationId() {
        return checkInLocationId;
    }

    public void setCheckInLocationId(Long checkInLocationId) {
        this.checkInLocationId = checkInLocationId;
    }

    public Integer getCheckInDistance() {
        return checkInDistance;
    }

    public void setCheckInDistance(Integer checkInDistance) {
        this.checkInDistance = checkInDistance;
    }

    public String getCheckInLatitude() {
        return checkInLatitude;
    }

    public void setCheckInLatitude(String checkInLatitude) {
        this.checkInLatitude = checkInLatitude;
    }

    public String getCheckInLongitude() {
        return checkInLongitude;
    }

    public void setCheckInLongitude(String checkInLongitude) {
        this.checkInLongitude = checkInLongitude;
    }

    public Date getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(Date checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public Long getCheckOutLocationId() {
        return checkOutLocationId;
    }

    public void setCheckOutLocationId(Long checkOutLocationId) {
        this.checkOutLocationId = checkOutLocationId;
    }

    public Integer getCheckOutDistance() {
        return checkOutDistance;
    }

    public void setCheckOutDistance(Integer checkOutDistance) {
        this.checkOutDistance = checkOutDistance;
    }

    public String getCheckOutLatitude() {
        return checkOutLatitude;
    }

    public void setCheckOutLatitude(String checkOutLatitude) {
        this.checkOutLatitude = checkOutLatitude;
    }

    public String getCheckOutLongitude() {
        return checkOutLongitude;
    }

    public void setCheckOutLongitude(String checkOutLongitude) {
        this.checkOutLongitude = checkOutLongitude;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Every column crosses the parcel, so the
     * screen can send the object back to the server unchanged; -1 marks a null boxed number or
     * date, so a real -1 reads back as null.
     */
    protected Job(Parcel in) {
        // readString gives back null for a null written by writeString, so string fields need no
        // marker.
        jobGuid = in.readString();
        userId = in.readLong();
        // Each long is read into a temporary first so the marker can be tested before wrapping.
        // For example, an onDate written as 5000 reads back as new Date(5000), while -1 becomes
        // null.
        long tmpOnDate = in.readLong();
        onDate = tmpOnDate == -1 ? null : new Date(tmpOnDate);
        long tmpClientCreateTime = in.readLong();
        clientCreateTime = tmpClientCreateTime == -1 ? null : new Date(tmpClientCreateTime);
        long tmpTaskId = in.readLong();
        // With taskId 42 the parcel holds 42 and this line yields Long 42; with null the parcel
        // holds -1 and this line yields null.
        taskId = tmpTaskId == -1 ? null : tmpTaskId;
        long tmpProjectId = in.readLong();
        projectId = tmpProjectId == -1 ? null : tmpProjectId;
        long tmpLocationId = in.readLong();
        locationId = tmpLocationId == -1 ? null : tmpLocationId;
        jobCode = in.readString();
        jobDetail = in.readString();
        note = in.readString();
        long tmpStartTime = in.readLong();
        startTime = tmpStartTime == -1 ? null : new Date(tmpStartTime);
        long tmpEndTime = in.readLong();
        endTime = tmpEndTime == -1 ? null : new Date(tmpEndTime);
        double tmpTotalHour = in.readDouble();
        // The double is compared with -1 exactly: 7.5 reads back as 7.5, and -1.0 reads back as
        // null.
        totalHour = tmpTotalHour == -1 ? null : tmpTotalHour;
        // Primitive ints carry no marker, so 0 stays 0.
        jobStatus = in.readInt();
        sourceType = in.readInt();
        isDeleted = in.readString();
        long tmpCheckInTime = in.readLong();
        checkInTime = tmpCheckInTime == -1 ? null : new Date(tmpCheckInTime);
        long tmpCheckInLocationId = in.readLong();
        checkInLocationId = tmpCheckInLocationId == -1 ? null : tmpCheckInLocationId;
        // The distances use the int form of the same marker, so readInt and writeInt must stay
        // paired for these fields.
        int tmpCheckInDistance = in.readInt();
        checkInDistance = tmpCheckInDistance == -1 ? null : tmpCheckInDistance;
        // The string fields are read directly with no marker, in the same places writeToParcel
        // wrote them.
        checkInLatitude = in.readString();
        checkInLongitude = in.readString();
        long tmpCheckOutTime = in.readLong();
        checkOutTime = tmpCheckOutTime == -1 ? null : new Date(tmpCheckOutTime);
        long tmpCheckOutLocationId = in.readLong();
        checkOutLocationId = tmpCheckOutLocationId == -1 ? null : tmpCheckOutLocationId;
        int tmpCheckOutDistance = in.readInt();
        checkOutDistance = tmpCheckOutDistance == -1 ? null : tmpCheckOutDistance;
        checkOutLatitude = in.readString();
        checkOutLongitude = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild a Job from a parcel, so
     * the field must keep this name and type.
     */
    public static final Creator<Job> CREATOR = new Creator<Job>() {
        @Override
        public Job createFromParcel(Parcel in) {
            // Hands off to the Parcel constructor, which reads exactly the values writeToParcel
            // produced.
            return new Job(in);
        }

        @Override
        public Job[] newArray(int size) {
            // Returns an array of nulls of the requested size for the platform to fill.
            return new Job[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads; a null boxed number or date is written as
        // -1.
        dest.writeString(jobGuid);
        // userId is primitive and is written raw, with no marker.
        dest.writeLong(userId);
        dest.writeLong(onDate != null ? onDate.getTime() : -1);
        dest.writeLong(clientCreateTime != null ? clientCreateTime.getTime() : -1);
        // The conditional unboxes only on the non-null branch, so a null taskId never throws here.
        // A value of 42 is written as 42, and null is written as -1.
        dest.writeLong(taskId != null ? taskId : -1);
        dest.writeLong(projectId != null ? projectId : -1);
        dest.writeLong(locationId != null ? locationId : -1);
        dest.writeString(jobCode);
        dest.writeString(jobDetail);
        dest.writeString(note);
        dest.writeLong(startTime != null ? startTime.getTime() : -1);
        dest.writeLong(endTime != null ? endTime.getTime() : -1);
        // A totalHour of 7.5 is written as 7.5, and null is written as -1.0, which the reader
        // matches by exact comparison.
        dest.writeDouble(totalHour != null ? totalHour : -1);
        // jobStatus and sourceType go out as plain ints and are read back by readInt in the same
        // slots.
        dest.writeInt(jobStatus);
        dest.writeInt(sourceType);
        dest.writeString(isDeleted);
        dest.writeLong(checkInTime != null ? checkInTime.getTime() : -1);
        dest.writeLong(checkInLocationId != null ? checkInLocationId : -1);
        // The Integer distances use writeInt so the reader's readInt stays aligned; reading a
        // different width would shift every later field.
        dest.writeInt(checkInDistance != null ? checkInDistance : -1);
        dest.writeString(checkInLatitude);
        dest.writeString(checkInLongitude);
        dest.writeLong(checkOutTime != null ? checkOutTime.getTime() : -1);
        dest.writeLong(checkOutLocationId != null ? checkOutLocationId : -1);
        dest.writeInt(checkOutDistance != null ? checkOutDistance : -1);
        dest.writeString(checkOutLatitude);
        // The last value in the parcel. Any new field must be appended here and read at the same
        // position in the Parcel constructor.
        dest.writeString(checkOutLongitude);
    }
}
