package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One person's line in today's attendance report: their shift's clock times and status. The
 * person's name and photo are those of the synced Contact of UserID. AttendanceStatus is a bit set
 * of enumAttendanceStatus values; the clock times are null until clocked. The department and
 * position names may be null.
 */
public class TodayAttendanceReportItem {

    @SerializedName("UserID") private long userId;
    @SerializedName("DepartmentName") private String departmentName;
    @SerializedName("WorkPositionName") private String workPositionName;
    @SerializedName("ClockInTime") private Date clockInTime;
    @SerializedName("ClockOutTime") private Date clockOutTime;
    @SerializedName("AttendanceStatus") private int attendanceStatus;

    public long getUserId() {
        return userId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getWorkPositionName() {
        return workPositionName;
    }

    public Date getClockInTime() {
        return clockInTime;
    }

    public Date getClockOutTime() {
        return clockOutTime;
    }

    public int getAttendanceStatus() {
        return attendanceStatus;
    }
}
