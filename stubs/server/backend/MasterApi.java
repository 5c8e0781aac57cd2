package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Locations and projects of the stand-in backend (a replacement of the app's company server for runs and tests
 * here): created and changed by the app (names unique, a private location belongs to its creator), the distance
 * between two locations (straight line, km) for travel claims, and the places a user clocked at on a day.
 */
final class MasterApi {
    private MasterApi() {
    }

    // enumLocationType
    static final int OFFICE = 1, CLIENT = 2, PRIVATE = 3;
    // enumLatestLocationType
    static final int LATEST_TIME_ATTENDANCE = 1;
    /** MasAutoLocationModel.LocationID of a place the user types (AutoLocationDistanceFragment). */
    static final int OTHER_PLACE = -1;

    static void routes(Router r) {
        r.add("POST", "Location", q -> saveLocation(q, true));
        r.add("PUT", "Location", q -> saveLocation(q, false));
        r.add("POST", "Project", q -> saveProject(q, true));
        r.add("PUT", "Project", q -> saveProject(q, false));
        r.add("GET", "Location/GetMyLocationHistory", MasterApi::history);
        r.add("GET", "Location/GetFromLocationDistanceData", MasterApi::fromLocations);
        r.add("GET", "Location/GetToLocationDistanceData", MasterApi::toLocations);
        r.add("GET", "Location/GetAutoDistanceData", MasterApi::distance);
    }

    private static boolean nameTaken(Store s, String table, String key, String nameKey, String name, long id) {
        return s.first(table, o -> Json.l(o, key) != id && name.equalsIgnoreCase(Json.s(o, nameKey))) != null;
    }

    private static Reply saveLocation(Req r, boolean create) {
        Store s = r.store;
        JsonObject in = r.json("Json");
        String name = Json.s(in, "LocationText") == null ? "" : Json.s(in, "LocationText").trim();
        if (name.isEmpty()) return Reply.error("Please enter the location name.");
        JsonObject old = create ? null : s.get("MasLocation", Json.s(in, "LocationID"));
        if (!create && old == null) return Reply.error("The location was not found.");
        if (old != null && Json.i(old, "LocationType") == PRIVATE && Json.l(old, "OwnerID") != r.userId)
            return Reply.error("This private location belongs to someone else.");
        long id = create ? 0 : Json.l(old, "LocationID");
        if (nameTaken(s, "MasLocation", "LocationID", "LocationText", name, id)) return Reply.error("The location \"" + name + "\" already exists.");
        try {
            Double.parseDouble(Json.s(in, "Latitude"));
            Double.parseDouble(Json.s(in, "Longitude"));
        } catch (RuntimeException e) {
            return Reply.error("Please set the location's position.");
        }
        JsonObject row = old == null ? new JsonObject() : Json.copy(old);
        Json.overlay(row, in);
        Json.put(row, "LocationID", id);
        Json.put(row, "LocationText", name);
        if (Json.i(row, "LocationType") == 0) Json.put(row, "LocationType", CLIENT);
        Json.put(row, "OwnerID", Json.i(row, "LocationType") == PRIVATE ? Long.valueOf(r.userId) : null);
        for (String flag : new String[]{"IsActive", "IsUsedForClockCheck", "IsUsedForJobClockCheck"})
            if (!Json.has(row, flag)) Json.put(row, flag, "Y");
        return Reply.okData(create ? s.insert("MasLocation", row) : s.touch("MasLocation", row));
    }

    private static Reply saveProject(Req r, boolean create) {
        Store s = r.store;
        JsonObject in = r.json("Json");
        String name = Json.s(in, "ProjectName") == null ? "" : Json.s(in, "ProjectName").trim();
        if (name.isEmpty()) return Reply.error("Please enter the project name.");
        JsonObject old = create ? null : s.get("MasProject", Json.s(in, "ProjectID"));
        if (!create && old == null) return Reply.error("The project was not found.");
        long id = create ? 0 : Json.l(old, "ProjectID");
        if (nameTaken(s, "MasProject", "ProjectID", "ProjectName", name, id)) return Reply.error("The project \"" + name + "\" already exists.");
        JsonObject row = old == null ? new JsonObject() : Json.copy(old);
        Json.overlay(row, in);
        Json.put(row, "ProjectID", id);
        Json.put(row, "ProjectName", name);
        if (!Json.has(row, "IsActive")) Json.put(row, "IsActive", "Y");
        return Reply.okData(create ? s.insert("MasProject", row) : s.touch("MasProject", row));
    }

