/*
 * Maps one approval-flow task through Gson, with each field bound to its JSON key by
 * @SerializedName and exposed through getters and setters. Being Serializable lets it be carried
 * between components as a whole. Most values are passed through unchanged; the finished-flow flag
 * is the exception, stored as the raw JSON string and read back as a boolean.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class ApprovalTaskItem implements Serializable {
    @SerializedName("AppTaskID")
    private int AppTaskID;
    @SerializedName("FullNameT")
    private String FullNameT;
    @SerializedName("FullNameE")
    private String FullNameE;

    @SerializedName("TaskLevel")
    private int TaskLevel;

    @SerializedName("SeqNo")
    private int SeqNo;

    @SerializedName("ApprovalMethod")
    private int ApprovalMethod;

    @SerializedName("ApprovalLevel")
    private int ApprovalLevel;

    /**
     * Gson converts this value to a Date using the date settings of the Gson instance that parses
     * it, so a format mismatch there fails at parse time.
     */
    @SerializedName("ActionTime")
    private Date ActionTime;

    @SerializedName("Remark")
    private String Remark;

    /**
     * Separate from the status field below, which reads the JSON key "Status"; the two are never
     * copied into each other.
     */
    @SerializedName("TaskStatus")
    private int TaskStatus;

    /**
     * The JSON keys here differ from the field names, so these two fields carry the
     * "LastedApprover" values.
     */
    @SerializedName("LastedApproverTH")
    private String ExtraFullnameT;

    @SerializedName("LastedApproverEN")
    private String ExtraFullnameE;

    @SerializedName("PhotoFile")
    private String photoFile;

    @SerializedName("EmployeeCode")
    private String employeeCode;

    /**
     * Kept as the raw string; only getIsFinishedFlow turns it into a boolean.
     */
    @SerializedName("IsFinishedFlow")
    private String isFinishedFlow;

    /**
     * Read from "Status", a JSON key distinct from "TaskStatus".
     */
    @SerializedName("Status")
    private int status;

    @SerializedName("Description")
    private String description;

    /**
     * The previous and next task ids are long, while AppTaskID is int, so compare them with care.
     */
    @SerializedName("PrevTaskID")
    private long prevTaskId;

    @SerializedName("NextTaskID")
    private long nextTaskId;

    public int getAppTaskID() {
        return AppTaskID;
    }

    public void setAppTaskID(int appTaskID) {
        AppTaskID = appTaskID;
    }

    public String getFullNameT() {
        return FullNameT;
    }

    public void setFullNameT(String fullNameT) {
        FullNameT = fullNameT;
    }

    public String getFullNameE() {
        return FullNameE;
    }

    public void setFullNameE(String fullNameE) {
        FullNameE = fullNameE;
    }

    public int getSeqNo() {
        return SeqNo;
    }

    public void setSeqNo(int seqNo) {
        SeqNo = seqNo;
    }

    public int getApprovalMethod() {
        return ApprovalMethod;
    }

    public void setApprovalMethod(int approvalMethod) {
        ApprovalMethod = approvalMethod;
    }

    public int getApprovalLevel() {
        return ApprovalLevel;
    }

    public void setApprovalLevel(int approvalLevel) {
        ApprovalLevel = approvalLevel;
    }

    public int getTaskLevel() {
        return TaskLevel;
    }

    public void setTaskLevel(int taskLevel) {
        TaskLevel = taskLevel;
    }

    public Date getActionTime() {
        return ActionTime;
    }

    public void setActionTime(Date actionTime) {
        ActionTime = actionTime;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getExtraFullnameT() {
        return ExtraFullnameT;
    }

    public void setExtraFullnameT(String extraFullnameT) {
        ExtraFullnameT = extraFullnameT;
    }

    public String getExtraFullnameE() {
        return ExtraFullnameE;
    }

    public void setExtraFullnameE(String extraFullnameE) {
        ExtraFullnameE = extraFullnameE;
    }

    public int getTaskStatus() {
        return TaskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        TaskStatus = taskStatus;
    }

    public String getPhotoFile() {
        return photoFile;
    }

    public void setPhotoFile(String photoFile) {
        this.photoFile = photoFile;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    /**
     * True only when the stored string is exactly "Y"; null, "y", "N" or any other value all give
     * false. Calling equals on the literal keeps a null field from throwing.
     */
    public boolean getIsFinishedFlow() {
        return "Y".equals(this.isFinishedFlow);
    }

    /**
     * Takes the raw string rather than a boolean, so pass "Y" to make getIsFinishedFlow return
     * true.
     */
    public void setIsFinishedFlow(String isFinishedFlow) {
        this.isFinishedFlow = isFinishedFlow;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getPrevTaskId() {
        return prevTaskId;
    }

    public void setPrevTaskId(long prevTaskId) {
        this.prevTaskId = prevTaskId;
    }

    public long getNextTaskId() {
        return nextTaskId;
    }

    public void setNextTaskId(long nextTaskId) {
        this.nextTaskId = nextTaskId;
    }

}
