package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reports of the stand-in backend (a replacement of the app's company server for runs and tests here), over the
 * caller's team (the caller and the people they manage; everyone for an admin): the day's attendance per person, the
 * day's leave, and each member's latest clocked position of a day for the map.
 */
final class ReportApi {
    private ReportApi() {
    }

    static void routes(Router r) {
        r.add("GET", "TimeAttendance/GetAttendanceForMobileTodayReport/{date}/{attendanceStatus}/{overDistanceOnly}", ReportApi::attendance);
        r.add("GET", "Leave/GetByDate/{date}/{getAll}", ReportApi::leave);
        r.add("GET", "Main/GetLatestLocation/{date}", ReportApi::latestLocation);
    }

    /**
     * Data.Data = a line per team member for the day's shift {UserID, DepartmentName, WorkPositionName (the
     * contact's, if any), ClockInTime, ClockOutTime, AttendanceStatus}. A workday shift that began without a clock-in
     * and without full-day leave counts as an absence already. attendanceStatus (enumAttendanceStatus bits, 0 = all)
     * keeps lines having any of the bits, overDistanceOnly "Y" those clocked farther than ValidDistance.
     */
    private static Reply attendance(Req r) {
        Store s = r.store;
        Date day = Dates.parse(r.get("date"));
        if (day == null) return Reply.error("Please choose a day.");
        int bits = r.getInt("attendanceStatus");
        boolean far = "Y".equalsIgnoreCase(r.get("overDistanceOnly")) || "true".equalsIgnoreCase(r.get("overDistanceOnly"));
        List<JsonObject> out = new ArrayList<>();
        for (long userId : Users.team(s, r.userId)) {
            JsonObject ta = Shifts.row(s, userId, day);
            int status = Json.i(ta, "AttendanceStatus");
            Date validIn = Json.d(ta, "ValidClockInTime");
            if ((status & Shifts.WORKDAY) != 0 && (status & Shifts.LEAVE_FULL_DAY) == 0 && !Json.has(ta, "ClockInTime")
                    && validIn != null && validIn.before(new Date())) status |= Shifts.ABSENCE;
            if (bits != 0 && (status & bits) == 0) continue;
            if (far) {
                String v = Users.env(s, userId, "ValidDistance");
                double valid = v == null ? 200 : Double.parseDouble(v);
                if (Json.dbl(ta, "ClockInDistance") <= valid && Json.dbl(ta, "ClockOutDistance") <= valid) continue;
            }
            JsonObject c = Users.contact(s, userId);
            out.add(Json.obj("UserID", userId, "DepartmentName", Json.s(c, "DepartmentName"),
                    "WorkPositionName", Json.s(c, "WorkPositionName"), "ClockInTime", Json.d(ta, "ClockInTime"),
                    "ClockOutTime", Json.d(ta, "ClockOutTime"), "AttendanceStatus", status));
        }
        return Reply.okData(out);
    }

    /** Data.Data = the team's leave covering the day: approved only, or every waiting and approved one when getAll is "Y". */
    private static Reply leave(Req r) {
        Store s = r.store;
        Date day = Dates.parse(r.get("date"));
        if (day == null) return Reply.error("Please choose a day.");
        Date from = Dates.day(day), to = Dates.addDays(from, 1);
        boolean all = "Y".equalsIgnoreCase(r.get("getAll")) || "true".equalsIgnoreCase(r.get("getAll"));
        List<Long> team = new ArrayList<>(Users.team(s, r.userId));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : s.all("Leave")) {
            if (!LeaveApi.live(l) || !team.contains(Json.l(l, "UserID"))) continue;
            int st = Json.i(l, "LeaveStatus");
            if (!(st == LeaveApi.APPROVED || (all && st == LeaveApi.WAITING))) continue;
            if (Json.d(l, "StartDate").before(to) && Json.d(l, "EndDate").after(from)) out.add(LeaveApi.model(l, false));
        }
        return Reply.okData(out);
    }

    /** Data.Data = per team member clocked that day: the latest clock's position {UserID, FName, LName, Latitude, Longitude, PhotoFile, ClockTime}. */
    private static Reply latestLocation(Req r) {
        Store s = r.store;
        Date day = Dates.parse(r.get("date"));
        if (day == null) return Reply.error("Please choose a day.");
        List<JsonObject> out = new ArrayList<>();
        for (long userId : Users.team(s, r.userId)) {
            JsonObject ta = s.first("TimeAttendance", t -> Json.l(t, "UserID") == userId && Dates.sameDay(Json.d(t, "OnDate"), day));
            if (ta == null) continue;
            String side = Json.has(ta, "ClockOutTime") ? "Out" : Json.has(ta, "ClockInTime") ? "In" : null;
            if (side == null) continue;
            String lat = Json.s(ta, "Clock" + side + "Latitude"), lon = Json.s(ta, "Clock" + side + "Longitude");
            if (lat == null || lon == null) {
                JsonObject loc = s.get("MasLocation", Json.s(ta, "Clock" + side + "LocationID"));
                if (loc == null) continue;
                lat = Json.s(loc, "Latitude");
                lon = Json.s(loc, "Longitude");
            }
            JsonObject c = Users.contact(s, userId);
            out.add(Json.obj("UserID", userId, "FName", Json.s(c, "FName"), "LName", Json.s(c, "LName"),
                    "Latitude", lat, "Longitude", lon, "PhotoFile", Json.s(c, "PhotoFile"),
                    "ClockTime", Json.d(ta, "Clock" + side + "Time")));
        }
        return Reply.okData(out);
    }
}
