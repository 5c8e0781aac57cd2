package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One answer of the stand-in backend (a replacement of the app's company server for runs and tests here). JSON
 * answers use the app's envelope {"Result":{"ErrorCode":n,"ErrorDetail":text},"Data":...}; application errors are
 * HTTP 200 with a non-zero ErrorCode (enumSyncErrorCode), HTTP errors are kept for auth (401) and faults.
 */
final class Reply {
    /** enumSyncErrorCode values. */
    static final int SUCCESS = 0;
    static final int ERROR = 1;
    static final int ERROR_DUPLICATED_ITEM = 2;
    static final int ERROR_DUPLICATED_FIREBASE_TOKEN = 3;
    static final int ERROR_LOCAL_DATA_OUTDATED = 4;

    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Reply json(int status, JsonElement e) {
        return new Reply(status, "application/json; charset=utf-8", Json.GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject result(int code, String detail) {
        return Json.obj("ErrorCode", code, "ErrorDetail", detail);
    }

    /** SUCCESS with Data = data (may be null). */
    static Reply ok(JsonElement data) {
        JsonObject o = Json.obj("Result", result(SUCCESS, null));
        if (data != null) o.add("Data", data);
        return json(200, o);
    }

    /** SUCCESS with Data = {"Data": inner}, the nesting most replies use. */
    static Reply okData(Object inner) {
        return ok(Json.obj("Data", inner));
    }

    /** An application error: ErrorCode and a message the app shows. */
    static Reply error(int code, String detail) {
        return json(200, Json.obj("Result", result(code, detail)));
    }

    static Reply error(String detail) {
        return error(ERROR, detail);
    }

    static Reply status(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply bytes(byte[] data, String contentType) {
        return new Reply(200, contentType, data);
    }
}
