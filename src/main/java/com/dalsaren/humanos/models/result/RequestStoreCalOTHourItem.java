/*
 * Holds overtime hour figures read from JSON by Gson: a time attendance id, the current hour count
 * and its text form, a rate type and rate, and an error message, each with a getter and setter.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class RequestStoreCalOTHourItem {
    /**
     * An Integer here, while RequestAttendanceItem keeps its time attendance id as a Long, so
     * matching the two needs a conversion.
     */
    @SerializedName("TimeAttendanceID")
    private Integer timeAttendanceID;

    @SerializedName("CurrentHour")
    private Double currentHour;

    @SerializedName("OTRateType")
    private Integer oTRateType;

    @SerializedName("OTRate")
    private Double oTRate;

    @SerializedName("ErrMsg")
    private String errMsg;

    /**
     * Kept apart from currentHour; nothing here keeps the text and the number in step when either
     * one is set.
     */
    @SerializedName("TimeSpanCurrentHour")
    private String TimeSpanCurrentHour;

    public Integer getTimeAttendanceID() {
        return timeAttendanceID;
    }

    public void setTimeAttendanceID(Integer timeAttendanceID) {
        this.timeAttendanceID = timeAttendanceID;
    }

    public Double getCurrentHour() {
        return currentHour;
    }

    public void setCurrentHour(Double currentHour) {
        this.currentHour = currentHour;
    }

    public Integer getoTRateType() {
        return oTRateType;
    }

    public void setoTRateType(Integer oTRateType) {
        this.oTRateType = oTRateType;
    }

    public Double getoTRate() {
        return oTRate;
    }

    public void setoTRate(Double oTRate) {
        this.oTRate = oTRate;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getTimeSpanCurrentHour() {
        return TimeSpanCurrentHour;
    }

    public void setTimeSpanCurrentHour(String timeSpanCurrentHour) {
        TimeSpanCurrentHour = timeSpanCurrentHour;
    }
}
