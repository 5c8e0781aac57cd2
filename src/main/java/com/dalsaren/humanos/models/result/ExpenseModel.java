/*
 * Holds one expense record as Gson maps it to and from JSON, with each field bound to the key in
 * its SerializedName annotation. Most fields are public and also have plain getters and setters,
 * so callers may use either path, and both touch the same storage. Every field is a boxed or
 * reference type, so a key missing from the payload leaves null. Two getters are the exception:
 * getTaskStatus turns null into 0, and getIsVisibleForApprove turns the raw string into a boolean.
 * Serializable lets a whole record be passed between components as one object.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * Gson also reads and writes the fields inherited from ContactReqInfo along with those declared
 * here.
 */
public class ExpenseModel extends ContactReqInfo  implements Serializable {
    @SerializedName("ExpenseID")
    public Integer expenseID;

    @SerializedName("UserID")
    public Integer userID;

    @SerializedName("ExpenseTypeID")
    public Long expenseTypeID;

    @SerializedName("ProjectID")
    public Long projectID;

    @SerializedName("Note")
    public String note;

    /**
     * Coordinates are kept as strings exactly as the JSON carries them, so any arithmetic on them
     * needs parsing first, and parsing fails on null or non-numeric text.
     */
    @SerializedName("FromLatitude")
    public String fromLatitude;

    @SerializedName("FromLongitude")
    public String fromLongitude;

    /**
     * Each end of a trip is described by a LocationID, a free-text LocationOther, coordinates and
     * a distance; the To side below repeats the same set, and nothing in this class checks which
     * of them is filled.
     */
    @SerializedName("FromLocationID")
    public Long fromLocationID;

    @SerializedName("FromLocationOther")
    public String fromLocationOther;

    @SerializedName("FromDistance")
    public Integer fromDistance;

    @SerializedName("ToLatitude")
    public String toLatitude;

    @SerializedName("ToLongitude")
    public String toLongitude;

    @SerializedName("ToLocationID")
    public Long toLocationID;

    @SerializedName("ToLocationOther")
    public String toLocationOther;

    @SerializedName("ToDistance")
    public Integer toDistance;

    /**
     * Amount and Cost are separate nullable Doubles; nothing here derives one from the other, so
     * each must come from the JSON or be set by the caller.
     */
    @SerializedName("Amount")
    public Double amount;

    @SerializedName("Cost")
    public Double cost;

    @SerializedName("ApproveUserID")
    public Integer approveUserID;

    @SerializedName("ApproveTime")
    public Date approveTime;

    @SerializedName("OnDate")
    public Date onDate;

    /**
     * IsDeleted and IsRoundTrip stay raw strings and their getters return them unchanged, unlike
     * getIsVisibleForApprove, which converts its flag to a boolean.
     */
    @SerializedName("IsDeleted")
    public String isDeleted;

    @SerializedName("AttnFile")
    public String attnFile;

    @SerializedName("ExpenseStatus")
    public Integer expenseStatus;

    @SerializedName("ClientCreateTime")
    public Date clientCreateTime;

    @SerializedName("MileageStart")
    public Double mileageStart;

    @SerializedName("MileageEnd")
    public Double mileageEnd;

    @SerializedName("AttnFile2")
    public String attnFile2;

    @SerializedName("AttnFile3")
    public String attnFile3;

    @SerializedName("AttnFile4")
    public String attnFile4;

    @SerializedName("AttnFile5")
    public String attnFile5;

    /**
     * Private, unlike most fields, so outside this class it is reached only through getApproveNote
     * and setApproveNote.
     */
    @SerializedName("ApproveNote")
    private String approveNote;

    /**
     * Has no getter or setter in this class, so only Gson fills and writes it; it is an Integer
     * here, whereas LeaveModel maps the same IsAdmin key to a String.
     */
    @SerializedName("IsAdmin")
    private Integer isAdmin;

    public Integer getExpenseID() {
        return expenseID;
    }

    public void setExpenseID(Integer expenseID) {
        this.expenseID = expenseID;
    }

    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public Long getExpenseTypeID() {
        return expenseTypeID;
    }

    public void setExpenseTypeID(Long expenseTypeID) {
        this.expenseTypeID = expenseTypeID;
    }

    public Long getProjectID() {
        return projectID;
    }

