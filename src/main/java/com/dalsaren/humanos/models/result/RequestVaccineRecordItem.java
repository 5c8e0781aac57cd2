/*
 * Holds one vaccine record read from JSON by Gson: who received which vaccine type and dose, when
 * and where, product details, up to five attachment strings, and create and update stamps. It is
 * Serializable, and each field type it uses, long, String and Date, is serializable too.
 * getVaccineType builds a RequestVaccineType from the stored type id and name.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class RequestVaccineRecordItem implements Serializable {
    /**
     * The ids, year, dose and user stamps are primitive longs, so a key missing from the JSON
     * gives 0, which cannot be told apart from an explicit zero.
     */
    @SerializedName("VaccineRecordID")
    private long vaccineRecordID;

    @SerializedName("UserID")
    private long userId;

    /**
     * OnYear is stored on its own and is not derived from receivedDate.
     */
    @SerializedName("OnYear")
    private long onYear;

    @SerializedName("VaccineTypeID")
    private long vaccineTypeID;

    /**
     * The type name comes beside the type id and is not looked up from it, so setting one does not
     * change the other.
     */
    @SerializedName("VaccineTypeName")
    private String vaccineTypeName;

    @SerializedName("VaccineSubTypeID")
    private long vaccineSubTypeID;

    @SerializedName("DoseNo")
    private long doseNo;

    @SerializedName("ReceivedDate")
    private Date receivedDate;

    @SerializedName("ReceivedLocationText")
    private String receivedLocationText;

    @SerializedName("VaccineName")
    private String vaccineName;

    @SerializedName("Manufacturer")
    private String manufacturer;

    @SerializedName("LotNumber")
    private String lotNumber;

    @SerializedName("Note")
    private String note;

    /**
     * Five fixed attachment slots rather than a list; a slot whose key is absent stays null, so
     * code gathering attachments must check each of the five getters.
     */
    @SerializedName("AtthFile1")
    private String atthFile1;

    @SerializedName("AtthFile2")
    private String atthFile2;

    @SerializedName("AtthFile3")
    private String atthFile3;

    @SerializedName("AtthFile4")
    private String atthFile4;

    @SerializedName("AtthFile5")
    private String atthFile5;

    /**
     * The create and update times are Dates and may be null, while their matching user fields are
     * longs that default to 0.
     */
    @SerializedName("CreateTime")
    private Date createTime;

    @SerializedName("CreateBy")
    private long createBy;

    @SerializedName("UpdateTime")
    private Date updateTime;

    @SerializedName("UpdateBy")
    private long updateBy;

    public long getVaccineRecordID() {
        return vaccineRecordID;
    }

    public void setVaccineRecordID(long vaccineRecordID) {
        this.vaccineRecordID = vaccineRecordID;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getVaccineTypeID() {
        return vaccineTypeID;
    }

    public void setVaccineTypeID(long vaccineTypeID) {
        this.vaccineTypeID = vaccineTypeID;
    }

    public long getVaccineSubTypeID() {
        return vaccineSubTypeID;
    }

    public void setVaccineSubTypeID(long vaccineSubTypeID) {
        this.vaccineSubTypeID = vaccineSubTypeID;
    }

    public long getOnYear() {
        return onYear;
    }

    public void setOnYear(long onYear) {
        this.onYear = onYear;
    }

    public Date getReceivedDate() {
        return receivedDate;
    }

    public void setReceivedDate(Date receivedDate) {
        this.receivedDate = receivedDate;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getLotNumber() {
        return lotNumber;
    }

    public void setLotNumber(String lotNumber) {
        this.lotNumber = lotNumber;
    }

    public String getReceivedLocationText() {
        return receivedLocationText;
    }

    public void setReceivedLocationText(String receivedLocationText) {
        this.receivedLocationText = receivedLocationText;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAtthFile1() {
        return atthFile1;
    }

    public void setAtthFile1(String atthFile1) {
        this.atthFile1 = atthFile1;
    }

    public String getAtthFile2() {
        return atthFile2;
    }

    public void setAtthFile2(String atthFile2) {
        this.atthFile2 = atthFile2;
    }

    public String getAtthFile3() {
        return atthFile3;
    }

    public void setAtthFile3(String atthFile3) {
        this.atthFile3 = atthFile3;
    }

    public String getAtthFile4() {
        return atthFile4;
    }

    public void setAtthFile4(String atthFile4) {
        this.atthFile4 = atthFile4;
    }

    public String getAtthFile5() {
        return atthFile5;
    }

    public void setAtthFile5(String atthFile5) {
        this.atthFile5 = atthFile5;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public long getCreateBy() {
        return createBy;
    }

    public void setCreateBy(long createBy) {
        this.createBy = createBy;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(long updateBy) {
        this.updateBy = updateBy;
    }

    public long getDoseNo() {
        return doseNo;
    }

    public void setDoseNo(long doseNo) {
        this.doseNo = doseNo;
    }

    public String getVaccineName() {
        return vaccineName;
    }

    public void setVaccineName(String vaccineName) {
        this.vaccineName = vaccineName;
    }

    public String getVaccineTypeName() {
        return vaccineTypeName;
    }

    public void setVaccineTypeName(String vaccineTypeName) {
        this.vaccineTypeName = vaccineTypeName;
    }

    /**
     * Builds a new RequestVaccineType on each call from the current id and name, so changes to the
     * result never reach this record. For JSON with DoseNo 2 but no VaccineTypeID or
     * VaccineTypeName, the result has type id 0 and a null name.
     */
    public RequestVaccineType getVaccineType() {
        RequestVaccineType vaccineType = new RequestVaccineType();
        vaccineType.setVaccineTypeID(getVaccineTypeID());
        vaccineType.setVaccineTypeName(getVaccineTypeName());
        return vaccineType;
    }
}
