package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Entity mapped to table "JOB_PHOTO".
 *
 * A photo attached to a Job through JobGUID. localChangedType and fileNeedUpload are the
 * device's own upload state and are not server columns.
 */
public class JobPhoto implements Parcelable {

    @SerializedName("JobPhotoGUID")
    private String jobPhotoGuid;
    @SerializedName("JobGUID")
    private String jobGuid;
    @SerializedName("FileName")
    private String fileName;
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

    public JobPhoto() {
    }

    public JobPhoto(String jobPhotoGuid) {
        this.jobPhotoGuid = jobPhotoGuid;
    }

    public JobPhoto(String jobPhotoGuid, String jobGuid, String fileName, Date clientCreateTime, String isDeleted, int localChangedType, String fileNeedUpload) {
        this.jobPhotoGuid = jobPhotoGuid;
        this.jobGuid = jobGuid;
        this.fileName = fileName;
        this.clientCreateTime = clientCreateTime;
        this.isDeleted = isDeleted;
        this.localChangedType = localChangedType;
        this.fileNeedUpload = fileNeedUpload;
    }

    public String getJobPhotoGuid() {
        return jobPhotoGuid;
    }

    public void setJobPhotoGuid(String jobPhotoGuid) {
        this.jobPhotoGuid = jobPhotoGuid;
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
    protected JobPhoto(Parcel in) {
        jobPhotoGuid = in.readString();
        jobGuid = in.readString();
        fileName = in.readString();
        long tmpClientCreateTime = in.readLong();
        clientCreateTime = tmpClientCreateTime == -1 ? null : new Date(tmpClientCreateTime);
        isDeleted = in.readString();
        localChangedType = in.readInt();
        fileNeedUpload = in.readString();
    }

    public static final Creator<JobPhoto> CREATOR = new Creator<JobPhoto>() {
        @Override
        public JobPhoto createFromParcel(Parcel in) {
            return new JobPhoto(in);
        }

        @Override
        public JobPhoto[] newArray(int size) {
            return new JobPhoto[size];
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
        dest.writeString(jobPhotoGuid);
        dest.writeString(jobGuid);
        dest.writeString(fileName);
        dest.writeLong(clientCreateTime != null ? clientCreateTime.getTime() : -1);
        dest.writeString(isDeleted);
        dest.writeInt(localChangedType);
        dest.writeString(fileNeedUpload);
    }
}