    public void setProjectID(Long projectID) {
        this.projectID = projectID;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getFromLatitude() {
        return fromLatitude;
    }

    public void setFromLatitude(String fromLatitude) {
        this.fromLatitude = fromLatitude;
    }

    public String getFromLongitude() {
        return fromLongitude;
    }

    public void setFromLongitude(String fromLongitude) {
        this.fromLongitude = fromLongitude;
    }

    public Long getFromLocationID() {
        return fromLocationID;
    }

    public void setFromLocationID(Long fromLocationID) {
        this.fromLocationID = fromLocationID;
    }

    public String getFromLocationOther() {
        return fromLocationOther;
    }

    public void setFromLocationOther(String fromLocationOther) {
        this.fromLocationOther = fromLocationOther;
    }

    public Integer getFromDistance() {
        return fromDistance;
    }

    public void setFromDistance(Integer fromDistance) {
        this.fromDistance = fromDistance;
    }

    public String getToLatitude() {
        return toLatitude;
    }

    public void setToLatitude(String toLatitude) {
        this.toLatitude = toLatitude;
    }

    public String getToLongitude() {
        return toLongitude;
    }

    public void setToLongitude(String toLongitude) {
        this.toLongitude = toLongitude;
    }

    public Long getToLocationID() {
        return toLocationID;
    }

    public void setToLocationID(Long toLocationID) {
        this.toLocationID = toLocationID;
    }

    public String getToLocationOther() {
        return toLocationOther;
    }

    public void setToLocationOther(String toLocationOther) {
        this.toLocationOther = toLocationOther;
    }

    public Integer getToDistance() {
        return toDistance;
    }

    public void setToDistance(Integer toDistance) {
        this.toDistance = toDistance;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public Integer getApproveUserID() {
        return approveUserID;
    }

    public void setApproveUserID(Integer approveUserID) {
        this.approveUserID = approveUserID;
    }

    public Date getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(Date approveTime) {
        this.approveTime = approveTime;
    }

    public Date getOnDate() {
        return onDate;
    }

    public void setOnDate(Date onDate) {
        this.onDate = onDate;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getAttnFile() {
        return attnFile;
    }

    public void setAttnFile(String attnFile) {
        this.attnFile = attnFile;
    }

    public Integer getExpenseStatus() {
        return expenseStatus;
    }

    public void setExpenseStatus(Integer expenseStatus) {
        this.expenseStatus = expenseStatus;
    }

    public Date getClientCreateTime() {
        return clientCreateTime;
    }

    public void setClientCreateTime(Date clientCreateTime) {
        this.clientCreateTime = clientCreateTime;
    }

    public Double getMileageStart() {
        return mileageStart;
    }

    public void setMileageStart(Double mileageStart) {
        this.mileageStart = mileageStart;
    }

    public Double getMileageEnd() {
        return mileageEnd;
    }

    public void setMileageEnd(Double mileageEnd) {
        this.mileageEnd = mileageEnd;
    }

    public String getAttnFile2() {
        return attnFile2;
    }

    public String getAttnFile3() {
        return attnFile3;
    }

    public String getAttnFile4() {
        return attnFile4;
    }

    public String getAttnFile5() {
        return attnFile5;
    }

    public void setAttnFile2(String attnFile2) {
        this.attnFile2 = attnFile2;
    }

    public void setAttnFile3(String attnFile3) {
        this.attnFile3 = attnFile3;
    }

    public void setAttnFile4(String attnFile4) {
        this.attnFile4 = attnFile4;
    }

    public void setAttnFile5(String attnFile5) {
        this.attnFile5 = attnFile5;
    }

    public String getApproveNote() {
        return approveNote;
    }

    public void setApproveNote(String approveNote) {
        this.approveNote = approveNote;
    }

    /**
     * This public field is named with a capital, so the setter assigns it without "this." because
     * the parameter name differs in case. It is an Integer here, while LeaveModel holds the same
     * key as a Long, and Integer.equals(Long) is false even for equal numbers.
     */
    @SerializedName("NextApproverID")
    public Integer NextApproverID;

    public Integer getNextApproverID() {
        return NextApproverID;
    }

    public void setNextApproverID(Integer nextApproverID) {
        NextApproverID = nextApproverID;
    }

    @SerializedName("NextApproverID2")
    public Integer NextApproverID2;

    public Integer getNextApproverID2() {
        return NextApproverID2;
    }

    public void setNextApproverID2(Integer nextApproverID2) {
        NextApproverID2 = nextApproverID2;
    }

    @SerializedName("IsRoundTrip")
    public String isRoundTrip;

    public String getIsRoundTrip() {
        return isRoundTrip;
    }

    public void setIsRoundTrip(String isRoundTrip) {
        this.isRoundTrip = isRoundTrip;
    }

    @SerializedName("UpdateTime")
    public Date updateTime;

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    @SerializedName("DepartmentID")
    public Integer departmentID;

    public Integer getDepartmentID() {
        return departmentID;
    }

    public void setDepartmentID(Integer departmentID) {
        this.departmentID = departmentID;
    }

    @SerializedName("DistanceType")
    public Integer distanceType;

    @SerializedName("IsVisibleForApprove")
    private String isVisibleForApprove;

    @SerializedName("TaskStatus")
    private Integer taskStatus;

    public Integer getDistanceType() {
        return distanceType;
    }

    public void setDistanceType(Integer distanceType) {
        this.distanceType = distanceType;
    }

    /**
     * Returns true only for the exact string "Y"; null, "y" or "N" all give false. The null check
     * comes first, so a missing key yields false instead of a NullPointerException. The setter
     * stores the raw string, so get and set do not use the same type.
     */
    public boolean getIsVisibleForApprove() {
        return isVisibleForApprove != null && isVisibleForApprove.equals("Y");
    }

    public void setIsVisibleForApprove(String isVisibleForApprove) {
        this.isVisibleForApprove = isVisibleForApprove;
    }

    /**
     * A null field, for example when TaskStatus is absent from the JSON, comes back as 0, so
     * callers can unbox the result safely; the stored field itself stays null until setTaskStatus
     * is called.
     */
    public Integer getTaskStatus() {
        return taskStatus == null ? 0 : taskStatus;
    }

    public void setTaskStatus(Integer taskStatus) {
        this.taskStatus = taskStatus;
    }
}
