package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Overtime requests of the stand-in backend (a replacement of the app's company server for runs and tests here):
 * the overtime of a request is its time outside the requester's shifts, per day (1.5 on a workday, 3.0 on a day
 * off); requests wait for the requester's approver, who approves or rejects them, and both sides get a Notification
 * (OTRequest / OTApprove).
 */
final class OvertimeApi {
    private OvertimeApi() {
    }

    // enumOtStatus
    static final int WAITING = 1, APPROVED = 2, REJECTED = 3;

    static void routes(Router r) {
        r.add("POST", "RequestOvertime", q -> save(q, true));
        r.add("PUT", "RequestOvertime", q -> save(q, false));
        r.add("GET", "RequestOvertime/{id}", OvertimeApi::get);
        r.add("POST", "RequestOvertime/GetStoreCalOTHour", OvertimeApi::calc);
        r.add("POST", "RequestOvertime/GetClockTime", OvertimeApi::clockTime);
        r.add("PUT", "RequestOvertime/Approve", q -> decide(q, APPROVED));
        r.add("PUT", "RequestOvertime/Reject", q -> decide(q, REJECTED));
        r.add("DELETE", "RequestOvertime/{id}", OvertimeApi::delete);
        r.add("GET", "RequestOvertime/GetByParams/{mode}/{date}/{status}", OvertimeApi::list);
    }

    /** The item the app reads: the row plus the requester's name and photo and the project's name. */
    private static JsonObject item(Store s, JsonObject ot) {
        JsonObject o = Json.copy(ot);
        long userId = Json.l(ot, "UserID");
        Json.put(o, "ExternalContactFullName", Users.fullName(s, userId));
        Json.put(o, "ExternalContactPhotoFile", Users.photo(s, userId));
        JsonObject p = s.get("MasProject", Json.s(ot, "ProjectID"));
        Json.put(o, "ProjectName", p == null ? null : Json.s(p, "ProjectName"));
        return o;
    }

