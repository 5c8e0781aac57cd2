package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The change feed of the stand-in backend (a replacement of the app's company server for runs and tests here).
 * Every write stamps the rows it touches with a new global version; a client sends the version it has and gets,
 * per table, the rows it may see with a higher version (ChangedType INSERT or UPDATE; FULL for the snapshot sent at
 * version 0), and the current version. A client version above the server's (the server restarted) answers
 * ERROR_LOCAL_DATA_OUTDATED with a full snapshot in Data.
 */
final class SyncApi {
    private SyncApi() {
    }

    // ChangedTypeItemDao.ChangedType
    static final int FULL = 0, INSERT = 1, UPDATE = 2;

    static void routes(Router r) {
        r.add("POST", "Main/GetChangedForAndroid", SyncApi::changed);
        r.add("POST", "Main/GetWaitForApproveCounter", SyncApi::counters);
    }

    private static Reply changed(Req r) {
        Store s = r.store;
        long client = r.getLong("ClientVersion");
        boolean outdated = client > s.version;
        JsonObject data = Json.obj(
                "ChangedData", changes(s, r.userId, outdated ? 0 : client),
                "ServerVersion", s.version,
                "LeaveWaitForApprove", LeaveApi.waitingFor(s, r.userId),
                "ExpenseWaitForApprove", ExpenseApi.waitingFor(s, r.userId),
                "RequestAttendanceForApprove", AttendanceApi.requestsWaitingFor(s, r.userId),
                "RequestOverTimeForApprove", OvertimeApi.waitingFor(s, r.userId),
                "MasLocationRawQuery", null);
        if (!outdated) return Reply.ok(data);
        JsonObject o = Json.obj("Result", Reply.result(Reply.ERROR_LOCAL_DATA_OUTDATED,
                "The data on this device is newer than the server's; it will be loaded again."), "Data", data);
        return Reply.json(200, o);
    }

    private static Reply counters(Req r) {
        Store s = r.store;
        return Reply.ok(Json.obj(
                "LeaveWaitForApprove", LeaveApi.waitingFor(s, r.userId),
                "ExpenseWaitForApprove", ExpenseApi.waitingFor(s, r.userId),
                "AttendanceWaitForApprove", AttendanceApi.requestsWaitingFor(s, r.userId),
                "OverTimeWaitForApprove", OvertimeApi.waitingFor(s, r.userId)));
    }

    /** ChangedData: [{TableName, ChangedTypeItems: [{ChangedType, ChangedItems: [rows]}]}] of rows newer than since. */
    static JsonArray changes(Store s, long userId, long since) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, String> e : Store.SYNCED.entrySet()) {
            String table = e.getKey();
            List<JsonObject> inserted = new ArrayList<>(), updated = new ArrayList<>();
            for (Store.Row row : s.table(table).rows.values()) {
                if (row.version <= since || !visible(s, userId, table, row.data)) continue;
                (since == 0 || row.createdVersion > since ? inserted : updated).add(row.data);
            }
            if (inserted.isEmpty() && updated.isEmpty()) continue;
            JsonArray types = new JsonArray();
            if (!inserted.isEmpty()) types.add(Json.obj("ChangedType", since == 0 ? FULL : INSERT, "ChangedItems", Json.arr(inserted)));
            if (!updated.isEmpty()) types.add(Json.obj("ChangedType", UPDATE, "ChangedItems", Json.arr(updated)));
            out.add(Json.obj("TableName", table, "ChangedTypeItems", types));
        }
        return out;
    }

    /**
     * Which rows a user's device holds: its own shifts, requests, jobs and notifications (the app's day views do
     * not filter those by user), the leave it requested or approves, its own and the shared settings and private
     * locations, and all master data and contacts.
     */
    static boolean visible(Store s, long userId, String table, JsonObject row) {
        switch (table) {
            case "TimeAttendance":
            case "RequestAttendance":
            case "Job":
            case "TaskUserAssignment":
                return Json.l(row, "UserID") == userId;
            case "JobPhoto":
            case "JobSign": {
                JsonObject job = s.get("Job", Json.s(row, "JobGUID"));
                return job != null && Json.l(job, "UserID") == userId;
            }
            case "Task":
                return s.first("TaskUserAssignment", a -> Json.l(a, "TaskID") == Json.l(row, "TaskID")
                        && Json.l(a, "UserID") == userId) != null;
            case "Notification":
                return Json.l(row, "ToUserID") == userId;
            case "Leave":
                return Json.l(row, "UserID") == userId || Users.approves(s, userId, Json.l(row, "UserID"));
            case "UserEnvironment":
                return !Json.has(row, "UserID") || Json.l(row, "UserID") == userId;
            case "MasLocation":
                return Json.i(row, "LocationType") != MasterApi.PRIVATE || Json.l(row, "OwnerID") == userId;
            default:
                return true;
        }
    }
}
