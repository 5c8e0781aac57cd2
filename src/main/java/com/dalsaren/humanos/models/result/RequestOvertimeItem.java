/*
 * Carries one overtime request between the app and the server as plain fields, each tied by its
 * annotation to a JSON key. The fields with setters are the ones the app fills before sending.
 * CreateTime and the two external contact fields have only getters, so their values come only from
 * a parsed reply.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One overtime request, read from the server and sent back to it as JSON. An OtRequestID of 0
 * marks a request not yet created. ProjectID and OtStatus are boxed, so a missing key stays null.
 */
public class RequestOvertimeItem {

    /**
     * A primitive long, so a missing key reads as 0, the same value that marks a request not yet
     * created.
     */
    @SerializedName("OtRequestID") private long otRequestID;
    /**
     * Also primitive, so a missing key reads as 0 rather than null.
     */
    @SerializedName("UserID") private long userID;
    @SerializedName("ProjectID") private Long projectID;
    @SerializedName("OtStart") private Date otStart;
    @SerializedName("OtEnd") private Date otEnd;
    @SerializedName("OtStatus") private Integer otStatus;
    @SerializedName("TaskDetail") private String taskDetail;
    @SerializedName("Reason") private String reason;
    /**
     * Has no setter, so on an item built in the app it stays null unless the item was parsed from
     * a reply.
     */
    @SerializedName("CreateTime") private Date createTime;
    @SerializedName("ExternalContactFullName") private String externalContactFullName;
    @SerializedName("ExternalContactPhotoFile") private String externalContactPhotoFile;

    /**
     * Leaves every field at its default: the two ids are 0 and every reference is null, which is
     * the state of a request not yet created.
     */
    public RequestOvertimeItem() {
    }

    public long getOtRequestID() {
        return otRequestID;
    }

    public void setOtRequestID(long otRequestID) {
        this.otRequestID = otRequestID;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public Long getProjectID() {
        return projectID;
    }

    public void setProjectID(Long projectID) {
        this.projectID = projectID;
    }

    public Date getOtStart() {
        return otStart;
    }

    public void setOtStart(Date otStart) {
        this.otStart = otStart;
    }

    public Date getOtEnd() {
        return otEnd;
    }

    public void setOtEnd(Date otEnd) {
        this.otEnd = otEnd;
    }

    /**
     * The value of an enumOtStatus constant.
     */
    public Integer getOtStatus() {
        return otStatus;
    }

    public void setOtStatus(Integer otStatus) {
        this.otStatus = otStatus;
    }

    public String getTaskDetail() {
        return taskDetail;
    }

    public void setTaskDetail(String taskDetail) {
        this.taskDetail = taskDetail;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getExternalContactFullName() {
        return externalContactFullName;
    }

    public String getExternalContactPhotoFile() {
        return externalContactPhotoFile;
    }
}
