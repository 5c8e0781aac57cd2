package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Vaccination records of the stand-in backend (a replacement of the app's company server for runs and tests here):
 * a user's records per year, stored, changed and deleted by their owner; images come as parts "picture[]" (named
 * in AtthFile1..AtthFile5) and are served at /files/attach/. Type and brand names are filled from the seed's
 * vaccine types (the manufacturer too, when the user left it empty).
 */
final class VaccineApi {
    private VaccineApi() {
    }

    static void routes(Router r) {
        r.add("GET", "VaccineRecord/GetAll", VaccineApi::list);
        r.add("GET", "VaccineRecord/GetAllVaccineType", VaccineApi::types);
        r.add("POST", "VaccineRecord", q -> save(q, true));
        r.add("PUT", "VaccineRecord", q -> save(q, false));
        r.add("DELETE", "VaccineRecord/{id}", VaccineApi::delete);
    }

    /** The record with its type's and brand's names. */
    private static JsonObject item(Store s, JsonObject v) {
        JsonObject o = Json.copy(v);
        JsonObject type = s.get("VaccineType", Json.s(v, "VaccineTypeID"));
        JsonObject sub = s.get("VaccineSubType", Json.s(v, "VaccineSubTypeID"));
        if (type != null) Json.put(o, "VaccineTypeName", Json.s(type, "VaccineTypeName"));
        if (sub != null) {
            Json.put(o, "VaccineName", Json.s(sub, "VaccineName"));
            String made = Json.s(v, "Manufacturer");
            if (made == null || made.trim().isEmpty()) Json.put(o, "Manufacturer", Json.s(sub, "Manufacturer"));
        }
        return o;
    }

    /** Data.Data = the caller's records of the year, by type then dose. */
    private static Reply list(Req r) {
        Store s = r.store;
        int year = r.getInt("year");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : s.all("VaccineRecord"))
            if (Json.l(v, "UserID") == r.userId && Json.l(v, "OnYear") == year) out.add(item(s, v));
        out.sort((a, b) -> Json.l(a, "VaccineTypeID") != Json.l(b, "VaccineTypeID")
                ? Long.compare(Json.l(a, "VaccineTypeID"), Json.l(b, "VaccineTypeID"))
                : Long.compare(Json.l(a, "DoseNo"), Json.l(b, "DoseNo")));
        return Reply.okData(out);
    }

    /** Data = {VaccineTypes: [...], VaccineSubTypes: [...]} (not nested in Data.Data). */
    private static Reply types(Req r) {
        Store s = r.store;
        return Reply.ok(Json.obj(
                "VaccineTypes", s.find("VaccineType", t -> !"N".equals(Json.s(t, "IsActive"))),
                "VaccineSubTypes", s.all("VaccineSubType")));
    }

    private static Reply save(Req r, boolean create) {
        Store s = r.store;
        JsonObject in = r.json("Json");
        JsonObject type = s.get("VaccineType", Json.s(in, "VaccineTypeID"));
        if (type == null) return Reply.error("Please choose the vaccine.");
        JsonObject sub = s.get("VaccineSubType", Json.s(in, "VaccineSubTypeID"));
        if (sub == null || Json.l(sub, "VaccineTypeID") != Json.l(type, "VaccineTypeID")) return Reply.error("Please choose the vaccine brand.");
        Date received = Json.d(in, "ReceivedDate");
        if (received == null) return Reply.error("Please choose the date the vaccine was received.");
        JsonObject old = null;
        if (!create) {
            old = s.get("VaccineRecord", Json.s(in, "VaccineRecordID"));
            if (old == null || Json.l(old, "UserID") != r.userId) return Reply.error("The record was not found.");
        }
        r.keepFiles();
        JsonObject row = Json.copy(in);
        Json.put(row, "VaccineRecordID", create ? 0 : Json.l(old, "VaccineRecordID"));
        Json.put(row, "UserID", r.userId);
        if (Json.l(row, "OnYear") == 0) Json.put(row, "OnYear", Dates.field(received, Calendar.YEAR));
        for (int n = 1; n <= 5; n++) if (!Json.has(row, "AtthFile" + n)) Json.put(row, "AtthFile" + n, null);
        Json.put(row, "CreateTime", create ? new Date() : Json.d(old, "CreateTime"));
        Json.put(row, "CreateBy", create ? r.userId : Json.l(old, "CreateBy"));
        if (!create) {
            Json.put(row, "UpdateTime", new Date());
            Json.put(row, "UpdateBy", r.userId);
        }
        JsonObject saved = create ? s.insert("VaccineRecord", row) : s.touch("VaccineRecord", row);
        return Reply.okData(item(s, saved));
    }

    private static Reply delete(Req r) {
        JsonObject v = r.store.get("VaccineRecord", r.get("id"));
        if (v == null || Json.l(v, "UserID") != r.userId) return Reply.error("The record was not found.");
        r.store.remove("VaccineRecord", Json.l(v, "VaccineRecordID"));
        return Reply.ok(null);
    }
}
