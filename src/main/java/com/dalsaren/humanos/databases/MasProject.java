package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table "MAS_PROJECT".
 *
 * Project master row; IconFileName is a bare file name under Constant.ProjectIconUrl.
 */
public class MasProject implements Parcelable {

    @SerializedName("ProjectID")
    private long projectId;
    @SerializedName("ProjectName")
    private String projectName;
    @SerializedName("IconFileName")
    private String iconFileName;
    @SerializedName("IsActive")
    private String isActive;

    public MasProject() {
    }

    public MasProject(long projectId) {
        this.projectId = projectId;
    }

    public MasProject(long projectId, String projectName, String iconFileName, String isActive) {
        this.projectId = projectId;
        this.projectName = projectName;
        this.iconFileName = iconFileName;
        this.isActive = isActive;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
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
    protected MasProject(Parcel in) {
        projectId = in.readLong();
        projectName = in.readString();
        iconFileName = in.readString();
        isActive = in.readString();
    }

    public static final Creator<MasProject> CREATOR = new Creator<MasProject>() {
        @Override
        public MasProject createFromParcel(Parcel in) {
            return new MasProject(in);
        }

        @Override
        public MasProject[] newArray(int size) {
            return new MasProject[size];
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
        dest.writeLong(projectId);
        dest.writeString(projectName);
        dest.writeString(iconFileName);
        dest.writeString(isActive);
    }
}
