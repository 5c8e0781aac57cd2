/*
 * Carries one task record between three mappings: Gson fills the fields by the SerializedName JSON
 * keys, TaskDao maps it to the TASK table through the full constructor and the setters, and the
 * Parcelable methods flatten it into a Parcel. Unlike the primitive key, projectId and locationId
 * are boxed Long, so a missing reference is held as null in memory, in the table, and in the
 * parcel through the -1 marker. Fields, constructor parameters, columns and parcel sequences all
 * share one order.
 */
package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Entity mapped to table "TASK".
 *
 * A job assigned to users (through TaskUserAssignment). It is listed from StartTime until
 * DisplayUntil, and a Job is made from it the first time the user works on it that day.
 */
public class Task implements Parcelable {

    /**
     * Primitive key, 0 until set; TaskDao overwrites it with the rowid after an insert.
     */
    @SerializedName("TaskID")
    private long taskId;
    /**
     * Nullable Long, unlike taskId, matching the nullable PROJECT_ID column; no project record is
     * loaded or checked here.
     */
    @SerializedName("ProjectID")
    private Long projectId;
    @SerializedName("LocationID")
    private Long locationId;
    @SerializedName("JobCode")
    private String jobCode;
    @SerializedName("JobDetail")
    private String jobDetail;
    /**
     * Primitive int, so it is 0 when the JSON omits it, and it is always bound as a value in the
     * NOT NULL JOB_STATUS column.
     */
    @SerializedName("JobStatus")
    private int jobStatus;
    @SerializedName("Remark")
    private String remark;
    /**
     * startTime, endTime and displayUntil are nullable Dates; nothing in this class checks that
     * they are in order.
     */
    @SerializedName("StartTime")
    private Date startTime;
    @SerializedName("EndTime")
    private Date endTime;
    @SerializedName("DisplayUntil")
    private Date displayUntil;
    /**
     * A text flag kept as received; its allowed values are not checked here.
     */
    @SerializedName("IsActive")
    private String isActive;

    public Task() {
    }

    public Task(long taskId) {
        this.taskId = taskId;
    }

    /**
     * Parameters run in TASK column order 0 to 10, which TaskDao.readEntity relies on; projectId
     * and locationId are adjacent Longs, so swapping them would still compile and would put each
     * value in the other field.
     */
    public Task(long taskId, Long projectId, Long locationId, String jobCode, String jobDetail, int jobStatus, String remark, Date startTime, Date endTime, Date displayUntil, String isActive) {
        this.taskId = taskId;
        this.projectId = projectId;
        this.locationId = locationId;
        this.jobCode = jobCode;
        this.jobDetail = jobDetail;
        this.jobStatus = jobStatus;
        this.remark = remark;
        this.startTime = startTime;
        this.endTime = endTime;
        this.displayUntil = displayUntil;
        this.isActive = isActive;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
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

    public int getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(int jobStatus) {
        this.jobStatus = jobStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the stored Date object itself, so mutating it mutates this task; the same holds for
     * endTime and displayUntil.
     */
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

    public Date getDisplayUntil() {
        return displayUntil;
    }

    public void setDisplayUntil(Date displayUntil) {
        this.displayUntil = displayUntil;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Every column crosses the parcel, so the
     * screen can send the object back to the server unchanged; -1 marks a null boxed number or
     * date, so a real -1 reads back as null.
     */
    protected Task(Parcel in) {
        taskId = in.readLong();
        long tmpProjectId = in.readLong();
        // The null branch makes the conditional's type Long, so a non-sentinel value is boxed;
        // e.g. 42 written reads back as Long 42.
        projectId = tmpProjectId == -1 ? null : tmpProjectId;
        long tmpLocationId = in.readLong();
        locationId = tmpLocationId == -1 ? null : tmpLocationId;
        jobCode = in.readString();
        jobDetail = in.readString();
        jobStatus = in.readInt();
        remark = in.readString();
        long tmpStartTime = in.readLong();
        startTime = tmpStartTime == -1 ? null : new Date(tmpStartTime);
        long tmpEndTime = in.readLong();
        endTime = tmpEndTime == -1 ? null : new Date(tmpEndTime);
        long tmpDisplayUntil = in.readLong();
        displayUntil = tmpDisplayUntil == -1 ? null : new Date(tmpDisplayUntil);
        isActive = in.readString();
    }

    /**
     * Required by Android's Parcelable contract; createFromParcel delegates to the protected
     * Parcel constructor and newArray allocates a typed array.
     */
    public static final Creator<Task> CREATOR = new Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel in) {
            return new Task(in);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads; a null boxed number or date is written as
        // -1.
        dest.writeLong(taskId);
        // The null test guards the unboxing of projectId that the conditional performs; without it
        // a null would throw NullPointerException.
        dest.writeLong(projectId != null ? projectId : -1);
        dest.writeLong(locationId != null ? locationId : -1);
        dest.writeString(jobCode);
        dest.writeString(jobDetail);
        dest.writeInt(jobStatus);
        dest.writeString(remark);
        // Dates go out as epoch milliseconds, e.g. new Date(1500) writes 1500.
        dest.writeLong(startTime != null ? startTime.getTime() : -1);
        dest.writeLong(endTime != null ? endTime.getTime() : -1);
        dest.writeLong(displayUntil != null ? displayUntil.getTime() : -1);
        dest.writeString(isActive);
    }
}
