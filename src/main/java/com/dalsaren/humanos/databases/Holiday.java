/*
 * Holds one holiday record as plain fields that Gson fills from the JSON keys named in
 * @SerializedName, that HolidayDao writes through the getters and that HolidayDao rebuilds through
 * the three-argument constructor.
 */
package com.dalsaren.humanos.databases;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Entity mapped to table "HOLIDAY".
 *
 * A holiday; a TimeAttendance flagged Holiday points at it through HolidayID.
 */
public class Holiday {

    /**
     * A primitive long, so an id that was never set reads as 0; HolidayDao stores it as the
     * INTEGER PRIMARY KEY.
     */
    @SerializedName("HolidayID")
    private long holidayId;
    @SerializedName("HolidayDate")
    private Date holidayDate;
    @SerializedName("HolidayDesc")
    private String holidayDesc;

    public Holiday() {
    }

    public Holiday(long holidayId) {
        this.holidayId = holidayId;
    }

    /**
     * The argument order matches the HOLIDAY column order that HolidayDao.readEntity passes in.
     */
    public Holiday(long holidayId, Date holidayDate, String holidayDesc) {
        this.holidayId = holidayId;
        this.holidayDate = holidayDate;
        this.holidayDesc = holidayDesc;
    }

    public long getHolidayId() {
        return holidayId;
    }

    public void setHolidayId(long holidayId) {
        this.holidayId = holidayId;
    }

    public Date getHolidayDate() {
        return holidayDate;
    }

    public void setHolidayDate(Date holidayDate) {
        this.holidayDate = holidayDate;
    }

    public String getHolidayDesc() {
        return holidayDesc;
    }

    public void setHolidayDesc(String holidayDesc) {
        this.holidayDesc = holidayDesc;
    }

}
