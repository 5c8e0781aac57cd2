package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Method + path-pattern routing of the stand-in backend (a replacement of the app's company server for runs and
 * tests here). Patterns are the app's ApiService paths ("Leave/{id}"); when two match, the one with more literal
 * segments wins ("Expense/GetInitialData" over "Expense/{id}").
 */
final class Router {

    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    static final class Route {
        final String method;
        final String[] pattern;
        final boolean open;
        final Handler handler;
        final int literals;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.pattern = pattern.split("/");
            this.open = open;
            this.handler = handler;
            int n = 0;
            for (String s : this.pattern) if (!s.startsWith("{")) n++;
            this.literals = n;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    /** A call that needs a signed-in user (else HTTP 401). */
    void add(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, false, h));
    }

    /** A call without sign-in (the two logins). */
    void addOpen(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, true, h));
    }

    /** The best route for method and decoded segments, filling r.path; null when none matches. */
    Route match(String method, List<String> segs, Req r) {
        Route best = null;
        for (Route rt : routes) {
            if (!rt.method.equals(method) || rt.pattern.length != segs.size()) continue;
            boolean ok = true;
            for (int i = 0; i < segs.size() && ok; i++) {
                String p = rt.pattern[i];
                ok = p.startsWith("{") || p.equalsIgnoreCase(segs.get(i));
            }
            if (ok && (best == null || rt.literals > best.literals)) best = rt;
        }
        if (best != null) {
            for (int i = 0; i < segs.size(); i++) {
                String p = best.pattern[i];
                if (p.startsWith("{")) r.path.put(p.substring(1, p.length() - 1), segs.get(i));
            }
        }
        return best;
    }
}
