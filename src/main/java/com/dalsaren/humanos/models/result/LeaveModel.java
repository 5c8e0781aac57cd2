/*
 * Holds one leave request as Gson maps it from JSON, with each field bound to its SerializedName
 * key. Values are reached only through plain getters and setters that store and return them
 * unchanged. The primitive fields (the three ids and LeaveStatus) read as 0 when their key is
 * missing, while the boxed and reference fields read as null. Serializable lets a whole record,
 * Date fields included, be passed between components as one object; LeaveDataOnline holds a list
 * of these.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class LeaveModel implements Serializable {
    /**
     * leaveId, userId and leaveTypeId are primitive longs, so an absent key or a JSON null leaves
     * 0, and a check for a missing id must compare with 0 rather than null.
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
     * StartDate and EndDate are independent Dates; nothing in this class checks their order.
     */
    @SerializedName("StartDate")
    private Date startDate;

    @SerializedName("EndDate")
    private Date endDate;

    /**
     * IsIncHoliday, IsAllDayLeave, IsAdmin and IsDeleted are kept as strings and returned
     * untouched. No getter here converts them to booleans, so callers compare the strings
     * themselves.
     */
    @SerializedName("IsIncHoliday")
    private String isIncHoliday;

    @SerializedName("IsAllDayLeave")
    private String isAllDayLeave;

    /**
     * AmountDay is a Double and can carry fractions, while AmountTime is an Integer; both stay
     * null when absent.
     */
    @SerializedName("AmountDay")
    private Double amountDay;

    @SerializedName("AmountTime")
    private Integer amountTime;

    /**
     * A String here, whereas ExpenseModel maps the same IsAdmin key to an Integer, so the two
     * records cannot share handling of this value.
     */
    @SerializedName("IsAdmin")
    private String isAdmin;

    /**
     * Primitive int, so a missing LeaveStatus reads as 0, which cannot be told apart from a status
     * actually sent as 0.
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
     * A Long here, while ExpenseModel stores ApproveUserID as an Integer. Long.equals(Integer) is
     * false even for the same number, so comparing across the two needs an explicit conversion.
     */
    @SerializedName("ApproveUserID")
    private Long approveUserId;

    @SerializedName("ApproveTime")
    private Date approveTime;

    @SerializedName("CreateTime")
    private Date createTime;

    @SerializedName("DepartmentName")
    private String departmentName;

    /**
     * The External fields carry status text, button labels, method, level and date from the JSON;
     * this class only stores them, and any meaning is left to callers.
     */
    @SerializedName("ExternalStatusText")
    private String externalStatusText;

    @SerializedName("ExternalApprovalPositiveButtonText")
    private String externalApprovalPositiveButtonText;

    @SerializedName("ExternalApprovalNegativeButtonText")
    private String externalApprovalNegativeButtonText;

    @SerializedName("ExternalApprovalMethod")
    private Integer externalApprovalMethod;

    @SerializedName("ExternalConsideration1")
    private String externalConsideration1;

    @SerializedName("ExternalConsideration2")
    private String externalConsideration2;

    @SerializedName("ExternalApprovalLevel")
    private Integer externalApprovalLevel;

    /**
     * The field name starts with a capital, so setExternalOnDate assigns it without "this."
     * because the parameter name differs in case. Renaming the field must keep the SerializedName
     * key unchanged, or Gson stops filling it.
     */
    @SerializedName("ExternalOnDate")
    private Date ExternalOnDate;

    /**
     * NextApproverID and NextApproverID2 are Longs here but Integers in ExpenseModel for the same
     * keys.
     */
    @SerializedName("NextApproverID")
    private Long nextApproverID;

    @SerializedName("NextApproverID2")
    private Long nextApproverID2;

    @SerializedName("LeaveChoice")
    private String leaveChoice;

    @SerializedName("LeaveText")
    private String leaveText;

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

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getExternalStatusText() {
        return externalStatusText;
    }

    public void setExternalStatusText(String externalStatusText) {
        this.externalStatusText = externalStatusText;
    }

    public String getExternalApprovalPositiveButtonText() {
        return externalApprovalPositiveButtonText;
    }

    public void setExternalApprovalPositiveButtonText(String externalApprovalPositiveButtonText) {
        this.externalApprovalPositiveButtonText = externalApprovalPositiveButtonText;
    }

    public String getExternalApprovalNegativeButtonText() {
        return externalApprovalNegativeButtonText;
    }

    public void setExternalApprovalNegativeButtonText(String externalApprovalNegativeButtonText) {
        this.externalApprovalNegativeButtonText = externalApprovalNegativeButtonText;
    }

    public Integer getExternalApprovalMethod() {
        return externalApprovalMethod;
    }

    public void setExternalApprovalMethod(Integer externalApprovalMethod) {
        this.externalApprovalMethod = externalApprovalMethod;
    }

    public String getExternalConsideration1() {
        return externalConsideration1;
    }

    public void setExternalConsideration1(String externalConsideration1) {
        this.externalConsideration1 = externalConsideration1;
    }

    public String getExternalConsideration2() {
        return externalConsideration2;
    }

    public void setExternalConsideration2(String externalConsideration2) {
        this.externalConsideration2 = externalConsideration2;
    }

    public Integer getExternalApprovalLevel() {
        return externalApprovalLevel;
    }

    public void setExternalApprovalLevel(Integer externalApprovalLevel) {
        this.externalApprovalLevel = externalApprovalLevel;
    }

    public Date getExternalOnDate() {
        return ExternalOnDate;
    }

    public void setExternalOnDate(Date externalOnDate) {
        ExternalOnDate = externalOnDate;
    }

    public Long getNextApproverID() {
        return nextApproverID;
    }

    public void setNextApproverID(Long nextApproverID) {
        this.nextApproverID = nextApproverID;
    }

    public Long getNextApproverID2() {
        return nextApproverID2;
    }

    public void setNextApproverID2(Long nextApproverID2) {
        this.nextApproverID2 = nextApproverID2;
    }

    public String getLeaveChoice() {
        return leaveChoice;
    }

    public void setLeaveChoice(String leaveChoice) {
        this.leaveChoice = leaveChoice;
    }

    public String getLeaveText() {
        return leaveText;
    }

    public void setLeaveText(String leaveText) {
        this.leaveText = leaveText;
    }
}
