package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The in-memory data of the stand-in backend (a replacement of the app's company server for runs and tests here):
 * one table of JSON rows per entity, each row stamped with the version of the write that last touched it, a global
 * version counter the change feed reads, the login accounts, the session tokens and the uploaded or generated files.
 * Callers hold the store's lock (BackendServer serialises requests on it).
 */
final class Store {

    /** The tables the app syncs through the change feed (Constant.MapTableNameToClass), with their key member. */
    static final Map<String, String> SYNCED = new LinkedHashMap<>();
    /** Tables only the server keeps (read through their own calls), with their key member. */
    static final Map<String, String> PRIVATE = new LinkedHashMap<>();

    static {
        SYNCED.put("Contact", "ContactID");
        SYNCED.put("ContactDetail", "ContactDetailID");
        SYNCED.put("Holiday", "HolidayID");
        SYNCED.put("Job", "JobGUID");
        SYNCED.put("JobPhoto", "JobPhotoGUID");
        SYNCED.put("JobSign", "JobSignGUID");
        SYNCED.put("Leave", "LeaveID");
        SYNCED.put("MasBeacon", "BeaconID");
        SYNCED.put("MasExpenseType", "ExpenseTypeID");
        SYNCED.put("MasLeaveType", "LeaveTypeID");
        SYNCED.put("MasLocation", "LocationID");
        SYNCED.put("MasProject", "ProjectID");
        SYNCED.put("Notification", "NotificationID");
        SYNCED.put("RequestAttendance", "RequestAttendanceID");
        SYNCED.put("Task", "TaskID");
        SYNCED.put("TaskUserAssignment", "TaskUserAssignmentID");
        SYNCED.put("TimeAttendance", "TimeAttendanceID");
        SYNCED.put("UserEnvironment", "UserEnvironmentID");

        PRIVATE.put("User", "UserID");
        PRIVATE.put("AttendancePhoto", "AttendancePhotoID");
        PRIVATE.put("RequestOvertime", "OtRequestID");
        PRIVATE.put("Expense", "ExpenseID");
        PRIVATE.put("CompanyMessage", "CompanyMessageID");
        PRIVATE.put("PaySlip", "InstallmentID");
        PRIVATE.put("VaccineType", "VaccineTypeID");
        PRIVATE.put("VaccineSubType", "VaccineSubTypeID");
        PRIVATE.put("VaccineRecord", "VaccineRecordID");
    }

    static final class Row {
        final JsonObject data;
        long version;
        long createdVersion;

        Row(JsonObject data) {
            this.data = data;
        }
    }

    static final class Table {
        final String name;
        final String key;
        final LinkedHashMap<String, Row> rows = new LinkedHashMap<>();

        Table(String name, String key) {
            this.name = name;
            this.key = key;
        }
    }

    final Map<String, Table> tables = new LinkedHashMap<>();
    /** The version of the latest write; the feed's ServerVersion. */
    long version;
    /** Session token -> user id. */
    final Map<String, Integer> tokens = new HashMap<>();
    /** Tokens whose user re-entered the password (Main/TryVerify). */
    final Set<String> verifiedTokens = new HashSet<>();
    /** Served files: folder ("contact", "project", "attach") -> file name -> bytes. */
    final Map<String, Map<String, byte[]>> files = new HashMap<>();
    /** Free settings of the seed (shift times, app version...). */
    JsonObject settings = new JsonObject();

    Store() {
        for (Map.Entry<String, String> e : SYNCED.entrySet()) tables.put(e.getKey(), new Table(e.getKey(), e.getValue()));
        for (Map.Entry<String, String> e : PRIVATE.entrySet()) tables.put(e.getKey(), new Table(e.getKey(), e.getValue()));
        files.put("contact", new HashMap<>());
        files.put("project", new HashMap<>());
        files.put("attach", new HashMap<>());
    }

    Table table(String name) {
        Table t = tables.get(name);
        if (t == null) throw new IllegalArgumentException("No table " + name);
        return t;
    }

    String keyOf(String table) {
        return table(table).key;
    }

    JsonObject get(String table, Object id) {
        if (id == null) return null;
        Row r = table(table).rows.get(idText(id));
        return r == null ? null : r.data;
    }

    Row row(String table, Object id) {
        return id == null ? null : table(table).rows.get(idText(id));
    }

    List<JsonObject> all(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (Row r : table(table).rows.values()) out.add(r.data);
        return out;
    }

    List<JsonObject> find(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (Row r : table(table).rows.values()) if (p.test(r.data)) out.add(r.data);
        return out;
    }

    JsonObject first(String table, Predicate<JsonObject> p) {
        for (Row r : table(table).rows.values()) if (p.test(r.data)) return r.data;
        return null;
    }

    /** The next free numeric key of a table. */
    long nextId(String table) {
        Table t = table(table);
        long max = 0;
        for (Row r : t.rows.values()) max = Math.max(max, Json.l(r.data, t.key));
        return max + 1;
    }

    /**
     * Stores a new row (giving it the next numeric key when it has none, or 0) and stamps it with a new version.
     */
    JsonObject insert(String table, JsonObject o) {
        Table t = table(table);
        if (!Json.has(o, t.key) || "0".equals(Json.s(o, t.key))) Json.put(o, t.key, nextId(table));
        Row r = new Row(o);
        r.version = ++version;
        r.createdVersion = r.version;
        t.rows.put(idText(o.get(t.key).getAsString()), r);
        return o;
    }

    /** Marks a stored row as changed, so the next sync brings it. */
    JsonObject touch(String table, JsonObject o) {
        Table t = table(table);
        Row r = t.rows.get(idText(Json.s(o, t.key)));
        if (r == null) return insert(table, o);
        if (r.data != o) {
            r.data.entrySet().clear();
            Json.overlay(r.data, o);
        }
        r.version = ++version;
        return r.data;
    }

    /** Inserts or replaces by key. */
    JsonObject save(String table, JsonObject o) {
        Table t = table(table);
        if (Json.has(o, t.key) && t.rows.containsKey(idText(Json.s(o, t.key)))) return touch(table, o);
        return insert(table, o);
    }

    /** Removes a row of a server-only table. */
    void remove(String table, Object id) {
        table(table).rows.remove(idText(id));
    }

    private static String idText(Object id) {
        String s = String.valueOf(id);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    // region accounts

    JsonObject user(int userId) {
        return get("User", userId);
    }

    JsonObject userByName(String userName) {
        if (userName == null) return null;
        return first("User", u -> userName.equalsIgnoreCase(Json.s(u, "UserName")));
    }

    // endregion

    // region files

    void putFile(String folder, String name, byte[] data) {
        files.get(folder).put(name, data);
    }

    byte[] file(String folder, String name) {
        Map<String, byte[]> f = files.get(folder);
        return f == null ? null : f.get(name);
    }

    // endregion
}
