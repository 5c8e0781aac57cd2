/*
 * Holds one attendance record as a plain bean: Gson maps each field by its serialized name, and
 * Parcelable lets the whole record travel inside an Android Parcel. Fields come in groups:
 * identity and day, a status bit mask that isHoliday and isWeekend test, the valid and time break
 * pairs, clock-in and clock-out details, a Log copy of each, unusual-clock notes, a submit type
 * and a holiday id. writeToParcel and the Parcel constructor share one fixed field sequence with
 * matching widths, so any field added, removed or moved must change both at the same position.
 */
package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.constants.enumAttendanceStatus;

import java.util.Date;

/**
 * Entity mapped to table "TIME_ATTENDANCE".
 *
 * One shift of one user on one day: its valid (scheduled) times, the clock in/out actually
 * made, and the Log* copy of a clock time kept when a request re-made it.
 */
public class TimeAttendance implements Parcelable {

    /**
     * Primary key, a primitive long: never null, 0 until set, and parcelled as-is without the -1
     * sentinel.
     */
    @SerializedName("TimeAttendanceID")
    private long timeAttendanceId;
    /**
     * Owner of the record; primitive, so like the key it keeps any value, including -1, through a
     * parcel.
     */
    @SerializedName("UserID")
    private long userId;
    /**
     * Local midnight of the shift's day; day queries compare it with that millisecond value.
     */
    @SerializedName("OnDate")
    private Date onDate;
    /**
     * Primitive shift number; written with writeInt and read with readInt, with no sentinel
     * applied.
     */
    @SerializedName("ShiftNo")
    private int shiftNo;
    /**
     * Bit mask of enumAttendanceStatus values.
     */
    @SerializedName("AttendanceStatus")
    private Integer attendanceStatus;
    /**
     * Like every Date here it crosses a parcel as epoch milliseconds, so a Date whose time is
     * exactly -1 ms comes back as null.
     */
    @SerializedName("ValidClockInTime")
    private Date validClockInTime;
    /**
     * Nullable, with the same millisecond encoding as the other Dates.
     */
    @SerializedName("ValidClockOutTime")
    private Date validClockOutTime;
    /**
     * The break Dates are written and read in the order valid start, valid end, time start, time
     * end.
     */
    @SerializedName("ValidBreakStart")
    private Date validBreakStart;
    /**
     * Null is allowed here, as for every Date field.
     */
    @SerializedName("ValidBreakEnd")
    private Date validBreakEnd;
    /**
     * Paired with timeBreakEnd; kept apart from the valid break pair and parcelled right after it.
     */
    @SerializedName("TimeBreakStart")
    private Date timeBreakStart;
    /**
     * Written right after timeBreakStart and before the rest-time codes.
     */
    @SerializedName("TimeBreakEnd")
    private Date timeBreakEnd;
    /**
     * Free-text code; writeString and readString carry null through unchanged, so no sentinel is
     * needed.
     */
    @SerializedName("StartRestTimeCode")
    private String startRestTimeCode;
    /**
     * May be null independently of startRestTimeCode; each string is parcelled on its own.
     */
    @SerializedName("EndRestTimeCode")
    private String endRestTimeCode;
    /**
     * Clock-in group begins: time, status, location id, identify type, latitude, longitude,
     * distance, beacon id, in that parcel order.
     */
    @SerializedName("ClockInTime")
    private Date clockInTime;
    /**
     * Boxed: null until a value is set; a null and a -1 both come back from a parcel as null.
     */
    @SerializedName("ClockInStatus")
    private Integer clockInStatus;
    /**
     * Boxed location id, parcelled as a long with -1 marking null.
     */
    @SerializedName("ClockInLocationID")
    private Long clockInLocationId;
    /**
     * Primitive type code, so never null; unlike its boxed neighbours it keeps -1 as a real value
     * across a parcel.
     */
    @SerializedName("ClockInLocationIdentifyType")
    private int clockInLocationIdentifyType;
    /**
     * Coordinates are held as text, not numbers; null passes through the parcel as null.
     */
    @SerializedName("ClockInLatitude")
    private String clockInLatitude;
    @SerializedName("ClockInLongitude")
    private String clockInLongitude;
    /**
     * Boxed distance; a null and a distance of -1 cannot be told apart after a parcel round trip.
     */
    @SerializedName("ClockInDistance")
    private Integer clockInDistance;
    /**
     * Boxed beacon id, parcelled as a long under the same -1 rule.
     */
    @SerializedName("ClockInBeaconID")
    private Long clockInBeaconId;
    /**
     * Clock-out group, in the same internal order as the clock-in group above.
     */
    @SerializedName("ClockOutTime")
    private Date clockOutTime;
    @SerializedName("ClockOutStatus")
    private Integer clockOutStatus;
    /**
     * Boxed and nullable, like the clock-in location id.
     */
    @SerializedName("ClockOutLocationID")
    private Long clockOutLocationId;
    /**
     * Primitive, like its clock-in counterpart.
     */
    @SerializedName("ClockOutLocationIdentifyType")
    private int clockOutLocationIdentifyType;
    @SerializedName("ClockOutLatitude")
    private String clockOutLatitude;
    @SerializedName("ClockOutLongitude")
    private String clockOutLongitude;
    /**
     * Boxed distance with the same null and -1 collapse as clockInDistance.
     */
    @SerializedName("ClockOutDistance")
    private Integer clockOutDistance;
    @SerializedName("ClockOutBeaconID")
    private Long clockOutBeaconId;
    /**
     * Log clock-in group: the same eight fields, types and parcel order as the clock-in group.
     */
    @SerializedName("LogClockInTime")
    private Date logClockInTime;
    /**
     * Boxed and nullable, like clockInStatus.
     */
    @SerializedName("LogClockInStatus")
    private Integer logClockInStatus;
    @SerializedName("LogClockInLocationID")
    private Long logClockInLocationId;
    /**
     * Primitive, unlike the boxed Log fields around it, so it defaults to 0 rather than null.
     */
    @SerializedName("LogClockInLocationIdentifyType")
    private int logClockInLocationIdentifyType;
    @SerializedName("LogClockInLatitude")
    private String logClockInLatitude;
    @SerializedName("LogClockInLongitude")
    private String logClockInLongitude;
    /**
     * Boxed; a Log distance of -1 also reads back from a parcel as null.
     */
    @SerializedName("LogClockInDistance")
    private Integer logClockInDistance;
    @SerializedName("LogClockInBeaconID")
    private Long logClockInBeaconId;
    /**
     * Log clock-out group, mirroring the clock-out group field for field.
     */
    @SerializedName("LogClockOutTime")
    private Date logClockOutTime;
    @SerializedName("LogClockOutStatus")
    private Integer logClockOutStatus;
    @SerializedName("LogClockOutLocationID")
    private Long logClockOutLocationId;
    @SerializedName("LogClockOutLocationIdentifyType")
    private int logClockOutLocationIdentifyType;
    @SerializedName("LogClockOutLatitude")
    private String logClockOutLatitude;
    @SerializedName("LogClockOutLongitude")
    private String logClockOutLongitude;
    @SerializedName("LogClockOutDistance")
    private Integer logClockOutDistance;
    @SerializedName("LogClockOutBeaconID")
    private Long logClockOutBeaconId;
    /**
     * Primitive type code paired with a nullable note string; the pair is parcelled type first,
     * then note.
     */
    @SerializedName("UnusualClockInType")
    private int unusualClockInType;
    @SerializedName("UnusualClockInNote")
    private String unusualClockInNote;
    /**
     * Same pairing and parcel order for clock-out.
     */
    @SerializedName("UnusualClockOutType")
    private int unusualClockOutType;
    /**
     * Note text may be null; it crosses the parcel as null.
     */
    @SerializedName("UnusualClockOutNote")
    private String unusualClockOutNote;
    /**
     * enumSubmitClockTimeType of the clock action this object is sent for.
     */
    @SerializedName("SubmitClockTimeType")
    private int submitClockTimeType;
    /**
     * Boxed holiday id, the last field in both parcel directions.
     */
    @SerializedName("HolidayID")
    private Long holidayId;

