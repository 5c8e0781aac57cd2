/*
 * Holds one leave request as a plain data object with no logic beyond getters and setters. Gson
 * fills its fields from JSON by the SerializedName keys, and the full constructor fills them by
 * position. Fields that may be absent use boxed or object types (Double, Integer, Long, Date,
 * String) and so can be null. leaveId, userId, leaveTypeId and leaveStatus are primitives and read
 * as 0 when they were never set. Unlike the job entities, it is not Parcelable.
 */
package com.dalsaren.humanos.databases;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Entity mapped to table "LEAVE".
 *
 * A leave request. Columns and their order are those of LeaveDao; the JSON keys are those
 * of LeaveModel.
 */
public class Leave {

    /**
     * A primitive long, so a Leave made with the no-arg constructor, or parsed from JSON without
     * LeaveID, has id 0 rather than null.
     */
    @SerializedName("LeaveID")
    private long leaveId;
    @SerializedName("UserID")
    private long userId;
    @SerializedName("LeaveTypeID")
    private long leaveTypeId;
    @SerializedName("Reason")
    private String reason;
    /**
     * startDate and endDate are independent Date values; the setters accept any pair, and no
     * ordering between them is checked here.
     */
    @SerializedName("StartDate")
    private Date startDate;
    @SerializedName("EndDate")
    private Date endDate;
    /**
     * isIncHoliday, isAllDayLeave, isAdmin and isDeleted are Strings, not booleans. The class
     * keeps whatever text the JSON or caller supplies, and null when it is absent.
     */
    @SerializedName("IsIncHoliday")
    private String isIncHoliday;
    @SerializedName("IsAllDayLeave")
    private String isAllDayLeave;
    /**
     * A Double, so it can hold fractional amounts such as 0.5, while amountTime below is a
     * whole-number Integer. Both are boxed and may be null.
     */
    @SerializedName("AmountDay")
    private Double amountDay;
    @SerializedName("AmountTime")
    private Integer amountTime;
    @SerializedName("IsAdmin")
    private String isAdmin;
    /**
     * Primitive int: when LeaveStatus is absent from the JSON, this reads as 0, which cannot be
     * told apart from a sent 0.
     */
    @SerializedName("LeaveStatus")
    private int leaveStatus;
    @SerializedName("AttnFile")
    private String attnFile;
    @SerializedName("ChildBirthday")
    private Date childBirthday;
    @SerializedName("Note")
    private String note;
    @SerializedName("IsDeleted")
    private String isDeleted;
    /**
     * approveUserId and approveTime stay null until they are set.
     */
    @SerializedName("ApproveUserID")
    private Long approveUserId;
    @SerializedName("ApproveTime")
    private Date approveTime;
    @SerializedName("CreateTime")
    private Date createTime;
    @SerializedName("LeaveText")
    private String leaveText;
    @SerializedName("LeaveChoice")
    private String leaveChoice;
    /**
     * nextApproverId and nextApproverId2 are two separate nullable ids; this class does not link
     * them or require one before the other.
     */
    @SerializedName("NextApproverID")
    private Long nextApproverId;
    @SerializedName("NextApproverID2")
    private Long nextApproverId2;

    public Leave() {
    }

    public Leave(long leaveId) {
        this.leaveId = leaveId;
    }

    /**
     * Parameter order is LeaveDao's column order, which readEntity passes by position.
     */
    public Leave(long leaveId, long userId, long leaveTypeId, String reason, Date startDate, Date endDate, String isIncHoliday, String isAllDayLeave, Double amountDay, Integer amountTime, String isAdmin, int leaveStatus, String attnFile, Date childBirthday, String note, String isDeleted, Long approveUserId, Date approveTime, Date createTime, String leaveText, String leaveChoice, Long nextApproverId, Long nextApproverId2) {
        // Each argument is stored as given, with no copy or check. A Date passed in is therefore
        // shared with the caller, and later changes to it show through here.
        this.leaveId = leaveId;
        this.userId = userId;
        this.leaveTypeId = leaveTypeId;
        this.reason = reason;
        this.startDate = startDate;
        this.endDate = endDate;
        this.isIncHoliday = isIncHoliday;
        this.isAllDayLeave = isAllDayLeave;
        this.amountDay = amountDay;
        this.amountTime = amountTime;
        this.isAdmin = isAdmin;
        this.leaveStatus = leaveStatus;
        this.attnFile = attnFile;
        this.childBirthday = childBirthday;
        this.note = note;
        this.isDeleted = isDeleted;
        this.approveUserId = approveUserId;
        this.approveTime = approveTime;
        this.createTime = createTime;
        this.leaveText = leaveText;
        this.leaveChoice = leaveChoice;
        this.nextApproverId = nextApproverId;
        this.nextApproverId2 = nextApproverId2;
    }

    /**
     * Getters return the stored references directly; for example, a Date from getStartDate that
     * the caller changes also changes this entity.
     */
    public long getLeaveId() {
        return leaveId;
    }

    public void setLeaveId(long leaveId) {
        this.leaveId = leaveId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getLeaveTypeId() {
        return leaveTypeId;
    }

    public void setLeaveTypeId(long leaveTypeId) {
        this.leaveTypeId = leaveTypeId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getIsIncHoliday() {
        return isIncHoliday;
    }

    public void setIsIncHoliday(String isIncHoliday) {
        this.isIncHoliday = isIncHoliday;
    }

    public String getIsAllDayLeave() {
        return isAllDayLeave;
    }

    public void setIsAllDayLeave(String isAllDayLeave) {
        this.isAllDayLeave = isAllDayLeave;
    }

    public Double getAmountDay() {
        return amountDay;
    }

    public void setAmountDay(Double amountDay) {
        this.amountDay = amountDay;
    }

    public Integer getAmountTime() {
        return amountTime;
    }

    public void setAmountTime(Integer amountTime) {
        this.amountTime = amountTime;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public int getLeaveStatus() {
        return leaveStatus;
    }

    public void setLeaveStatus(int leaveStatus) {
        this.leaveStatus = leaveStatus;
    }

    public String getAttnFile() {
        return attnFile;
    }

    public void setAttnFile(String attnFile) {
        this.attnFile = attnFile;
    }

    public Date getChildBirthday() {
        return childBirthday;
    }

    public void setChildBirthday(Date childBirthday) {
        this.childBirthday = childBirthday;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * This returns the boxed Long; unboxing it into a long while it is null throws
     * NullPointerException.
     */
    public Long getApproveUserId() {
        return approveUserId;
    }

    public void setApproveUserId(Long approveUserId) {
        this.approveUserId = approveUserId;
    }

    public Date getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(Date approveTime) {
        this.approveTime = approveTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getLeaveText() {
        return leaveText;
    }

    public void setLeaveText(String leaveText) {
        this.leaveText = leaveText;
    }

    public String getLeaveChoice() {
        return leaveChoice;
    }

    public void setLeaveChoice(String leaveChoice) {
        this.leaveChoice = leaveChoice;
    }

    public Long getNextApproverId() {
        return nextApproverId;
    }

    public void setNextApproverId(Long nextApproverId) {
        this.nextApproverId = nextApproverId;
    }

    public Long getNextApproverId2() {
        return nextApproverId2;
    }

    /**
     * Accepts null, which clears the second approver id.
     */
    public void setNextApproverId2(Long nextApproverId2) {
        this.nextApproverId2 = nextApproverId2;
    }

}
