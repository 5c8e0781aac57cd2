package com.dalsaren.humanos.databases;

import com.google.gson.annotations.SerializedName;

/**
 * Photo taken at a clock in or out. It has no table: it is only turned into JSON and sent beside
 * the photo file, so the SerializedName keys are all that matter.
 */
public class AttendancePhoto {

    @SerializedName("TimeAttendanceID")
    private long timeAttendanceID;
    /**
     * Bare cache file name; the multipart file part carries the same name.
     */
    @SerializedName("FileName")
    private String fileName;
    @SerializedName("ClockType")
    private int clockType;
    @SerializedName("ClockSubType")
    private int clockSubType;
    @SerializedName("IsDeleted")
    private String isDeleted;

    public AttendancePhoto() {
    }

    public void setTimeAttendanceID(long timeAttendanceID) {
        this.timeAttendanceID = timeAttendanceID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setClockType(int clockType) {
        this.clockType = clockType;
    }

    public void setClockSubType(int clockSubType) {
        this.clockSubType = clockSubType;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }
}