    /**
     * Leaves every field at its Java default: references and boxed numbers null, primitives 0.
     */
    public TimeAttendance() {
    }

    /**
     * Sets only the key; all other fields stay at the same defaults as the no-arg constructor.
     */
    public TimeAttendance(long timeAttendanceId) {
        this.timeAttendanceId = timeAttendanceId;
    }

    /**
     * Assigns each argument to the same-named field in declaration order. Many adjacent parameters
     * share a type (six Dates in a row after shiftNo and attendanceStatus, for example), so a
     * swapped argument compiles without complaint. The Date objects are stored by reference, not
     * copied, so later changes to a passed Date show up here.
     */
    public TimeAttendance(long timeAttendanceId, long userId, Date onDate, int shiftNo, Integer attendanceStatus, Date validClockInTime, Date validClockOutTime, Date validBreakStart, Date validBreakEnd, Date timeBreakStart, Date timeBreakEnd, String startRestTimeCode, String endRestTimeCode, Date clockInTime, Integer clockInStatus, Long clockInLocationId, int clockInLocationIdentifyType, String clockInLatitude, String clockInLongitude, Integer clockInDistance, Long clockInBeaconId, Date clockOutTime, Integer clockOutStatus, Long clockOutLocationId, int clockOutLocationIdentifyType, String clockOutLatitude, String clockOutLongitude, Integer clockOutDistance, Long clockOutBeaconId, Date logClockInTime, Integer logClockInStatus, Long logClockInLocationId, int logClockInLocationIdentifyType, String logClockInLatitude, String logClockInLongitude, Integer logClockInDistance, Long logClockInBeaconId, Date logClockOutTime, Integer logClockOutStatus, Long logClockOutLocationId, int logClockOutLocationIdentifyType, String logClockOutLatitude, String logClockOutLongitude, Integer logClockOutDistance, Long logClockOutBeaconId, int unusualClockInType, String unusualClockInNote, int unusualClockOutType, String unusualClockOutNote, int submitClockTimeType, Long holidayId) {
        this.timeAttendanceId = timeAttendanceId;
        this.userId = userId;
        this.onDate = onDate;
        this.shiftNo = shiftNo;
        this.attendanceStatus = attendanceStatus;
        this.validClockInTime = validClockInTime;
        this.validClockOutTime = validClockOutTime;
        this.validBreakStart = validBreakStart;
        this.validBreakEnd = validBreakEnd;
        this.timeBreakStart = timeBreakStart;
        this.timeBreakEnd = timeBreakEnd;
        this.startRestTimeCode = startRestTimeCode;
        this.endRestTimeCode = endRestTimeCode;
        this.clockInTime = clockInTime;
        this.clockInStatus = clockInStatus;
        this.clockInLocationId = clockInLocationId;
        this.clockInLocationIdentifyType = clockInLocationIdentifyType;
        this.clockInLatitude = clockInLatitude;
        this.clockInLongitude = clockInLongitude;
        this.clockInDistance = clockInDistance;
        this.clockInBeaconId = clockInBeaconId;
        this.clockOutTime = clockOutTime;
        this.clockOutStatus = clockOutStatus;
        this.clockOutLocationId = clockOutLocationId;
        this.clockOutLocationIdentifyType = clockOutLocationIdentifyType;
        this.clockOutLatitude = clockOutLatitude;
        this.clockOutLongitude = clockOutLongitude;
        this.clockOutDistance = clockOutDistance;
        this.clockOutBeaconId = clockOutBeaconId;
        this.logClockInTime = logClockInTime;
        this.logClockInStatus = logClockInStatus;
        this.logClockInLocationId = logClockInLocationId;
        this.logClockInLocationIdentifyType = logClockInLocationIdentifyType;
        this.logClockInLatitude = logClockInLatitude;
        this.logClockInLongitude = logClockInLongitude;
        this.logClockInDistance = logClockInDistance;
        this.logClockInBeaconId = logClockInBeaconId;
        this.logClockOutTime = logClockOutTime;
        this.logClockOutStatus = logClockOutStatus;
        this.logClockOutLocationId = logClockOutLocationId;
        this.logClockOutLocationIdentifyType = logClockOutLocationIdentifyType;
        this.logClockOutLatitude = logClockOutLatitude;
        this.logClockOutLongitude = logClockOutLongitude;
        this.logClockOutDistance = logClockOutDistance;
        this.logClockOutBeaconId = logClockOutBeaconId;
        this.unusualClockInType = unusualClockInType;
        this.unusualClockInNote = unusualClockInNote;
        this.unusualClockOutType = unusualClockOutType;
        this.unusualClockOutNote = unusualClockOutNote;
        this.submitClockTimeType = submitClockTimeType;
        this.holidayId = holidayId;
    }

