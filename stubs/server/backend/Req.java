package backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One API request to the stand-in backend (a replacement of the app's company server for runs and tests here):
 * the path values the route captured, the query, the form fields (application/x-www-form-urlencoded) or the parts
 * of a multipart/form-data body, and the signed-in user.
 */
final class Req {

    /** One part of a multipart body; filename is null for a text part. */
    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    final String method;
    final Store store;
    final Map<String, String> path = new HashMap<>();
    final Map<String, String> query = new HashMap<>();
    final Map<String, String> form = new HashMap<>();
    final List<Part> parts = new ArrayList<>();
    /** Signed-in user id, 0 on the calls that need none. */
    int userId;
    String token;

    Req(String method, Store store) {
        this.method = method;
        this.store = store;
    }

    /** A path value, a form field, a text part or a query value of that name, in that order. */
    String get(String name) {
        if (path.containsKey(name)) return path.get(name);
        if (form.containsKey(name)) return form.get(name);
        for (Part p : parts) if (name.equals(p.name) && p.filename == null) return p.text();
        return query.get(name);
    }

    long getLong(String name) {
        String v = get(name);
        if (v == null || v.trim().isEmpty()) return 0;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(v.trim());
        }
    }

    int getInt(String name) {
        return (int) getLong(name);
    }

    /**
     * The JSON object in the field or part of that name, or an empty object. Dates are normalised, and members
     * named in lower case are dropped: the wire keys are PascalCase, lower-case ones are the app's local-only
     * fields that Gson writes by field name (e.g. JobPhoto's localChangedType).
     */
    JsonObject json(String name) {
        JsonObject o = Json.normaliseDates(Json.parse(get(name)));
        o.entrySet().removeIf(e -> !e.getKey().isEmpty() && Character.isLowerCase(e.getKey().charAt(0)));
        return o;
    }

    /** The file parts (parts with a file name), e.g. "file" or "picture[]". */
    List<Part> files() {
        List<Part> out = new ArrayList<>();
        for (Part p : parts) if (p.filename != null && p.data != null && p.data.length > 0) out.add(p);
        return out;
    }

    /** Keeps every uploaded file under its own name, served at /files/attach/; returns the first name or null. */
    String keepFiles() {
        String first = null;
        for (Part p : files()) {
            String name = p.filename.substring(Math.max(p.filename.lastIndexOf('/'), p.filename.lastIndexOf('\\')) + 1);
            store.putFile("attach", name, p.data);
            if (first == null) first = name;
        }
        return first;
    }

    JsonObject me() {
        return store.user(userId);
    }

    // region parsing

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** A path segment as Retrofit encodes it: %XX escapes only, a "+" stays a plus. */
    static String decodeSegment(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    void parseBody(String contentType, byte[] body) {
        if (body == null || body.length == 0 || contentType == null) return;
        String ct = contentType.toLowerCase(Locale.US);
        if (ct.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), form);
        } else if (ct.startsWith("multipart/")) {
            String boundary = null;
            for (String p : contentType.split(";")) {
                p = p.trim();
                if (p.toLowerCase(Locale.US).startsWith("boundary=")) boundary = unquote(p.substring(9));
            }
            if (boundary != null) parseMultipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    private void parseMultipart(byte[] body, byte[] delim) {
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start = skipCrlf(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd >= 0 && headerEnd < end) {
                Part part = new Part();
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                for (String h : headers.split("\r\n")) {
                    int colon = h.indexOf(':');
                    if (colon < 0) continue;
                    String hn = h.substring(0, colon).trim().toLowerCase(Locale.US);
                    String hv = h.substring(colon + 1).trim();
                    if (hn.equals("content-disposition")) {
                        for (String a : splitParams(hv)) {
                            int eq = a.indexOf('=');
                            if (eq < 0) continue;
                            String an = a.substring(0, eq).trim().toLowerCase(Locale.US);
                            String av = unquote(a.substring(eq + 1).trim());
                            if (an.equals("name")) part.name = av;
                            else if (an.equals("filename")) part.filename = av;
                        }
                    } else if (hn.equals("content-type")) {
                        part.contentType = hv;
                    }
                }
                int dataStart = headerEnd + 4;
                part.data = new byte[Math.max(0, end - dataStart)];
                System.arraycopy(body, dataStart, part.data, 0, part.data.length);
                parts.add(part);
            }
            pos = next;
        }
    }

    /** Splits "form-data; name=\"a\"; filename=\"b;c\"" on the semicolons outside quotes. */
    private static List<String> splitParams(String v) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (char c : v.toCharArray()) {
            if (c == '"') quoted = !quoted;
            if (c == ';' && !quoted) {
                out.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        out.add(cur.toString());
        return out;
    }

    private static String unquote(String s) {
        s = s.trim();
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) s = s.substring(1, s.length() - 1);
        return s;
    }

    private static int skipCrlf(byte[] b, int i) {
        if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') return i + 2;
        return i;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // endregion
}
