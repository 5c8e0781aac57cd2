package backend;

import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The day's shift rows (TimeAttendance) of the stand-in backend (a replacement of the app's company server for runs
 * and tests here): one row per user per day (a day may hold further shifts), generated around today from the seed's
 * shift times and extended on demand, and the attendance flags (enumAttendanceStatus bits, enumClockInStatus /
 * enumClockOutStatus) recomputed from the clock times after every write.
 */
final class Shifts {
    private Shifts() {
    }

    // enumAttendanceStatus bits
    static final int ON_TIME = 1, LATE = 2, EARLY = 4, ABSENCE = 8, HOLIDAY = 16, LEAVE_FULL_DAY = 32, WEEKEND = 64,
            WORKDAY = 128;
    // enumClockInStatus / enumClockOutStatus
    static final int CLOCK_NORMAL = 1, CLOCK_LATE_OR_EARLY = 2;

    static String setting(Store s, String name, String def) {
        String v = Json.s(s.settings, name);
        return v == null ? def : v;
    }

    static String shiftStart(Store s) {
        return setting(s, "ShiftStart", "08:30");
    }

    static String shiftEnd(Store s) {
        return setting(s, "ShiftEnd", "17:30");
    }

    static String restStart(Store s) {
        return setting(s, "RestStart", "12:00");
    }

    static String restEnd(Store s) {
        return setting(s, "RestEnd", "13:00");
    }

    static JsonObject holidayOn(Store s, Date day) {
        return s.first("Holiday", h -> Dates.sameDay(Json.d(h, "HolidayDate"), day));
    }

    static boolean isWeekend(Date day) {
        int dow = Dates.field(day, Calendar.DAY_OF_WEEK);
        return dow == Calendar.SATURDAY || dow == Calendar.SUNDAY;
    }

    /** userId's row for the day of d, made (and fed to the next sync) when missing. */
    static JsonObject row(Store s, long userId, Date d) {
        Date day = Dates.day(d);
        JsonObject ta = s.first("TimeAttendance", t -> Json.l(t, "UserID") == userId && Dates.sameDay(Json.d(t, "OnDate"), day));
        if (ta != null) return ta;
        ta = newRow(s, userId, day);
        recompute(s, ta);
        return s.insert("TimeAttendance", ta);
    }

    /** All of userId's shift rows of the day of d (a day may hold several shifts), by ShiftNo. */
    static List<JsonObject> rows(Store s, long userId, Date d) {
        Date day = Json.d(row(s, userId, d), "OnDate");
        List<JsonObject> out = s.find("TimeAttendance", t -> Json.l(t, "UserID") == userId && Dates.sameDay(Json.d(t, "OnDate"), day));
        out.sort(Comparator.comparingInt(t -> Json.i(t, "ShiftNo")));
        return out;
    }

    /** The shift of a day, without clock times. */
    static JsonObject newRow(Store s, long userId, Date day) {
        JsonObject ta = Json.obj(
                "UserID", userId,
                "OnDate", day,
                "ShiftNo", 1,
                "ValidClockInTime", Dates.at(day, shiftStart(s)),
                "ValidClockOutTime", Dates.at(day, shiftEnd(s)),
                "ValidBreakStart", Dates.at(day, restStart(s)),
                "ValidBreakEnd", Dates.at(day, restEnd(s)),
                "StartRestTimeCode", restStart(s),
                "EndRestTimeCode", restEnd(s),
                "ClockInLocationIdentifyType", 0,
                "ClockOutLocationIdentifyType", 0,
                "SubmitClockTimeType", 0);
        JsonObject h = holidayOn(s, day);
        if (h != null) Json.put(ta, "HolidayID", Json.l(h, "HolidayID"));
        return ta;
    }

    static boolean isWorkday(Store s, JsonObject ta) {
        Date day = Json.d(ta, "OnDate");
        return !isWeekend(day) && holidayOn(s, day) == null;
    }

    /**
     * Sets AttendanceStatus and the clock statuses from the clock times: a clock-in after the valid one is late, a
     * clock-out before the valid one early; a past workday without clocks and without full-day leave is an absence.
     * The LeaveFullDay bit is kept as it was (LeaveApi sets it).
     */
    static void recompute(Store s, JsonObject ta) {
        Date day = Json.d(ta, "OnDate");
        int status = Json.i(ta, "AttendanceStatus") & LEAVE_FULL_DAY;
        if (isWeekend(day)) status |= WEEKEND;
        else if (holidayOn(s, day) != null) status |= HOLIDAY;
        else status |= WORKDAY;
        Date in = Json.d(ta, "ClockInTime"), out = Json.d(ta, "ClockOutTime");
        Date validIn = Json.d(ta, "ValidClockInTime"), validOut = Json.d(ta, "ValidClockOutTime");
        boolean late = false, early = false;
        if (in != null) {
            late = validIn != null && in.after(validIn);
            Json.put(ta, "ClockInStatus", late ? CLOCK_LATE_OR_EARLY : CLOCK_NORMAL);
        } else {
            Json.put(ta, "ClockInStatus", 0);
        }
        if (out != null) {
            early = validOut != null && out.before(validOut);
            Json.put(ta, "ClockOutStatus", early ? CLOCK_LATE_OR_EARLY : CLOCK_NORMAL);
        } else {
            Json.put(ta, "ClockOutStatus", 0);
        }
        if (late) status |= LATE;
        if (early) status |= EARLY;
        if (in != null && !late && !early) status |= ON_TIME;
        boolean past = day.before(Dates.today());
        if ((status & WORKDAY) != 0 && past && in == null && out == null && (status & LEAVE_FULL_DAY) == 0) status |= ABSENCE;
        Json.put(ta, "AttendanceStatus", status);
    }

    /** Minutes of [from, to) that fall in the row's shift, rest excluded. */
    static long workMinutes(JsonObject ta, Date from, Date to) {
        Date a = Json.d(ta, "ValidClockInTime"), b = Json.d(ta, "ValidClockOutTime");
        Date rs = Json.d(ta, "ValidBreakStart"), re = Json.d(ta, "ValidBreakEnd");
        long m = overlap(a, b, from, to);
        if (rs != null && re != null) m -= overlap(rs, re, max(a, from), min(b, to));
        return Math.max(0, m);
    }

    /** Minutes of a full shift day. */
    static long dayMinutes(JsonObject ta) {
        return workMinutes(ta, Json.d(ta, "ValidClockInTime"), Json.d(ta, "ValidClockOutTime"));
    }

    static long overlap(Date a1, Date a2, Date b1, Date b2) {
        if (a1 == null || a2 == null || b1 == null || b2 == null) return 0;
        long s = Math.max(a1.getTime(), b1.getTime()), e = Math.min(a2.getTime(), b2.getTime());
        return e > s ? (e - s) / 60000 : 0;
    }

    static Date max(Date a, Date b) {
        return a.after(b) ? a : b;
    }

    static Date min(Date a, Date b) {
        return a.before(b) ? a : b;
    }
}
