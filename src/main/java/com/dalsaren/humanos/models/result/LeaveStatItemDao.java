/*
 * Holds one leave statistics record as Gson reads it from JSON, each field bound to the key in its
 * SerializedName annotation, with a getter and setter per field. Gson fills the fields directly,
 * so the setters are only for code that builds or edits an item itself. Every field is a boxed
 * number or a String, so a key missing from the JSON leaves its field null rather than zero.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class LeaveStatItemDao {

    /**
     * The Long and Integer ids are boxed, so code that unboxes them must check for null when the
     * server leaves a key out.
     */
    @SerializedName("LeaveSummaryID")
    private Long leaveSummaryId;
    @SerializedName("UserID")
    private Integer userId;
    @SerializedName("LeaveTypeID")
    private Integer leaveTypeId;
    @SerializedName("LeaveName")
    private String leaveName;
    @SerializedName("OnYear")
    private Integer onYear;
    /**
     * The amounts are kept exactly as received; nothing here picks between the auto, override,
     * day, time and carry values or adds them up, so any such rule belongs to the caller.
     */
    @SerializedName("AutoAmt")
    private Double autoAmt;
    @SerializedName("OverrideAmt")
    private Double overrideAmt;
    @SerializedName("AmountDay")
    private Double amountDay;
    @SerializedName("AmountTime")
    private Double amountTime;
    /**
     * Both text forms arrive as their own JSON keys and are not derived from amountDay, so
     * changing amountDay through its setter leaves them as they were.
     */
    @SerializedName("AmountDayText")
    private String amountDayText;
    @SerializedName("AmountDayTextOmitFullDay")
    private String amountDayTextOmitFullDay;
    @SerializedName("CarryAmt")
    private Double carryAmt;

    public Long getLeaveSummaryId() {
        return leaveSummaryId;
    }

    public void setLeaveSummaryId(Long leaveSummaryId) {
        this.leaveSummaryId = leaveSummaryId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getLeaveTypeId() {
        return leaveTypeId;
    }

    public void setLeaveTypeId(Integer leaveTypeId) {
        this.leaveTypeId = leaveTypeId;
    }

    public String getLeaveName() {
        return leaveName;
    }

    public void setLeaveName(String leaveName) {
        this.leaveName = leaveName;
    }

    public Integer getOnYear() {
        return onYear;
    }

    public void setOnYear(Integer onYear) {
        this.onYear = onYear;
    }

    public Double getAutoAmt() {
        return autoAmt;
    }

    public void setAutoAmt(Double autoAmt) {
        this.autoAmt = autoAmt;
    }

    public Double getOverrideAmt() {
        return overrideAmt;
    }

    public void setOverrideAmt(Double overrideAmt) {
        this.overrideAmt = overrideAmt;
    }

    public Double getAmountDay() {
        return amountDay;
    }

    public void setAmountDay(Double amountDay) {
        this.amountDay = amountDay;
    }

    public Double getAmountTime() {
        return amountTime;
    }

    public void setAmountTime(Double amountTime) {
        this.amountTime = amountTime;
    }

    public String getAmountDayText() {
        return amountDayText;
    }

    public void setAmountDayText(String amountDayText) {
        this.amountDayText = amountDayText;
    }

    public String getAmountDayTextOmitFullDay() {
        return amountDayTextOmitFullDay;
    }

    public void setAmountDayTextOmitFullDay(String amountDayTextOmitFullDay) {
        this.amountDayTextOmitFullDay = amountDayTextOmitFullDay;
    }

    public Double getCarryAmt() {
        return carryAmt;
    }

    public void setCarryAmt(Double carryAmt) {
        this.carryAmt = carryAmt;
    }
}
