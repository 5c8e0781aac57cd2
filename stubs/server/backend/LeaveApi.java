package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Leave of the stand-in backend (a replacement of the app's company server for runs and tests here): periods and
 * amounts are worked out from the requester's shift rows (a day's working time, its rest excluded), requests wait
 * for the requester's approver, who approves or rejects them; an approved full-day leave marks the shift rows
 * LeaveFullDay. Both sides get a Notification (LeaveRequest / LeaveApprove).
 */
final class LeaveApi {
    private LeaveApi() {
    }

    // enumLeaveStatus
    static final int DRAFT = 1, WAITING = 2, APPROVED = 3, REJECTED = 4;

    static void routes(Router r) {
        r.add("GET", "Leave/GetLeavePeriod/{leaveTypeID}/{leaveDay}/{partDate}/{onDate}", LeaveApi::period);
        r.add("GET", "Leave/GetLeaveText/{leaveTypeID}/{startLeave}/{endLeave}", LeaveApi::text);
        r.add("GET", "Leave/{id}", LeaveApi::get);
        r.add("GET", "Leave/GetLeave4UserLeaveList/{date}/{getAll}", LeaveApi::myList);
        r.add("GET", "Leave/GetLeave5ApproveList/{date}/{getAll}", LeaveApi::approveList);
        r.add("POST", "Leave", q -> save(q, true));
        r.add("PUT", "Leave", q -> save(q, false));
        r.add("DELETE", "Leave/{id}", LeaveApi::delete);
        r.add("PUT", "Leave/Approve", q -> decide(q, APPROVED));
        r.add("PUT", "Leave/Reject", q -> decide(q, REJECTED));
        r.add("GET", "LeaveSummary/GetYearStatWithLocale/{year}/{id}/{language}", LeaveApi::yearStat);
    }

    static boolean live(JsonObject leave) {
        return !"Y".equals(Json.s(leave, "IsDeleted"));
    }

    private static boolean countsHolidays(JsonObject type) {
        return "Y".equals(Json.s(type, "IsCntHoliday"));
    }

    /** Working minutes of userId between start and end (days off only when the type counts them). */
    static long minutes(Store s, long userId, Date start, Date end, boolean withDaysOff) {
        long m = 0;
        for (Date d = Dates.day(start); !d.after(end); d = Dates.addDays(d, 1)) {
            for (JsonObject ta : Shifts.rows(s, userId, d))
                if (withDaysOff || Shifts.isWorkday(s, ta)) m += Shifts.workMinutes(ta, start, end);
        }
        return m;
    }

    static long dayMinutes(Store s, long userId) {
        return Math.max(1, Shifts.dayMinutes(Shifts.row(s, userId, new Date())));
    }

    /**
     * The app's leave text: "{0}" day, "{1}" hour, "{2}" minute, "{3}" half, "{4}" half day, e.g. "1{0} 2{1}",
     * "{4}" or "2{0} {3}".
     */
    static String text(long minutes, long dayMinutes) {
        long days = minutes / dayMinutes, rest = minutes % dayMinutes;
        if (rest != 0 && rest * 2 == dayMinutes) return days == 0 ? "{4}" : days + "{0} {3}";
        List<String> parts = new ArrayList<>();
        if (days > 0) parts.add(days + "{0}");
        if (rest / 60 > 0) parts.add(rest / 60 + "{1}");
        if (rest % 60 > 0) parts.add(rest % 60 + "{2}");
        return parts.isEmpty() ? "0{0}" : String.join(" ", parts);
    }