    /**
     * Per day of [start, end): {TimeAttendanceID, CurrentHour, OTRateType, OTRate, ErrMsg, TimeSpanCurrentHour}; on a
     * workday the time inside any of the day's shifts is not overtime.
     */
    static List<JsonObject> perDay(Store s, long userId, Date start, Date end) {
        List<JsonObject> out = new ArrayList<>();
        for (Date d = Dates.day(start); d.before(end); d = Dates.addDays(d, 1)) {
            List<JsonObject> shifts = Shifts.rows(s, userId, d);
            JsonObject ta = shifts.get(0);
            Date from = Shifts.max(start, d), to = Shifts.min(end, Dates.addDays(d, 1));
            boolean workday = Shifts.isWorkday(s, ta);
            long minutes = Shifts.overlap(from, to, from, to);
            if (workday)
                for (JsonObject shift : shifts)
                    minutes -= Shifts.overlap(Json.d(shift, "ValidClockInTime"), Json.d(shift, "ValidClockOutTime"), from, to);
            if (minutes <= 0) continue;
            out.add(Json.obj(
                    "TimeAttendanceID", Json.l(ta, "TimeAttendanceID"),
                    "CurrentHour", minutes / 60.0,
                    "OTRateType", workday ? 1 : 2,
                    "OTRate", workday ? 1.5 : 3.0,
                    "ErrMsg", "",
                    "TimeSpanCurrentHour", String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60)));
        }
        return out;
    }

    private static String problem(Store s, long userId, Date start, Date end) {
        if (start == null || end == null) return "Please choose the start and the end.";
        if (!end.after(start)) return "The end must be after the start.";
        if (perDay(s, userId, start, end).isEmpty()) return "The chosen time is inside working hours.";
        return null;
    }

    private static Reply calc(Req r) {
        JsonObject in = r.json("Json");
        long userId = Json.l(in, "UserID") == 0 ? r.userId : Json.l(in, "UserID");
        Date start = Json.d(in, "OtStart"), end = Json.d(in, "OtEnd");
        String problem = problem(r.store, userId, start, end);
        if (problem != null) return Reply.okData(Collections.singletonList(Json.obj("ErrMsg", problem)));
        return Reply.okData(perDay(r.store, userId, start, end));
    }

    /**
     * Data.Data = the requester's clock times on the day the overtime starts, a line per shift of the day, e.g.
     * "08:21 - 17:35".
     */
    private static Reply clockTime(Req r) {
        JsonObject in = r.json("Json");
        long userId = Json.l(in, "UserID") == 0 ? r.userId : Json.l(in, "UserID");
        Date start = Json.d(in, "OtStart");
        if (start == null) return Reply.okData("-");
        List<String> lines = new ArrayList<>();
        for (JsonObject ta : Shifts.rows(r.store, userId, start))
            lines.add(Dates.hhmm(Json.d(ta, "ClockInTime")) + " - " + Dates.hhmm(Json.d(ta, "ClockOutTime")));
        return Reply.okData(String.join("\n", lines));
    }

    /** The caller's request (OtUserID) is created, or changed while it waits; the approver is notified. */
    private static Reply save(Req r, boolean create) {
        Store s = r.store;
        JsonObject in = r.json("Json");
        if (r.getLong("OtUserID") != r.userId) return Reply.error("Overtime can only be requested for yourself.");
        Date start = Json.d(in, "OtStart"), end = Json.d(in, "OtEnd");
        String problem = problem(s, r.userId, start, end);
        if (problem != null) return Reply.error(problem);
        JsonObject old = null;
        if (!create) {
            old = s.get("RequestOvertime", Json.s(in, "OtRequestID"));
            if (old == null || Json.l(old, "UserID") != r.userId) return Reply.error("The request was not found.");
            if (Json.i(old, "OtStatus") != WAITING) return Reply.error("An approved or rejected request cannot be changed.");
        }
        long id = create ? 0 : Json.l(old, "OtRequestID");
        for (JsonObject other : s.all("RequestOvertime")) {
            if (Json.l(other, "UserID") != r.userId || Json.l(other, "OtRequestID") == id || Json.i(other, "OtStatus") == REJECTED) continue;
            if (start.before(Json.d(other, "OtEnd")) && end.after(Json.d(other, "OtStart")))
                return Reply.error("The time overlaps another overtime request.");
        }
        JsonObject row = Json.copy(in);
        for (String k : new String[]{"ProjectName", "ExternalContactFullName", "ExternalContactPhotoFile"}) row.remove(k);
        Json.put(row, "OtRequestID", id);
        Json.put(row, "UserID", r.userId);
        Json.put(row, "OtStatus", WAITING);
        Json.put(row, "CreateTime", create ? new Date() : Json.d(old, "CreateTime"));
        if (create) s.insert("RequestOvertime", row);
        else s.touch("RequestOvertime", row);
        NotificationApi.notify(s, r.userId, Users.approverOf(s, r.userId), NotificationApi.OT_REQUEST,
                create ? "Overtime request" : "Overtime request changed",
                Users.fullName(s, r.userId) + " requests overtime from " + Dates.fmt(start).substring(0, 16).replace('T', ' ')
                        + " to " + Dates.fmt(end).substring(0, 16).replace('T', ' ') + ".",
                Json.l(row, "OtRequestID"));
        return Reply.okData(item(s, row));
    }

    private static boolean mayRead(Store s, long caller, JsonObject ot) {
        return Json.l(ot, "UserID") == caller || Users.approves(s, caller, Json.l(ot, "UserID"));
    }

    /** Data.Data = the request, or none when not found. */
    private static Reply get(Req r) {
        JsonObject ot = r.store.get("RequestOvertime", r.get("id"));
        return Reply.ok(Json.obj("Data", ot == null || !mayRead(r.store, r.userId, ot) ? null : item(r.store, ot)));
    }

    /** The approver approves or rejects a waiting request (Reason = the approver's note). */
    private static Reply decide(Req r, int status) {
        Store s = r.store;
        JsonObject in = r.json("Json");
        JsonObject ot = s.get("RequestOvertime", Json.s(in, "OtRequestID"));
        if (ot == null) return Reply.error("The request was not found.");
        if (!Users.approves(s, r.userId, Json.l(ot, "UserID"))) return Reply.error("You are not the approver of this request.");
        if (Json.i(ot, "OtStatus") != WAITING) return Reply.error("This request has already been decided.");
        Json.put(ot, "OtStatus", status);
        Json.put(ot, "ApproveUserID", r.userId);
        Json.put(ot, "ApproveTime", new Date());
        if (Json.has(in, "Reason")) Json.put(ot, "Reason", Json.s(in, "Reason"));
        s.touch("RequestOvertime", ot);
        NotificationApi.notify(s, r.userId, Json.l(ot, "UserID"), NotificationApi.OT_APPROVE,
                "Overtime " + (status == APPROVED ? "approved" : "rejected"),
                Users.fullName(s, r.userId) + (status == APPROVED ? " approved" : " rejected") + " your overtime of "
                        + Dates.fmt(Json.d(ot, "OtStart")).substring(0, 10) + ".",
                Json.l(ot, "OtRequestID"));
        return Reply.okData(item(s, ot));
    }

    /** The requester withdraws a waiting request. */
    private static Reply delete(Req r) {
        JsonObject ot = r.store.get("RequestOvertime", r.get("id"));
        if (ot == null || Json.l(ot, "UserID") != r.userId) return Reply.error("The request was not found.");
        if (Json.i(ot, "OtStatus") != WAITING) return Reply.error("An approved or rejected request cannot be deleted.");
        r.store.remove("RequestOvertime", Json.l(ot, "OtRequestID"));
        return Reply.ok(null);
    }

    /** mode 2: the caller's requests, mode 1: those the caller approves; of the month of date ("-" for all), status (0 = all). */
    private static Reply list(Req r) {
        Store s = r.store;
        boolean mine = r.getInt("mode") == 2;
        Date month = Dates.parse(r.get("date"));
        int status = AttendanceApi.parseStatus(r.get("status"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ot : s.all("RequestOvertime")) {
            long owner = Json.l(ot, "UserID");
            if (mine ? owner != r.userId : !Users.approves(s, r.userId, owner)) continue;
            if (status != 0 && Json.i(ot, "OtStatus") != status) continue;
            if (month != null && !AttendanceApi.sameMonth(Json.d(ot, "OtStart"), month)) continue;
            out.add(item(s, ot));
        }
        return Reply.okData(out);
    }

    /** Requests waiting for the caller's approval (the drawer counter). */
    static int waitingFor(Store s, long caller) {
        return s.find("RequestOvertime", ot -> Json.i(ot, "OtStatus") == WAITING && Users.approves(s, caller, Json.l(ot, "UserID"))).size();
    }
}
