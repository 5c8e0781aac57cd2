package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Entity mapped to table "JOB_SIGN".
 *
 * A customer signature (with an optional rating) attached to a Job through JobGUID.
 * localChangedType and fileNeedUpload are the device's own upload state and are not server
 * columns.
 */
public class JobSign implements Parcelable {

    @SerializedName("JobSignGUID")
    private String jobSignGuid;
    @SerializedName("JobGUID")
    private String jobGuid;
    @SerializedName("FileName")
    private String fileName;
    @SerializedName("Rating")
    private Integer rating;
    @SerializedName("ClientCreateTime")
    private Date clientCreateTime;
    @SerializedName("IsDeleted")
    private String isDeleted;
    /**
     * enumLocalChangedType value of the pending change (NA once the server has it).
     */
    private int localChangedType;
    /**
     * "Y" or "retry_upload" while the file still has to be sent, "N" after.
     */
    private String fileNeedUpload;

    public JobSign() {
    }

    public JobSign(String jobSignGuid) {
        this.jobSignGuid = jobSignGuid;
    }

    public JobSign(String jobSignGuid, String jobGuid, String fileName, Integer rating, Date clientCreateTime, String isDeleted, int localChangedType, String fileNeedUpload) {
        this.jobSignGuid = jobSignGuid;
        this.jobGuid = jobGuid;
        this.fileName = fileName;
        this.rating = rating;
        this.clientCreateTime = clientCreateTime;
        this.isDeleted = isDeleted;
        this.localChangedType = localChangedType;
        this.fileNeedUpload = fileNeedUpload;
    }

    public String getJobSignGuid() {
        return jobSignGuid;
    }

    public void setJobSignGuid(String jobSignGuid) {
        this.jobSignGuid = jobSignGuid;
    }

    public String getJobGuid() {
        return jobGuid;
    }

    public void setJobGuid(String jobGuid) {
        this.jobGuid = jobGuid;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public Date getClientCreateTime() {
        return clientCreateTime;
    }

    public void setClientCreateTime(Date clientCreateTime) {
        this.clientCreateTime = clientCreateTime;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getLocalChangedType() {
        return localChangedType;
    }

    public void setLocalChangedType(int localChangedType) {
        this.localChangedType = localChangedType;
    }

    public String getFileNeedUpload() {
        return fileNeedUpload;
    }

    public void setFileNeedUpload(String fileNeedUpload) {
        this.fileNeedUpload = fileNeedUpload;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Every column crosses the parcel, so the
     * screen can send the object back to the server unchanged; -1 marks a null boxed number or
     * date, so a real -1 reads back as null.
     */
    protected JobSign(Parcel in) {
        jobSignGuid = in.readString();
        jobGuid = in.readString();
        fileName = in.readString();
        int tmpRating = in.readInt();
        rating = tmpRating == -1 ? null : tmpRating;
        long tmpClientCreateTime = in.readLong();
        clientCreateTime = tmpClientCreateTime == -1 ? null : new Date(tmpClientCreateTime);
        isDeleted = in.readString();
        localChangedType = in.readInt();
        fileNeedUpload = in.readString();
    }

    public static final Creator<JobSign> CREATOR = new Creator<JobSign>() {
        @Override
        public JobSign createFromParcel(Parcel in) {
            return new JobSign(in);
        }

        @Override
        public JobSign[] newArray(int size) {
            return new JobSign[size];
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
        dest.writeString(jobSignGuid);
        dest.writeString(jobGuid);
        dest.writeString(fileName);
        dest.writeInt(rating != null ? rating : -1);
        dest.writeLong(clientCreateTime != null ? clientCreateTime.getTime() : -1);
        dest.writeString(isDeleted);
        dest.writeInt(localChangedType);
        dest.writeString(fileNeedUpload);
    }
}
