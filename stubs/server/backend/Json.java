package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * JsonObject helpers of the stand-in backend (a replacement of the app's company server for runs and tests here).
 * Rows are kept as the JSON the app reads, keyed as the app's @SerializedName fields; dates inside them are kept as
 * ISO-8601 text with offset (Dates.fmt).
 */
final class Json {
    private Json() {
    }

    static final Gson GSON = new Gson();

    static JsonObject parse(String text) {
        if (text == null || text.trim().isEmpty()) return new JsonObject();
        JsonElement e = new JsonParser().parse(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static boolean has(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull();
    }

    static String s(JsonObject o, String k) {
        if (!has(o, k)) return null;
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String k) {
        if (!has(o, k)) return 0;
        try {
            return o.get(k).getAsLong();
        } catch (RuntimeException ex) {
            try {
                return (long) Double.parseDouble(o.get(k).getAsString());
            } catch (RuntimeException ex2) {
                return 0;
            }
        }
    }

    static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    static double dbl(JsonObject o, String k) {
        if (!has(o, k)) return 0;
        try {
            return o.get(k).getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static Date d(JsonObject o, String k) {
        return Dates.parse(s(o, k));
    }

    /** Sets k to v: null, a Date (as Dates.fmt), a number, boolean, string or JSON element. */
    static JsonObject put(JsonObject o, String k, Object v) {
        o.add(k, value(v));
        return o;
    }

    static JsonElement value(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Date) return new JsonPrimitive(Dates.fmt((Date) v));
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(value(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** A new object of key/value pairs, e.g. obj("LocationID", 1, "LocationText", "Office"). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n + 1 < kv.length; n += 2) put(o, (String) kv[n], kv[n + 1]);
        return o;
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    /** Copies every member of src into dst (a member holding null is copied as null). */
    static void overlay(JsonObject dst, JsonObject src) {
        for (Map.Entry<String, JsonElement> e : src.entrySet()) dst.add(e.getKey(), e.getValue());
    }

    /** Rewrites every top-level text member that is a date-time into Dates.fmt form, so stored rows read alike. */
    static JsonObject normaliseDates(JsonObject o) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && Dates.looksLikeDateTime(v.getAsString())) {
                java.util.Date d = Dates.parse(v.getAsString());
                if (d != null) e.setValue(new JsonPrimitive(Dates.fmt(d)));
            }
        }
        return o;
    }
}