    /**
     * Data.Data = [{StartDate, EndDate}]: the shift time of leaveDay days (0.5 = the first or second half, partDate 1/2)
     * from onDate; up to one day, one period per shift of onDate, for the requester to pick from.
     */
    private static Reply period(Req r) {
        Store s = r.store;
        JsonObject type = s.get("MasLeaveType", r.get("leaveTypeID"));
        if (type == null) return Reply.error("Please choose a leave type.");
        double days = Double.parseDouble(r.get("leaveDay"));
        int part = r.getInt("partDate");
        Date on = Dates.parse(r.get("onDate"));
        if (on == null) return Reply.error("Please choose the day of the leave.");
        boolean daysOff = countsHolidays(type);
        JsonObject first = Shifts.row(s, r.userId, on);
        if (!daysOff && !Shifts.isWorkday(s, first)) return Reply.error("The chosen day is not a working day.");
        Date start, end;
        if (days <= 1) {
            List<JsonObject> periods = new ArrayList<>();
            for (JsonObject ta : Shifts.rows(s, r.userId, on)) {
                start = days < 1 && part == 2 ? Json.d(ta, "ValidBreakEnd") : Json.d(ta, "ValidClockInTime");
                end = days < 1 && part != 2 ? Json.d(ta, "ValidBreakStart") : Json.d(ta, "ValidClockOutTime");
                periods.add(Json.obj("StartDate", start, "EndDate", end));
            }
            return Reply.okData(periods);
        } else {
            int left = (int) Math.ceil(days);
            JsonObject last = first;
            for (Date d = Dates.day(on); left > 0; d = Dates.addDays(d, 1)) {
                JsonObject ta = Shifts.row(s, r.userId, d);
                if (daysOff || Shifts.isWorkday(s, ta)) {
                    last = ta;
                    left--;
                }
            }
            start = Json.d(first, "ValidClockInTime");
            end = Json.d(last, "ValidClockOutTime");
        }
        return Reply.okData(Collections.singletonList(Json.obj("StartDate", start, "EndDate", end)));
    }

    /** Data.Data = the leave text of the working time between startLeave and endLeave. */
    private static Reply text(Req r) {
        Store s = r.store;
        JsonObject type = s.get("MasLeaveType", r.get("leaveTypeID"));
        if (type == null) return Reply.error("Please choose a leave type.");
        Date start = Dates.parse(r.get("startLeave")), end = Dates.parse(r.get("endLeave"));
        if (start == null || end == null || !end.after(start)) return Reply.error("The end of the leave must be after its start.");
        return Reply.okData(text(minutes(s, r.userId, start, end, countsHolidays(type)), dayMinutes(s, r.userId)));
    }

    /** The LeaveModel of a leave: the row plus ExternalOnDate (its shift day); utc gives the UTC-wall-clock dates GET Leave/{id} sends. */
    static JsonObject model(JsonObject leave, boolean utc) {
        JsonObject m = Json.copy(leave);
        Date start = Json.d(leave, "StartDate");
        if (start != null) Json.put(m, "ExternalOnDate", Dates.day(start));
        if (utc) {
            for (String k : new String[]{"StartDate", "EndDate", "ApproveTime", "CreateTime"})
                if (Json.has(m, k)) Json.put(m, k, Dates.fmtUtcWall(Json.d(m, k)));
        }
        return m;
    }

    private static boolean mayRead(Store s, long caller, JsonObject leave) {
        return Json.l(leave, "UserID") == caller || Users.approves(s, caller, Json.l(leave, "UserID"));
    }

    /** Data.Data = [the leave] (empty when not found) and AssignedWorkingHour beside Data. */
    private static Reply get(Req r) {
        Store s = r.store;
        JsonObject leave = s.get("Leave", r.get("id"));
        List<JsonObject> list = new ArrayList<>();
        double hours = dayMinutes(s, r.userId) / 60.0;
        if (leave != null && live(leave) && mayRead(s, r.userId, leave)) {
            list.add(model(leave, true));
            hours = dayMinutes(s, Json.l(leave, "UserID")) / 60.0;
        }
        JsonObject o = Json.obj("Result", Reply.result(Reply.SUCCESS, null), "AssignedWorkingHour", hours,
                "Data", Json.obj("Data", list));
        return Reply.json(200, o);
    }

