package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Time attendance of the stand-in backend (a replacement of the app's company server for runs and tests here):
 * clock-in/out and stamps record the server's time on the user's shift row of the day (an already-clocked side
 * answers ERROR_DUPLICATED_ITEM), breaks likewise, late or re-made clock times are either set directly (PUT
 * TimeAttendance) or requested (RequestAttendance) and applied when the user's approver approves them.
 */
final class AttendanceApi {
    private AttendanceApi() {
    }

    // enumSubmitClockTimeType
    static final int CLOCK_IN = 1, CLOCK_OUT = 2, MADE_LATE_IN = 3, MADE_LATE_OUT = 4, REMADE_IN = 5, REMADE_OUT = 6;
    // enumLocationIdentifyType
    static final int IDENTIFY_GPS = 1;
    // enumUnusualClockTimeType
    static final int MADE_LATER = 1, REMADE = 2;
    // enumRequestStatus
    static final int WAIT = 1, APPROVED = 2, REJECTED = 3;
    // enumRequestType
    static final int REQUEST_CLOCK_IN = 1;
    // enumClockTimeStatus
    static final int TIME_NORMAL = 1, TIME_LATE_OR_EARLY = 2;

    private static final String[] LOCATION_FIELDS = {"LocationID", "LocationIdentifyType", "Latitude", "Longitude", "Distance", "BeaconID"};
    private static final String[] LOG_FIELDS = {"Time", "Status", "LocationID", "LocationIdentifyType", "Latitude", "Longitude", "Distance", "BeaconID"};

    static void routes(Router r) {
        r.add("PUT", "TimeAttendance", AttendanceApi::submit);
        r.add("PUT", "TimeAttendance/StampAttendance", AttendanceApi::stamp);
        r.add("PUT", "TimeAttendance/StampTimeBreak", AttendanceApi::stampBreak);
        r.add("POST", "AttendancePhoto", AttendanceApi::photo);
        r.add("GET", "TimeAttendance/{id}", AttendanceApi::get);
        r.add("POST", "RequestAttendance", AttendanceApi::request);
        r.add("GET", "RequestAttendance/{id}", AttendanceApi::getRequest);
        r.add("PUT", "RequestAttendance/Approve", q -> decide(q, APPROVED));
        r.add("PUT", "RequestAttendance/Reject", q -> decide(q, REJECTED));
        r.add("GET", "RequestAttendance/GetForApprove/{date}/{getAll}", AttendanceApi::requestsForApprove);
    }

    private static String side(int submitType) {
        if (submitType == CLOCK_IN || submitType == MADE_LATE_IN || submitType == REMADE_IN) return "In";
        if (submitType == CLOCK_OUT || submitType == MADE_LATE_OUT || submitType == REMADE_OUT) return "Out";
        return null;
    }

    private static String label(String side) {
        return side.equals("In") ? "clock-in" : "clock-out";
    }

    /**
     * The app's shift row with SubmitClockTimeType: ClockIn/ClockOut take the server's time now, MadeLate* set a
     * missing time and ReMade* replace a recorded one (the old values go to LogClock*) with the chosen time.
     * Multipart calls may carry a photo ("file") and its AttendancePhoto ("JsonPhoto").
     */
    private static Reply submit(Req r) {
        Store s = r.store;
        JsonObject in = r.json("Json");
        JsonObject ta = s.get("TimeAttendance", Json.s(in, "TimeAttendanceID"));
        if (ta == null || Json.l(ta, "UserID") != r.userId) return Reply.error("The shift was not found.");
        int type = Json.i(in, "SubmitClockTimeType");
        String side = side(type);
        if (side == null) return Reply.error("Unknown clock type " + type + ".");
        Date recorded = Json.d(ta, "Clock" + side + "Time");
        Date time;
        if (type == CLOCK_IN || type == CLOCK_OUT) {
            if (recorded != null) return Reply.error(Reply.ERROR_DUPLICATED_ITEM, "The " + label(side) + " of this shift is already recorded.");
            time = new Date();
            if (Json.has(in, "UnusualClock" + side + "Note")) Json.put(ta, "UnusualClock" + side + "Note", Json.s(in, "UnusualClock" + side + "Note"));
        } else {
            time = Json.d(in, "Clock" + side + "Time");
            if (time == null) return Reply.error("Please choose the " + label(side) + " time.");
            boolean remade = type == REMADE_IN || type == REMADE_OUT;
            if (!remade && recorded != null) return Reply.error(Reply.ERROR_DUPLICATED_ITEM, "The " + label(side) + " of this shift is already recorded.");
            if (remade && recorded == null) return Reply.error("There is no " + label(side) + " to correct on this shift.");
            if (remade) for (String f : LOG_FIELDS) ta.add("LogClock" + side + f, copyOf(ta, "Clock" + side + f));
            Json.put(ta, "UnusualClock" + side + "Type", remade ? REMADE : MADE_LATER);
            Json.put(ta, "UnusualClock" + side + "Note", Json.s(in, "UnusualClock" + side + "Note"));
        }
        for (String f : LOCATION_FIELDS) ta.add("Clock" + side + f, copyOf(in, "Clock" + side + f));
        if (!Json.has(ta, "Clock" + side + "LocationIdentifyType")) Json.put(ta, "Clock" + side + "LocationIdentifyType", 0);
        Json.put(ta, "Clock" + side + "Time", time);
        Json.put(ta, "SubmitClockTimeType", type);
        Shifts.recompute(s, ta);
        s.touch("TimeAttendance", ta);
        String file = r.keepFiles();
        JsonObject photo = r.json("JsonPhoto");
        if (photo.size() > 0) keepPhoto(s, ta, photo, file);
        return Reply.okData(ta);
    }

    private static com.google.gson.JsonElement copyOf(JsonObject o, String k) {
        return Json.has(o, k) ? o.get(k).deepCopy() : com.google.gson.JsonNull.INSTANCE;
    }

    private static void keepPhoto(Store s, JsonObject ta, JsonObject photo, String file) {
        JsonObject row = Json.copy(photo);
        row.remove(s.keyOf("AttendancePhoto"));
        Json.put(row, "TimeAttendanceID", Json.l(ta, "TimeAttendanceID"));
        if (file != null) Json.put(row, "FileName", file);
        if (!Json.has(row, "IsDeleted")) Json.put(row, "IsDeleted", "N");
        s.insert("AttendancePhoto", row);
    }

    /** The user's shift still open (clocked in, not out) today or yesterday, or null. */
    private static JsonObject openShift(Store s, long userId) {
        for (int n = 0; n >= -1; n--) {
            JsonObject ta = Shifts.row(s, userId, Dates.addDays(new Date(), n));
            if (Json.has(ta, "ClockInTime") && !Json.has(ta, "ClockOutTime")) return ta;
        }
        return null;
    }

    /** Two-button clock: AttendanceType ClockIn stamps today's shift, ClockOut the open one (else today's). */
    private static Reply stamp(Req r) {
        Store s = r.store;
        JsonObject m = r.json("Json");
        int type = Json.i(m, "AttendanceType");
        String side = type == CLOCK_IN ? "In" : type == CLOCK_OUT ? "Out" : null;
        if (side == null) return Reply.error("Unknown clock type " + type + ".");
        JsonObject ta = side.equals("Out") ? openShift(s, r.userId) : null;
        if (ta == null) ta = Shifts.row(s, r.userId, new Date());
        if (Json.has(ta, "Clock" + side + "Time"))
            return Reply.error(Reply.ERROR_DUPLICATED_ITEM, "You have already stamped the " + label(side) + " of today's shift.");
        Json.put(ta, "Clock" + side + "Time", new Date());
        for (String f : LOCATION_FIELDS) ta.add("Clock" + side + f, copyOf(m, f));
        if (Json.l(m, "LocationID") == 0) Json.put(ta, "Clock" + side + "LocationID", null);
        String reason = Json.s(m, "Reason");
        if (reason != null && !reason.isEmpty()) Json.put(ta, "UnusualClock" + side + "Note", reason);
        Json.put(ta, "SubmitClockTimeType", type);
        Shifts.recompute(s, ta);
        s.touch("TimeAttendance", ta);
        return Reply.okData(Collections.singletonList(ta));
    }

    /** AttendanceType ClockIn starts the break of the open shift, ClockOut ends it. */
    private static Reply stampBreak(Req r) {
        Store s = r.store;
        JsonObject m = r.json("Json");
        int type = Json.i(m, "AttendanceType");
        JsonObject ta = openShift(s, r.userId);
        if (ta == null) return Reply.error("Please clock in before taking a break.");
        if (type == CLOCK_IN) {
            if (Json.has(ta, "TimeBreakStart")) return Reply.error(Reply.ERROR_DUPLICATED_ITEM, "The break has already started.");
            Json.put(ta, "TimeBreakStart", new Date());
        } else if (type == CLOCK_OUT) {
            if (!Json.has(ta, "TimeBreakStart")) return Reply.error("The break has not started.");
            if (Json.has(ta, "TimeBreakEnd")) return Reply.error(Reply.ERROR_DUPLICATED_ITEM, "The break has already ended.");
            Json.put(ta, "TimeBreakEnd", new Date());
        } else {
            return Reply.error("Unknown break type " + type + ".");
        }
        s.touch("TimeAttendance", ta);
        return Reply.okData(Collections.singletonList(ta));
    }

    /** A photo of a stamped clock (the stamp reply's TimeAttendanceID). */
    private static Reply photo(Req r) {
        JsonObject photo = r.json("Json");
        JsonObject ta = r.store.get("TimeAttendance", Json.s(photo, "TimeAttendanceID"));
        if (ta == null || Json.l(ta, "UserID") != r.userId) return Reply.error("The shift was not found.");
        keepPhoto(r.store, ta, photo, r.keepFiles());
        return Reply.ok(null);
    }

    /** A shift row, to its owner or their approver. */
    private static Reply get(Req r) {
        JsonObject ta = r.store.get("TimeAttendance", r.get("id"));
        if (ta == null || !(Json.l(ta, "UserID") == r.userId || Users.approves(r.store, r.userId, Json.l(ta, "UserID"))))
            return Reply.error("The shift was not found.");
        return Reply.okData(ta);
    }

    // region requests

    /** A late or re-made clock time waiting for the approver; they get a RequestUnusualClockCheck notification. */
    private static Reply request(Req r) {
        Store s = r.store;
        JsonObject in = r.json("Json");
        JsonObject ta = s.get("TimeAttendance", Json.s(in, "TimeAttendanceID"));
        if (ta == null || Json.l(ta, "UserID") != r.userId) return Reply.error("The shift was not found.");
        Date clock = Json.d(in, "ClockTime");
        if (clock == null) return Reply.error("Please choose the clock time.");
        int requestType = Json.i(in, "RequestType");
        String side = requestType == REQUEST_CLOCK_IN ? "In" : "Out";
        if (s.first("RequestAttendance", q -> Json.l(q, "TimeAttendanceID") == Json.l(ta, "TimeAttendanceID")
                && Json.i(q, "RequestType") == requestType && Json.i(q, "RequestStatus") == WAIT && !"Y".equals(Json.s(q, "IsDeleted"))) != null)
            return Reply.error(Reply.ERROR_DUPLICATED_ITEM, "A request for this " + label(side) + " is already waiting for approval.");
        JsonObject row = Json.copy(in);
        row.remove("RequestAttendanceID");
        Date valid = Json.d(ta, "ValidClock" + side + "Time");
        boolean normal = valid == null || (side.equals("In") ? !clock.after(valid) : !clock.before(valid));
        Json.put(row, "UserID", r.userId);
        Json.put(row, "OnDate", Json.d(ta, "OnDate"));
        Json.put(row, "ShiftNo", Json.i(ta, "ShiftNo"));
        Json.put(row, "RequestType", requestType);
        Json.put(row, "RequestStatus", WAIT);
        Json.put(row, "ValidClockTime", valid);
        Json.put(row, "ClockTimeStatus", normal ? TIME_NORMAL : TIME_LATE_OR_EARLY);
        Json.put(row, "RequestBy", r.userId);
        Json.put(row, "RequestTime", new Date());
        Json.put(row, "IsDeleted", "N");
        Json.put(row, "ApproveBy", null);
        Json.put(row, "ApproveTime", null);
        Json.put(row, "ApproveNote", null);
        if (!Json.has(row, "LocationIdentifyType")) Json.put(row, "LocationIdentifyType", 0);
        if (!Json.has(row, "UnusualClockType")) Json.put(row, "UnusualClockType", recordedOrNot(ta, side));
        s.insert("RequestAttendance", row);
        NotificationApi.notify(s, r.userId, Users.approverOf(s, r.userId), NotificationApi.REQUEST_UNUSUAL_CLOCK_CHECK,
                "Clock time request", Users.fullName(s, r.userId) + " asks to set the " + label(side) + " of "
                        + Dates.fmt(Json.d(ta, "OnDate")).substring(0, 10) + " to " + Dates.hhmm(clock) + ".",
                Json.l(row, "RequestAttendanceID"));
        return Reply.okData(row);
    }

    private static int recordedOrNot(JsonObject ta, String side) {
        return Json.has(ta, "Clock" + side + "Time") ? REMADE : MADE_LATER;
    }

    private static boolean mayRead(Store s, long caller, JsonObject q) {
        return Json.l(q, "UserID") == caller || Users.approves(s, caller, Json.l(q, "UserID"));
    }

    /** Data.Data = the request, or none when it is not found (the app says so). */
    private static Reply getRequest(Req r) {
        JsonObject q = r.store.get("RequestAttendance", r.get("id"));
        if (q != null && !mayRead(r.store, r.userId, q)) q = null;
        return Reply.ok(Json.obj("Data", q));
    }

    /** The approver approves (the time is applied to the shift) or rejects; the requester is notified. */
    private static Reply decide(Req r, int status) {
        Store s = r.store;
        JsonObject in = r.json("Json");
        JsonObject q = s.get("RequestAttendance", Json.s(in, "RequestAttendanceID"));
        if (q == null) return Reply.error("The request was not found.");
        if (!Users.approves(s, r.userId, Json.l(q, "UserID"))) return Reply.error("You are not the approver of this request.");
        if (Json.i(q, "RequestStatus") != WAIT) return Reply.error("This request has already been decided.");
        Json.put(q, "RequestStatus", status);
        Json.put(q, "ApproveBy", r.userId);
        Json.put(q, "ApproveTime", new Date());
        Json.put(q, "ApproveNote", Json.s(in, "ApproveNote"));
        s.touch("RequestAttendance", q);
        String side = Json.i(q, "RequestType") == REQUEST_CLOCK_IN ? "In" : "Out";
        if (status == APPROVED) {
            JsonObject ta = s.get("TimeAttendance", Json.s(q, "TimeAttendanceID"));
            if (ta != null) {
                if (Json.has(ta, "Clock" + side + "Time"))
                    for (String f : LOG_FIELDS) ta.add("LogClock" + side + f, copyOf(ta, "Clock" + side + f));
                Json.put(ta, "Clock" + side + "Time", Json.d(q, "ClockTime"));
                for (String f : LOCATION_FIELDS) ta.add("Clock" + side + f, copyOf(q, f));
                int unusual = Json.i(q, "UnusualClockType");
                Json.put(ta, "UnusualClock" + side + "Type", unusual);
                Json.put(ta, "UnusualClock" + side + "Note", Json.s(q, "Note"));
                Json.put(ta, "SubmitClockTimeType", side.equals("In") ? (unusual == REMADE ? REMADE_IN : MADE_LATE_IN)
                        : (unusual == REMADE ? REMADE_OUT : MADE_LATE_OUT));
                Shifts.recompute(s, ta);
                s.touch("TimeAttendance", ta);
            }
        }
        NotificationApi.notify(s, r.userId, Json.l(q, "UserID"), NotificationApi.APPROVE_UNUSUAL_CLOCK_CHECK,
                "Clock time request " + (status == APPROVED ? "approved" : "rejected"),
                Users.fullName(s, r.userId) + (status == APPROVED ? " approved" : " rejected") + " your " + label(side) + " request of "
                        + Dates.fmt(Json.d(q, "OnDate")).substring(0, 10) + ".",
                Json.l(q, "RequestAttendanceID"));
        return Reply.ok(Json.obj("Data", q));
    }

    /** Requests the caller approves, of the month of date ("-" for all), with status getAll (0 = all). */
    private static Reply requestsForApprove(Req r) {
        Store s = r.store;
        Date month = Dates.parse(r.get("date"));
        int status = parseStatus(r.get("getAll"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : s.all("RequestAttendance")) {
            if ("Y".equals(Json.s(q, "IsDeleted")) || !Users.approves(s, r.userId, Json.l(q, "UserID"))) continue;
            if (status != 0 && Json.i(q, "RequestStatus") != status) continue;
            if (month != null && !sameMonth(Json.d(q, "OnDate"), month)) continue;
            out.add(q);
        }
        return Reply.okData(out);
    }

    static int parseStatus(String v) {
        try {
            return v == null ? 0 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean sameMonth(Date a, Date b) {
        return a != null && b != null && Dates.month(a, 0).equals(Dates.month(b, 0));
    }

    /** Requests waiting for the caller's approval (the drawer counter). */
    static int requestsWaitingFor(Store s, long caller) {
        return s.find("RequestAttendance", q -> Json.i(q, "RequestStatus") == WAIT && !"Y".equals(Json.s(q, "IsDeleted"))
                && Users.approves(s, caller, Json.l(q, "UserID"))).size();
    }

    // endregion
}