    public long getTimeAttendanceId() {
        return timeAttendanceId;
    }

    public void setTimeAttendanceId(long timeAttendanceId) {
        this.timeAttendanceId = timeAttendanceId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored Date itself; changing it through this reference changes the record.
     */
    public Date getOnDate() {
        return onDate;
    }

    /**
     * Stores the reference as given, with no normalising of the time of day.
     */
    public void setOnDate(Date onDate) {
        this.onDate = onDate;
    }

    public int getShiftNo() {
        return shiftNo;
    }

    public void setShiftNo(int shiftNo) {
        this.shiftNo = shiftNo;
    }

    /**
     * May return null; a caller unboxing it to int must check first.
     */
    public Integer getAttendanceStatus() {
        return attendanceStatus;
    }

    /**
     * Replaces the whole mask, so isHoliday and isWeekend both read from the new value; null makes
     * both false.
     */
    public void setAttendanceStatus(Integer attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    /**
     * Returns the stored Date object, as every Date getter here does.
     */
    public Date getValidClockInTime() {
        return validClockInTime;
    }

    public void setValidClockInTime(Date validClockInTime) {
        this.validClockInTime = validClockInTime;
    }

    public Date getValidClockOutTime() {
        return validClockOutTime;
    }

    public void setValidClockOutTime(Date validClockOutTime) {
        this.validClockOutTime = validClockOutTime;
    }

    public Date getValidBreakStart() {
        return validBreakStart;
    }

    public void setValidBreakStart(Date validBreakStart) {
        this.validBreakStart = validBreakStart;
    }

    public Date getValidBreakEnd() {
        return validBreakEnd;
    }

    public void setValidBreakEnd(Date validBreakEnd) {
        this.validBreakEnd = validBreakEnd;
    }

    public Date getTimeBreakStart() {
        return timeBreakStart;
    }

    public void setTimeBreakStart(Date timeBreakStart) {
        this.timeBreakStart = timeBreakStart;
    }

    public Date getTimeBreakEnd() {
        return timeBreakEnd;
    }

    public void setTimeBreakEnd(Date timeBreakEnd) {
        this.timeBreakEnd = timeBreakEnd;
    }

    public String getStartRestTimeCode() {
        return startRestTimeCode;
    }

    public void setStartRestTimeCode(String startRestTimeCode) {
        this.startRestTimeCode = startRestTimeCode;
    }

    public String getEndRestTimeCode() {
        return endRestTimeCode;
    }

    public void setEndRestTimeCode(String endRestTimeCode) {
        this.endRestTimeCode = endRestTimeCode;
    }

    /**
     * Null when no clock-in time was set or received.
     */
    public Date getClockInTime() {
        return clockInTime;
    }

    /**
     * Stores the reference as given; a later change to the passed Date changes this record too.
     */
    public void setClockInTime(Date clockInTime) {
        this.clockInTime = clockInTime;
    }

    public Integer getClockInStatus() {
        return clockInStatus;
    }

    public void setClockInStatus(Integer clockInStatus) {
        this.clockInStatus = clockInStatus;
    }

    public Long getClockInLocationId() {
        return clockInLocationId;
    }

    public void setClockInLocationId(Long clockInLocationId) {
        this.clockInLocationId = clockInLocationId;
    }

    /**
     * Primitive getter: never null, 0 when never set.
     */
    public int getClockInLocationIdentifyType() {
        return clockInLocationIdentifyType;
    }

    public void setClockInLocationIdentifyType(int clockInLocationIdentifyType) {
        this.clockInLocationIdentifyType = clockInLocationIdentifyType;
    }

    /**
     * Returns the coordinate text unparsed.
     */
    public String getClockInLatitude() {
        return clockInLatitude;
    }

    public void setClockInLatitude(String clockInLatitude) {
        this.clockInLatitude = clockInLatitude;
    }

    public String getClockInLongitude() {
        return clockInLongitude;
    }

    public void setClockInLongitude(String clockInLongitude) {
        this.clockInLongitude = clockInLongitude;
    }

    public Integer getClockInDistance() {
        return clockInDistance;
    }

    public void setClockInDistance(Integer clockInDistance) {
        this.clockInDistance = clockInDistance;
    }

    /**
     * May return null; a parcel round trip also yields null here for an id of -1.
     */
    public Long getClockInBeaconId() {
        return clockInBeaconId;
    }

    public void setClockInBeaconId(Long clockInBeaconId) {
        this.clockInBeaconId = clockInBeaconId;
    }

    /**
     * Null when no clock-out time was set or received.
     */
    public Date getClockOutTime() {
        return clockOutTime;
    }

    public void setClockOutTime(Date clockOutTime) {
        this.clockOutTime = clockOutTime;
    }

    public Integer getClockOutStatus() {
        return clockOutStatus;
    }

    public void setClockOutStatus(Integer clockOutStatus) {
        this.clockOutStatus = clockOutStatus;
    }

    public Long getClockOutLocationId() {
        return clockOutLocationId;
    }

    public void setClockOutLocationId(Long clockOutLocationId) {
        this.clockOutLocationId = clockOutLocationId;
    }

    public int getClockOutLocationIdentifyType() {
        return clockOutLocationIdentifyType;
    }

    public void setClockOutLocationIdentifyType(int clockOutLocationIdentifyType) {
        this.clockOutLocationIdentifyType = clockOutLocationIdentifyType;
    }

    public String getClockOutLatitude() {
        return clockOutLatitude;
    }

    public void setClockOutLatitude(String clockOutLatitude) {
        this.clockOutLatitude = clockOutLatitude;
    }

    public String getClockOutLongitude() {
        return clockOutLongitude;
    }

    public void setClockOutLongitude(String clockOutLongitude) {
        this.clockOutLongitude = clockOutLongitude;
    }

    public Integer getClockOutDistance() {
        return clockOutDistance;
    }

    public void setClockOutDistance(Integer clockOutDistance) {
        this.clockOutDistance = clockOutDistance;
    }

    public Long getClockOutBeaconId() {
        return clockOutBeaconId;
    }

    public void setClockOutBeaconId(Long clockOutBeaconId) {
        this.clockOutBeaconId = clockOutBeaconId;
    }

    /**
     * Returns the stored Date itself.
     */
    public Date getLogClockInTime() {
        return logClockInTime;
    }

    public void setLogClockInTime(Date logClockInTime) {
        this.logClockInTime = logClockInTime;
    }

    public Integer getLogClockInStatus() {
        return logClockInStatus;
    }

    public void setLogClockInStatus(Integer logClockInStatus) {
        this.logClockInStatus = logClockInStatus;
    }

    public Long getLogClockInLocationId() {
        return logClockInLocationId;
    }

    public void setLogClockInLocationId(Long logClockInLocationId) {
        this.logClockInLocationId = logClockInLocationId;
    }

    /**
     * Primitive, so 0 rather than null when unset.
     */
    public int getLogClockInLocationIdentifyType() {
        return logClockInLocationIdentifyType;
    }

    public void setLogClockInLocationIdentifyType(int logClockInLocationIdentifyType) {
        this.logClockInLocationIdentifyType = logClockInLocationIdentifyType;
    }

    public String getLogClockInLatitude() {
        return logClockInLatitude;
    }

    public void setLogClockInLatitude(String logClockInLatitude) {
        this.logClockInLatitude = logClockInLatitude;
    }

    public String getLogClockInLongitude() {
        return logClockInLongitude;
    }

    public void setLogClockInLongitude(String logClockInLongitude) {
        this.logClockInLongitude = logClockInLongitude;
    }

    public Integer getLogClockInDistance() {
        return logClockInDistance;
    }

    public void setLogClockInDistance(Integer logClockInDistance) {
        this.logClockInDistance = logClockInDistance;
    }

    public Long getLogClockInBeaconId() {
        return logClockInBeaconId;
    }

    public void setLogClockInBeaconId(Long logClockInBeaconId) {
        this.logClockInBeaconId = logClockInBeaconId;
    }

    /**
     * Returns the stored Date itself, like the other Date getters.
     */
    public Date getLogClockOutTime() {
        return logClockOutTime;
    }

    public void setLogClockOutTime(Date logClockOutTime) {
        this.logClockOutTime = logClockOutTime;
    }

    public Integer getLogClockOutStatus() {
        return logClockOutStatus;
    }

    public void setLogClockOutStatus(Integer logClockOutStatus) {
        this.logClockOutStatus = logClockOutStatus;
    }

    public Long getLogClockOutLocationId() {
        return logClockOutLocationId;
    }

    public void setLogClockOutLocationId(Long logClockOutLocationId) {
        this.logClockOutLocationId = logClockOutLocationId;
    }

    public int getLogClockOutLocationIdentifyType() {
        return logClockOutLocationIdentifyType;
    }

    public void setLogClockOutLocationIdentifyType(int logClockOutLocationIdentifyType) {
        this.logClockOutLocationIdentifyType = logClockOutLocationIdentifyType;
    }

    public String getLogClockOutLatitude() {
        return logClockOutLatitude;
    }

    public void setLogClockOutLatitude(String logClockOutLatitude) {
        this.logClockOutLatitude = logClockOutLatitude;
    }

    public String getLogClockOutLongitude() {
        return logClockOutLongitude;
    }

    public void setLogClockOutLongitude(String logClockOutLongitude) {
        this.logClockOutLongitude = logClockOutLongitude;
    }

    public Integer getLogClockOutDistance() {
        return logClockOutDistance;
    }

    public void setLogClockOutDistance(Integer logClockOutDistance) {
        this.logClockOutDistance = logClockOutDistance;
    }

    public Long getLogClockOutBeaconId() {
        return logClockOutBeaconId;
    }

    public void setLogClockOutBeaconId(Long logClockOutBeaconId) {
        this.logClockOutBeaconId = logClockOutBeaconId;
    }

    /**
     * Primitive type code; 0 when unset.
     */
    public int getUnusualClockInType() {
        return unusualClockInType;
    }

    public void setUnusualClockInType(int unusualClockInType) {
        this.unusualClockInType = unusualClockInType;
    }

    /**
     * May return null.
     */
    public String getUnusualClockInNote() {
        return unusualClockInNote;
    }

    public void setUnusualClockInNote(String unusualClockInNote) {
        this.unusualClockInNote = unusualClockInNote;
    }

    public int getUnusualClockOutType() {
        return unusualClockOutType;
    }

    public void setUnusualClockOutType(int unusualClockOutType) {
        this.unusualClockOutType = unusualClockOutType;
    }

    public String getUnusualClockOutNote() {
        return unusualClockOutNote;
    }

    public void setUnusualClockOutNote(String unusualClockOutNote) {
        this.unusualClockOutNote = unusualClockOutNote;
    }

    public int getSubmitClockTimeType() {
        return submitClockTimeType;
    }

    public void setSubmitClockTimeType(int submitClockTimeType) {
        this.submitClockTimeType = submitClockTimeType;
    }

    /**
     * May return null, including after a parcel carried an id of -1.
     */
    public Long getHolidayId() {
        return holidayId;
    }

    /**
     * Accepts null; isHoliday does not look at this field and reads only the status mask.
     */
    public void setHolidayId(Long holidayId) {
        this.holidayId = holidayId;
    }

    /**
     * True when the attendance status carries the Holiday flag; getHolidayId() then names the
     * Holiday row.
     */
    public boolean isHoliday() {
        // A null status gives false without unboxing. Otherwise the AND keeps only the Holiday
        // bits: if that flag's value were 2, a status of 6 gives 6 & 2 = 2, so true, while 5 gives
        // 5 & 2 = 0, so false.
        return attendanceStatus != null && (attendanceStatus & enumAttendanceStatus.Holiday.getValue()) > 0;
    }

    /**
     * True when the attendance status carries the Weekend flag.
     */
    public boolean isWeekend() {
        // Same test with the Weekend flag; a status carrying both flags makes isHoliday and
        // isWeekend both true.
        return attendanceStatus != null && (attendanceStatus & enumAttendanceStatus.Weekend.getValue()) > 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Every column crosses the parcel, so the
     * screen can send the object back to the server unchanged; -1 marks a null boxed number or
     * date, so a real -1 reads back as null.
     */
    protected TimeAttendance(Parcel in) {
        // Plain long, read without a sentinel check.
        timeAttendanceId = in.readLong();
        userId = in.readLong();
        long tmpOnDate = in.readLong();
        // The sentinel check comes before new Date, so -1 yields null while 0 yields a Date at the
        // epoch.
        onDate = tmpOnDate == -1 ? null : new Date(tmpOnDate);
        shiftNo = in.readInt();
        // Read into a primitive first, so the -1 comparison needs no unboxing.
        int tmpAttendanceStatus = in.readInt();
        // readInt matches the writeInt on the writing side; reading a long here instead would
        // shift every later field.
        attendanceStatus = tmpAttendanceStatus == -1 ? null : tmpAttendanceStatus;
        long tmpValidClockInTime = in.readLong();
        validClockInTime = tmpValidClockInTime == -1 ? null : new Date(tmpValidClockInTime);
        long tmpValidClockOutTime = in.readLong();
        validClockOutTime = tmpValidClockOutTime == -1 ? null : new Date(tmpValidClockOutTime);
        long tmpValidBreakStart = in.readLong();
        validBreakStart = tmpValidBreakStart == -1 ? null : new Date(tmpValidBreakStart);
        long tmpValidBreakEnd = in.readLong();
        validBreakEnd = tmpValidBreakEnd == -1 ? null : new Date(tmpValidBreakEnd);
        long tmpTimeBreakStart = in.readLong();
        timeBreakStart = tmpTimeBreakStart == -1 ? null : new Date(tmpTimeBreakStart);
        long tmpTimeBreakEnd = in.readLong();
        timeBreakEnd = tmpTimeBreakEnd == -1 ? null : new Date(tmpTimeBreakEnd);
        // Strings need no sentinel: readString returns null where writeString wrote null.
        startRestTimeCode = in.readString();
        endRestTimeCode = in.readString();
        long tmpClockInTime = in.readLong();
        // Decoded like onDate: -1 gives null, any other value a new Date.
        clockInTime = tmpClockInTime == -1 ? null : new Date(tmpClockInTime);
        int tmpClockInStatus = in.readInt();
        clockInStatus = tmpClockInStatus == -1 ? null : tmpClockInStatus;
        long tmpClockInLocationId = in.readLong();
        // Mixing null with a long in the ternary makes its type Long, so the value is boxed and
        // null is never unboxed.
        clockInLocationId = tmpClockInLocationId == -1 ? null : tmpClockInLocationId;
        // Primitive type code read directly; -1 stays -1.
        clockInLocationIdentifyType = in.readInt();
        clockInLatitude = in.readString();
        clockInLongitude = in.readString();
        int tmpClockInDistance = in.readInt();
        // A written -1 is read back as null.
        clockInDistance = tmpClockInDistance == -1 ? null : tmpClockInDistance;
        long tmpClockInBeaconId = in.readLong();
        clockInBeaconId = tmpClockInBeaconId == -1 ? null : tmpClockInBeaconId;
        // Clock-out block: same read sequence as the clock-in block above.
        long tmpClockOutTime = in.readLong();
        clockOutTime = tmpClockOutTime == -1 ? null : new Date(tmpClockOutTime);
        int tmpClockOutStatus = in.readInt();
        clockOutStatus = tmpClockOutStatus == -1 ? null : tmpClockOutStatus;
        long tmpClockOutLocationId = in.readLong();
        clockOutLocationId = tmpClockOutLocationId == -1 ? null : tmpClockOutLocationId;
        clockOutLocationIdentifyType = in.readInt();
        // Clock-out coordinates, read as strings in latitude then longitude order.
        clockOutLatitude = in.readString();
        clockOutLongitude = in.readString();
        int tmpClockOutDistance = in.readInt();
        clockOutDistance = tmpClockOutDistance == -1 ? null : tmpClockOutDistance;
        long tmpClockOutBeaconId = in.readLong();
        clockOutBeaconId = tmpClockOutBeaconId == -1 ? null : tmpClockOutBeaconId;
        // Log clock-in block, mirroring the clock-in reads width for width.
        long tmpLogClockInTime = in.readLong();
        logClockInTime = tmpLogClockInTime == -1 ? null : new Date(tmpLogClockInTime);
        int tmpLogClockInStatus = in.readInt();
        logClockInStatus = tmpLogClockInStatus == -1 ? null : tmpLogClockInStatus;
        long tmpLogClockInLocationId = in.readLong();
        logClockInLocationId = tmpLogClockInLocationId == -1 ? null : tmpLogClockInLocationId;
        logClockInLocationIdentifyType = in.readInt();
        logClockInLatitude = in.readString();
        logClockInLongitude = in.readString();
        int tmpLogClockInDistance = in.readInt();
        logClockInDistance = tmpLogClockInDistance == -1 ? null : tmpLogClockInDistance;
        long tmpLogClockInBeaconId = in.readLong();
        logClockInBeaconId = tmpLogClockInBeaconId == -1 ? null : tmpLogClockInBeaconId;
        // Log clock-out block, mirroring the clock-out reads.
        long tmpLogClockOutTime = in.readLong();
        logClockOutTime = tmpLogClockOutTime == -1 ? null : new Date(tmpLogClockOutTime);
        int tmpLogClockOutStatus = in.readInt();
        logClockOutStatus = tmpLogClockOutStatus == -1 ? null : tmpLogClockOutStatus;
        long tmpLogClockOutLocationId = in.readLong();
        logClockOutLocationId = tmpLogClockOutLocationId == -1 ? null : tmpLogClockOutLocationId;
        logClockOutLocationIdentifyType = in.readInt();
        logClockOutLatitude = in.readString();
        logClockOutLongitude = in.readString();
        int tmpLogClockOutDistance = in.readInt();
        logClockOutDistance = tmpLogClockOutDistance == -1 ? null : tmpLogClockOutDistance;
        long tmpLogClockOutBeaconId = in.readLong();
        logClockOutBeaconId = tmpLogClockOutBeaconId == -1 ? null : tmpLogClockOutBeaconId;
        // Unusual type codes are primitives and skip the sentinel; the notes may be null.
        unusualClockInType = in.readInt();
        unusualClockInNote = in.readString();
        unusualClockOutType = in.readInt();
        unusualClockOutNote = in.readString();
        // Submit type read as a plain int, between the unusual note and the holiday id.
        submitClockTimeType = in.readInt();
        // Last read; it must match the last write in writeToParcel.
        long tmpHolidayId = in.readLong();
        holidayId = tmpHolidayId == -1 ? null : tmpHolidayId;
    }

    /**
     * Android finds this public static field named CREATOR to rebuild the object from a parcel.
     */
    public static final Creator<TimeAttendance> CREATOR = new Creator<TimeAttendance>() {
        @Override
        public TimeAttendance createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which reads the fields in order.
            return new TimeAttendance(in);
        }

        @Override
        public TimeAttendance[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new TimeAttendance[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors among the fields, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads; a null boxed number or date is written as
        // -1.
        dest.writeLong(timeAttendanceId);
        // Primitives go out as-is, with no sentinel.
        dest.writeLong(userId);
        // getTime gives epoch milliseconds; only that number crosses, so the reader builds a new
        // Date object, not this one.
        dest.writeLong(onDate != null ? onDate.getTime() : -1);
        dest.writeInt(shiftNo);
        // The conditional tests for null first, so a null status is never unboxed.
        dest.writeInt(attendanceStatus != null ? attendanceStatus : -1);
        dest.writeLong(validClockInTime != null ? validClockInTime.getTime() : -1);
        dest.writeLong(validClockOutTime != null ? validClockOutTime.getTime() : -1);
        dest.writeLong(validBreakStart != null ? validBreakStart.getTime() : -1);
        dest.writeLong(validBreakEnd != null ? validBreakEnd.getTime() : -1);
        dest.writeLong(timeBreakStart != null ? timeBreakStart.getTime() : -1);
        dest.writeLong(timeBreakEnd != null ? timeBreakEnd.getTime() : -1);
        // writeString accepts null, matching readString on the other side.
        dest.writeString(startRestTimeCode);
        dest.writeString(endRestTimeCode);
        dest.writeLong(clockInTime != null ? clockInTime.getTime() : -1);
        dest.writeInt(clockInStatus != null ? clockInStatus : -1);
        // The boxed Long is unboxed only when non-null and is written as a long, the width
        // readLong expects.
        dest.writeLong(clockInLocationId != null ? clockInLocationId : -1);
        // Primitive written raw; no null check is possible or needed.
        dest.writeInt(clockInLocationIdentifyType);
        dest.writeString(clockInLatitude);
        dest.writeString(clockInLongitude);
        // Written with writeInt to match the reader's readInt.
        dest.writeInt(clockInDistance != null ? clockInDistance : -1);
        dest.writeLong(clockInBeaconId != null ? clockInBeaconId : -1);
        // Clock-out block starts; it must keep the same order as the clock-in block and as the
        // reader.
        dest.writeLong(clockOutTime != null ? clockOutTime.getTime() : -1);
        dest.writeInt(clockOutStatus != null ? clockOutStatus : -1);
        dest.writeLong(clockOutLocationId != null ? clockOutLocationId : -1);
        dest.writeInt(clockOutLocationIdentifyType);
        dest.writeString(clockOutLatitude);
        dest.writeString(clockOutLongitude);
        // Same int width and -1 marker as the clock-in distance.
        dest.writeInt(clockOutDistance != null ? clockOutDistance : -1);
        dest.writeLong(clockOutBeaconId != null ? clockOutBeaconId : -1);
        // Log clock-in block, written in the order the reader expects.
        dest.writeLong(logClockInTime != null ? logClockInTime.getTime() : -1);
        dest.writeInt(logClockInStatus != null ? logClockInStatus : -1);
        dest.writeLong(logClockInLocationId != null ? logClockInLocationId : -1);
        dest.writeInt(logClockInLocationIdentifyType);
        dest.writeString(logClockInLatitude);
        dest.writeString(logClockInLongitude);
        dest.writeInt(logClockInDistance != null ? logClockInDistance : -1);
        dest.writeLong(logClockInBeaconId != null ? logClockInBeaconId : -1);
        // Log clock-out block.
        dest.writeLong(logClockOutTime != null ? logClockOutTime.getTime() : -1);
        dest.writeInt(logClockOutStatus != null ? logClockOutStatus : -1);
        dest.writeLong(logClockOutLocationId != null ? logClockOutLocationId : -1);
        dest.writeInt(logClockOutLocationIdentifyType);
        dest.writeString(logClockOutLatitude);
        dest.writeString(logClockOutLongitude);
        // Same encoding as the other distances.
        dest.writeInt(logClockOutDistance != null ? logClockOutDistance : -1);
        dest.writeLong(logClockOutBeaconId != null ? logClockOutBeaconId : -1);
        // Unusual codes and notes, each type before its note.
        dest.writeInt(unusualClockInType);
        dest.writeString(unusualClockInNote);
        dest.writeInt(unusualClockOutType);
        dest.writeString(unusualClockOutNote);
        // Submit type as a plain int.
        dest.writeInt(submitClockTimeType);
        // Holiday id last, as a long with the -1 marker for null.
        dest.writeLong(holidayId != null ? holidayId : -1);
    }
}