    /** Data.Data = the caller's clock-ins and clock-outs of the day of date: {LocationText, ClockTime, LatestLocationType}. */
    private static Reply history(Req r) {
        Store s = r.store;
        Date day = Dates.parse(r.get("date"));
        if (day == null) return Reply.error("Please choose a day.");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ta : s.find("TimeAttendance", t -> Json.l(t, "UserID") == r.userId && Dates.sameDay(Json.d(t, "OnDate"), day))) {
            for (String side : new String[]{"In", "Out"}) {
                Date at = Json.d(ta, "Clock" + side + "Time");
                if (at == null) continue;
                JsonObject loc = s.get("MasLocation", Json.s(ta, "Clock" + side + "LocationID"));
                String text = loc != null ? Json.s(loc, "LocationText")
                        : Json.s(ta, "Clock" + side + "Latitude") + ", " + Json.s(ta, "Clock" + side + "Longitude");
                out.add(Json.obj("LocationText", text, "ClockTime", at, "LatestLocationType", LATEST_TIME_ATTENDANCE));
            }
        }
        out.sort(Comparator.comparing(o -> Json.d(o, "ClockTime")));
        return Reply.okData(out);
    }

    /**
     * The places a trip may start or end at, by name: the active locations the user may see (LocationID 0, as the
     * distance is looked up by name) but the one named except, and last "Other place" (LocationID -1), whose name
     * the user types.
     */
    private static List<JsonObject> places(Store s, long userId, String except) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : s.all("MasLocation")) {
            if (!"Y".equals(Json.s(l, "IsActive")) || Json.s(l, "LocationText").equals(except)) continue;
            if (Json.i(l, "LocationType") == PRIVATE && Json.l(l, "OwnerID") != userId) continue;
            out.add(Json.obj("LocationID", 0, "LocationText", Json.s(l, "LocationText")));
        }
        out.sort(Comparator.comparing(o -> Json.s(o, "LocationText")));
        out.add(Json.obj("LocationID", OTHER_PLACE, "LocationText", "Other place"));
        return out;
    }

    /** Data.Data = the places a trip may start at: [{LocationID, LocationText}]. */
    private static Reply fromLocations(Req r) {
        return Reply.okData(places(r.store, r.userId, null));
    }

    /** Data.Data = the places a trip from fromLocationText may go to. */
    private static Reply toLocations(Req r) {
        return Reply.okData(places(r.store, r.userId, r.getLong("fromLocationID") == OTHER_PLACE ? null : r.get("fromLocationText")));
    }

    private static JsonObject place(Store s, long userId, String name) {
        return s.first("MasLocation", l -> "Y".equals(Json.s(l, "IsActive")) && Json.s(l, "LocationText").equals(name)
                && (Json.i(l, "LocationType") != PRIVATE || Json.l(l, "OwnerID") == userId));
    }

    /** Data.Data = [{FromLocationText, ToLocationText, Distance (km)}] between the two places named. */
    private static Reply distance(Req r) {
        Store s = r.store;
        JsonObject from = place(s, r.userId, r.get("fromLocationText")), to = place(s, r.userId, r.get("toLocationText"));
        if (from == null || to == null) return Reply.error("Please choose both places.");
        double km = kilometres(Double.parseDouble(Json.s(from, "Latitude")), Double.parseDouble(Json.s(from, "Longitude")),
                Double.parseDouble(Json.s(to, "Latitude")), Double.parseDouble(Json.s(to, "Longitude")));
        JsonObject o = Json.obj(
                "LocationDistanceID", Json.l(from, "LocationID") * 10000 + Json.l(to, "LocationID"),
                "FromLocationID", 0,
                "FromLocationText", Json.s(from, "LocationText"),
                "ToLocationID", 0,
                "ToLocationText", Json.s(to, "LocationText"),
                "Distance", Math.round(km * 10) / 10.0,
                "DistanceOption", 0);
        return Reply.okData(Collections.singletonList(o));
    }

    static double kilometres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