    /** The caller's leaves of a year (date = "2024"), with status getAll (0 = all). */
    private static Reply myList(Req r) {
        int year = parseYear(r.get("date"));
        int status = AttendanceApi.parseStatus(r.get("getAll"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : r.store.all("Leave")) {
            if (!live(l) || Json.l(l, "UserID") != r.userId) continue;
            if (status != 0 && Json.i(l, "LeaveStatus") != status) continue;
            if (Json.d(l, "StartDate") == null || Dates.field(Json.d(l, "StartDate"), Calendar.YEAR) != year) continue;
            out.add(model(l, false));
        }
        return Reply.okData(out);
    }

    private static int parseYear(String v) {
        Date d = Dates.parse(v);
        if (d != null) return Dates.field(d, Calendar.YEAR);
        int y = Integer.parseInt(v.trim());
        return y > 2400 ? y - 543 : y;
    }

    /** Leaves the caller approves that start in the month of date, with status getAll (0 = all). */
    private static Reply approveList(Req r) {
        Store s = r.store;
        Date month = Dates.parse(r.get("date"));
        int status = AttendanceApi.parseStatus(r.get("getAll"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : s.all("Leave")) {
            if (!live(l) || Json.i(l, "LeaveStatus") == DRAFT || !Users.approves(s, r.userId, Json.l(l, "UserID"))) continue;
            if (status != 0 && Json.i(l, "LeaveStatus") != status) continue;
            if (month != null && !AttendanceApi.sameMonth(Json.d(l, "StartDate"), month)) continue;
            out.add(model(l, false));
        }
        return Reply.okData(out);
    }

    /** Creates (POST) or changes (PUT, while it waits) the caller's leave; an optional "file" is its attachment. */
    private static Reply save(Req r, boolean create) {
        Store s = r.store;
        JsonObject in = r.json("Json");
        JsonObject type = s.get("MasLeaveType", Json.s(in, "LeaveTypeID"));
        if (type == null) return Reply.error("Please choose a leave type.");
        Date start = Json.d(in, "StartDate"), end = Json.d(in, "EndDate");
        if (start == null || end == null || !end.after(start)) return Reply.error("The end of the leave must be after its start.");
        JsonObject old = null;
        if (!create) {
            old = s.get("Leave", Json.s(in, "LeaveID"));
            if (old == null || !live(old) || Json.l(old, "UserID") != r.userId) return Reply.error("The leave was not found.");
            int st = Json.i(old, "LeaveStatus");
            if (st != WAITING && st != DRAFT) return Reply.error("An approved or rejected leave cannot be changed.");
        }
        long id = create ? 0 : Json.l(old, "LeaveID");
        for (JsonObject other : s.all("Leave")) {
            if (!live(other) || Json.l(other, "UserID") != r.userId || Json.l(other, "LeaveID") == id) continue;
            int st = Json.i(other, "LeaveStatus");
            if (st != WAITING && st != APPROVED) continue;
            if (start.before(Json.d(other, "EndDate")) && end.after(Json.d(other, "StartDate")))
                return Reply.error("The leave overlaps another leave from " + Dates.fmt(Json.d(other, "StartDate")).substring(0, 16).replace('T', ' ') + ".");
        }
        long minutes = minutes(s, r.userId, start, end, countsHolidays(type));
        if (minutes == 0) return Reply.error("There is no working time in the chosen period.");
        long dayMin = dayMinutes(s, r.userId);
        String file = r.keepFiles();
        JsonObject row = Json.copy(in);
        Json.put(row, "LeaveID", id);
        Json.put(row, "UserID", r.userId);
        Json.put(row, "LeaveStatus", WAITING);
        Json.put(row, "IsDeleted", "N");
        Json.put(row, "IsAdmin", "N");
        Json.put(row, "IsIncHoliday", countsHolidays(type) ? "Y" : "N");
        if (!Json.has(row, "IsAllDayLeave")) Json.put(row, "IsAllDayLeave", minutes % dayMin == 0 ? "Y" : "N");
        Json.put(row, "AmountDay", (double) minutes / dayMin);
        Json.put(row, "AmountTime", minutes);
        Json.put(row, "LeaveText", text(minutes, dayMin));
        Json.put(row, "AttnFile", file != null ? file : Json.s(in, "AttnFile"));
        Json.put(row, "CreateTime", create ? new Date() : Json.d(old, "CreateTime"));
        Json.put(row, "ApproveUserID", null);
        Json.put(row, "ApproveTime", null);
        Json.put(row, "NextApproverID", Users.approverOf(s, r.userId));
        Json.put(row, "NextApproverID2", null);
        if (create) s.insert("Leave", row);
        else s.touch("Leave", row);
        row = s.get("Leave", Json.s(row, "LeaveID"));
        NotificationApi.notify(s, r.userId, Users.approverOf(s, r.userId), NotificationApi.LEAVE_REQUEST,
                create ? "Leave request" : "Leave request changed",
                Users.fullName(s, r.userId) + " requests " + Json.s(type, "LeaveName") + " from "
                        + Dates.fmt(start).substring(0, 16).replace('T', ' ') + " to " + Dates.fmt(end).substring(0, 16).replace('T', ' ') + ".",
                Json.l(row, "LeaveID"));
        return Reply.okData(row);
    }

    /** The requester deletes a leave that still waits. */
    private static Reply delete(Req r) {
        Store s = r.store;
        JsonObject l = s.get("Leave", r.get("id"));
        if (l == null || !live(l) || Json.l(l, "UserID") != r.userId) return Reply.error("The leave was not found.");
        int st = Json.i(l, "LeaveStatus");
        if (st != WAITING && st != DRAFT) return Reply.error("An approved or rejected leave cannot be deleted.");
        Json.put(l, "IsDeleted", "Y");
        s.touch("Leave", l);
        return Reply.okData(l);
    }

    /** The approver approves a waiting leave, or rejects a waiting or approved one (Note = the approver's note). */
    private static Reply decide(Req r, int status) {
        Store s = r.store;
        JsonObject in = r.json("Json");
        JsonObject l = s.get("Leave", Json.s(in, "LeaveID"));
        if (l == null || !live(l)) return Reply.error("The leave was not found.");
        if (!Users.approves(s, r.userId, Json.l(l, "UserID"))) return Reply.error("You are not the approver of this leave.");
        int st = Json.i(l, "LeaveStatus");
        if (st != WAITING && !(status == REJECTED && st == APPROVED)) return Reply.error("This leave has already been decided.");
        Json.put(l, "LeaveStatus", status);
        Json.put(l, "ApproveUserID", r.userId);
        Json.put(l, "ApproveTime", new Date());
        if (Json.has(in, "Note")) Json.put(l, "Note", Json.s(in, "Note"));
        s.touch("Leave", l);
        markShifts(s, Json.l(l, "UserID"), Json.d(l, "StartDate"), Json.d(l, "EndDate"));
        JsonObject type = s.get("MasLeaveType", Json.s(l, "LeaveTypeID"));
        NotificationApi.notify(s, r.userId, Json.l(l, "UserID"), NotificationApi.LEAVE_APPROVE,
                "Leave " + (status == APPROVED ? "approved" : "rejected"),
                Users.fullName(s, r.userId) + (status == APPROVED ? " approved" : " rejected") + " your "
                        + (type == null ? "leave" : Json.s(type, "LeaveName")) + " from "
                        + Dates.fmt(Json.d(l, "StartDate")).substring(0, 10) + ".",
                Json.l(l, "LeaveID"));
        return Reply.okData(l);
    }

    /** Sets or clears LeaveFullDay on the user's shift rows of [from, to] after approved leave changed. */
    static void markShifts(Store s, long userId, Date from, Date to) {
        if (from == null || to == null) return;
        for (Date d = Dates.day(from); !d.after(to); d = Dates.addDays(d, 1)) {
            JsonObject ta = Shifts.row(s, userId, d);
            Date in = Json.d(ta, "ValidClockInTime"), out = Json.d(ta, "ValidClockOutTime");
            boolean covered = s.first("Leave", l -> live(l) && Json.l(l, "UserID") == userId && Json.i(l, "LeaveStatus") == APPROVED
                    && !Json.d(l, "StartDate").after(in) && !Json.d(l, "EndDate").before(out)) != null;
            int before = Json.i(ta, "AttendanceStatus");
            Json.put(ta, "AttendanceStatus", covered ? before | Shifts.LEAVE_FULL_DAY : before & ~Shifts.LEAVE_FULL_DAY);
            Shifts.recompute(s, ta);
            if (Json.i(ta, "AttendanceStatus") != before) s.touch("TimeAttendance", ta);
        }
    }

    /** Leaves waiting for the caller's approval (the drawer counter). */
    static int waitingFor(Store s, long caller) {
        return s.find("Leave", l -> live(l) && Json.i(l, "LeaveStatus") == WAITING && Users.approves(s, caller, Json.l(l, "UserID"))).size();
    }

    /**
     * Data.Data = per active leave type (for the user's sex): the year's approved amount against the type's
     * allowance (MaxLeaveDay), with the amount as text in the language asked (1 Thai, else English).
     */
    private static Reply yearStat(Req r) {
        Store s = r.store;
        int year = r.getInt("year");
        long userId = r.getLong("id");
        if (userId != r.userId && !Users.approves(s, r.userId, userId)) return Reply.error("You may not see this user's leave.");
        boolean thai = r.getInt("language") == 1;
        int sex = Json.i(Users.contact(s, userId), "Sex");
        long dayMin = dayMinutes(s, userId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject type : s.all("MasLeaveType")) {
            if (!"Y".equals(Json.s(type, "IsActive"))) continue;
            int allowed = Json.i(type, "SexAllowance");
            if (allowed != 0 && sex != 0 && allowed != sex) continue;
            long typeId = Json.l(type, "LeaveTypeID");
            long used = 0;
            for (JsonObject l : s.all("Leave")) {
                if (!live(l) || Json.l(l, "UserID") != userId || Json.l(l, "LeaveTypeID") != typeId || Json.i(l, "LeaveStatus") != APPROVED)
                    continue;
                Date st = Json.d(l, "StartDate");
                if (st == null || Dates.field(st, Calendar.YEAR) != year) continue;
                used += minutes(s, userId, st, Json.d(l, "EndDate"), countsHolidays(type));
            }
            double max = Json.has(type, "MaxLeaveDay") ? Json.dbl(type, "MaxLeaveDay") : 0;
            out.add(Json.obj(
                    "LeaveSummaryID", userId * 1000 + typeId,
                    "UserID", userId,
                    "LeaveTypeID", typeId,
                    "LeaveName", Json.s(type, "LeaveName"),
                    "OnYear", year,
                    "AutoAmt", max,
                    "OverrideAmt", max,
                    "CarryAmt", 0.0,
                    "AmountDay", (double) used / dayMin,
                    "AmountTime", (double) used,
                    "AmountDayText", friendly(used, dayMin, thai, false),
                    "AmountDayTextOmitFullDay", friendly(used, dayMin, thai, true)));
        }
        return Reply.okData(out);
    }

    private static String friendly(long minutes, long dayMin, boolean thai, boolean omitDays) {
        long days = minutes / dayMin, rest = minutes % dayMin;
        List<String> parts = new ArrayList<>();
        if (days > 0 && !omitDays) parts.add(days + (thai ? " วัน" : days == 1 ? " day" : " days"));
        if (rest / 60 > 0) parts.add(rest / 60 + (thai ? " ชั่วโมง" : " hr"));
        if (rest % 60 > 0) parts.add(rest % 60 + (thai ? " นาที" : " min"));
        if (parts.isEmpty()) return omitDays && days > 0 ? "" : (thai ? "0 วัน" : "0 days");
        return String.join(" ", parts).toLowerCase(Locale.ROOT);
    }
}
