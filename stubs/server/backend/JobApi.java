package backend;

import com.google.gson.JsonObject;

import java.util.Date;

/**
 * Jobs of the stand-in backend (a replacement of the app's company server for runs and tests here): the app sends
 * a job under its own GUID, then its photos and signatures (multipart, with the image as part "file"); a job's
 * check-in and check-out (Job/ClockCheck) record the server's time. Rows reach the owner's other syncs through the
 * change feed.
 */
final class JobApi {
    private JobApi() {
    }

    // enumCheckTimeType
    static final int CHECK_IN = 1, CHECK_OUT = 2;
    // enumJobStatus
    static final int JOB_NEW = 1, JOB_IN_PROGRESS = 2;

    static void routes(Router r) {
        r.add("POST", "Job", JobApi::saveJob);
        r.add("PUT", "Job", JobApi::saveJob);
        r.add("PUT", "Job/ClockCheck/{checkTimeType}", JobApi::clockCheck);
        r.add("POST", "JobPhoto", q -> saveFile(q, "JobPhoto"));
        r.add("PUT", "JobPhoto", q -> saveFile(q, "JobPhoto"));
        r.add("POST", "JobSign", q -> saveFile(q, "JobSign"));
        r.add("PUT", "JobSign", q -> saveFile(q, "JobSign"));
    }

    /** Merges the app's job into the stored one (new when the GUID is new); the owner is the caller. */
    private static JsonObject upsert(Store s, long userId, JsonObject in) {
        JsonObject job = s.get("Job", Json.s(in, "JobGUID"));
        JsonObject row = job == null ? new JsonObject() : Json.copy(job);
        Json.overlay(row, in);
        Json.put(row, "UserID", userId);
        if (!Json.has(row, "IsDeleted")) Json.put(row, "IsDeleted", "N");
        if (!Json.has(row, "ClientCreateTime")) Json.put(row, "ClientCreateTime", new Date());
        if (Json.has(row, "OnDate")) Json.put(row, "OnDate", Dates.day(Json.d(row, "OnDate")));
        // TotalHour is kept as the app sends it: the working hours within the shift, less the rest.
        return s.save("Job", row);
    }

    private static String ownerProblem(Store s, long userId, JsonObject in) {
        if (!Json.has(in, "JobGUID")) return "The job has no GUID.";
        JsonObject job = s.get("Job", Json.s(in, "JobGUID"));
        return job != null && Json.l(job, "UserID") != userId ? "The job belongs to someone else." : null;
    }

    private static Reply saveJob(Req r) {
        JsonObject in = r.json("Json");
        String problem = ownerProblem(r.store, r.userId, in);
        if (problem != null) return Reply.error(problem);
        return Reply.okData(upsert(r.store, r.userId, in));
    }

    /** Records check-in (1) or check-out (2) at the server's time with the job's location fields of that side. */
    private static Reply clockCheck(Req r) {
        Store s = r.store;
        JsonObject in = r.json("Json");
        String problem = ownerProblem(s, r.userId, in);
        if (problem != null) return Reply.error(problem);
        int type = r.getInt("checkTimeType");
        String side = type == CHECK_IN ? "In" : type == CHECK_OUT ? "Out" : null;
        if (side == null) return Reply.error("Unknown check type " + type + ".");
        JsonObject old = s.get("Job", Json.s(in, "JobGUID"));
        if (old != null && Json.has(old, "Check" + side + "Time"))
            return Reply.error(Reply.ERROR_DUPLICATED_ITEM, "This job is already checked " + side.toLowerCase() + ".");
        in.remove("CheckInTime");
        in.remove("CheckOutTime");
        if (old != null && !side.equals("In")) {
            for (String f : new String[]{"LocationID", "Distance", "Latitude", "Longitude"}) in.remove("CheckIn" + f);
        }
        Json.put(in, "Check" + side + "Time", new Date());
        if (side.equals("In") && Json.i(in, "JobStatus") <= JOB_NEW) Json.put(in, "JobStatus", JOB_IN_PROGRESS);
        return Reply.okData(upsert(s, r.userId, in));
    }

    /** A photo or signature of one of the caller's jobs; the optional "file" part is the image. */
    private static Reply saveFile(Req r, String table) {
        Store s = r.store;
        JsonObject in = r.json("Json");
        String key = s.keyOf(table);
        if (!Json.has(in, key)) return Reply.error("The item has no GUID.");
        JsonObject job = s.get("Job", Json.s(in, "JobGUID"));
        if (job == null || Json.l(job, "UserID") != r.userId) return Reply.error("The job was not found; save the job first.");
        String file = r.keepFiles();
        JsonObject old = s.get(table, Json.s(in, key));
        JsonObject row = old == null ? new JsonObject() : Json.copy(old);
        Json.overlay(row, in);
        if (file != null) Json.put(row, "FileName", file);
        if (!Json.has(row, "IsDeleted")) Json.put(row, "IsDeleted", "N");
        if (!Json.has(row, "ClientCreateTime")) Json.put(row, "ClientCreateTime", new Date());
        return Reply.okData(s.save(table, row));
    }
}
