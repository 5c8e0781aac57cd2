package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A stand-in of the app's company backend for runs and tests here: a small working server on the JDK's HTTP server,
 * in memory, started from the seed (seed.json beside this class). The API is under "/api/" of the base URL, the files
 * under "/files/contact/", "/files/project/" and "/files/attach/". The app reads its base URL from the system property
 * "humanos.baseUrl" (default "http://localhost:8089"); main takes its port from the same property so both agree.
 */
public final class BackendServer {

    static final String BASE_URL_PROPERTY = "humanos.baseUrl";
    static final String DEFAULT_BASE_URL = "http://localhost:8089";

    private static HttpServer server;
    private static ExecutorService executor;
    private static volatile Store store;
    private static volatile Router router;
    /** Path of the base URL ("" or e.g. "/humanos"), stripped from every request. */
    private static String basePath = "";

    private BackendServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = start(portOf(baseUrl()));
        System.out.println("Backend stand-in listening on http://localhost:" + port + basePath + " (API under /api/)");
    }

    static String baseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    static int portOf(String url) {
        URI u = URI.create(url);
        return u.getPort() > 0 ? u.getPort() : ("https".equals(u.getScheme()) ? 443 : 80);
    }

    /** Starts on the loopback port (0 picks a free one) with a fresh seed; returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        String path = URI.create(baseUrl()).getPath();
        basePath = path == null ? "" : path.replaceAll("/+$", "");
        reset();
        router = routes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", BackendServer::exchange);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** Reloads the seed into a fresh store: all writes and session tokens are gone. */
    public static synchronized void reset() {
        Store s = new Store();
        Seed.load(s);
        store = s;
    }

    /** For tests: copies of the rows the server now holds in a table (e.g. "Leave", "RequestOvertime"). */
    public static List<JsonObject> rows(String table) {
        Store s = store;
        synchronized (s) {
            List<JsonObject> copies = new ArrayList<>();
            for (JsonObject o : s.all(table)) copies.add(o.deepCopy());
            return copies;
        }
    }

    /** For tests: adds a row to a table as the server's own data (e.g. a second shift of a day); returns a copy. */
    public static JsonObject insert(String table, JsonObject row) {
        Store s = store;
        synchronized (s) {
            return s.insert(table, row.deepCopy()).deepCopy();
        }
    }

    /** For tests: sets a free setting of the seed (e.g. "AndroidAppVer"), as the company would. */
    public static void setting(String name, String value) {
        Store s = store;
        synchronized (s) {
            Json.put(s.settings, name, value);
        }
    }

    /** For tests: changes one member of a stored row, as the company would; the next sync brings it. */
    public static void update(String table, Object id, String member, Object value) {
        Store s = store;
        synchronized (s) {
            JsonObject row = s.get(table, id);
            if (row == null) throw new IllegalArgumentException("No " + table + " " + id);
            Json.put(row, member, value);
            s.touch(table, row);
        }
    }

    private static Router routes() {
        Router r = new Router();
        AuthApi.routes(r);
        SyncApi.routes(r);
        AttendanceApi.routes(r);
        LeaveApi.routes(r);
        OvertimeApi.routes(r);
        ExpenseApi.routes(r);
        JobApi.routes(r);
        MasterApi.routes(r);
        NotificationApi.routes(r);
        PaySlipApi.routes(r);
        VaccineApi.routes(r);
        ReportApi.routes(r);
        return r;
    }

    private static void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        send(ex, reply);
    }

    private static Reply dispatch(HttpExchange ex) throws Exception {
        String raw = ex.getRequestURI().getRawPath();
        if (!basePath.isEmpty() && raw.startsWith(basePath)) raw = raw.substring(basePath.length());
        List<String> segs = new ArrayList<>();
        for (String s : raw.split("/")) if (!s.isEmpty()) segs.add(Req.decodeSegment(s));
        String method = ex.getRequestMethod().toUpperCase(Locale.US);
        byte[] body = Req.readAll(ex.getRequestBody());
        Store s = store;
        synchronized (s) {
            if (segs.size() == 3 && segs.get(0).equals("files") && (method.equals("GET") || method.equals("HEAD")))
                return file(s, segs.get(1), segs.get(2));
            if (segs.isEmpty() || !segs.get(0).equalsIgnoreCase("api")) return Reply.status(404, "Not Found");
            segs = segs.subList(1, segs.size());
            Req r = new Req(method, s);
            Router.Route route = router.match(method, segs, r);
            if (route == null) return Reply.status(404, "Not Found");
            if (!route.open) {
                String token = tokenOf(ex);
                Integer user = token == null ? null : s.tokens.get(token);
                if (user == null) return Reply.status(401, "Unauthorized");
                r.userId = user;
                r.token = token;
            }
            Req.parseQuery(ex.getRequestURI().getRawQuery(), r.query);
            r.parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body);
            return route.handler.handle(r);
        }
    }

    /** "Authorization: Bearer t", a bare "Authorization: t", or "Token: t". */
    private static String tokenOf(HttpExchange ex) {
        String a = ex.getRequestHeaders().getFirst("Authorization");
        if (a != null && !a.trim().isEmpty()) {
            a = a.trim();
            return a.regionMatches(true, 0, "Bearer ", 0, 7) ? a.substring(7).trim() : a;
        }
        String t = ex.getRequestHeaders().getFirst("Token");
        return t == null || t.trim().isEmpty() ? null : t.trim();
    }

    private static Reply file(Store s, String folder, String name) {
        byte[] data = s.file(folder, name);
        if (data == null) return Reply.status(404, "Not Found");
        return Reply.bytes(data, contentTypeOf(name));
    }

    static String contentTypeOf(String name) {
        String n = name.toLowerCase(Locale.US);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".txt")) return "text/plain";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(reply.body);
        }
    }
}
