package backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Who is who for the stand-in backend (a replacement of the app's company server for runs and tests here): each
 * account has a manager (User.ManagerID) who approves its requests; an account without one is approved by an admin
 * (Contact.UserGroupID = enumUserGroup.Admin). A user sees the reports of the people they manage, directly or not;
 * an admin sees everyone's.
 */
final class Users {
    private Users() {
    }

    /** enumUserGroup.Admin. */
    static final int GROUP_ADMIN = 3;
    /** enumUserGroup.Manager. */
    static final int GROUP_MANAGER = 5;

    static JsonObject contact(Store s, long userId) {
        return s.get("Contact", userId);
    }

    /** The name in Latin letters (FNameOption/LNameOption) when the contact has one, else FName LName. */
    static String fullName(Store s, long userId) {
        JsonObject c = contact(s, userId);
        if (c == null) return "";
        String f = Json.s(c, "FName"), l = Json.s(c, "LName");
        if (Json.has(c, "FNameOption") && Json.has(c, "LNameOption")) {
            f = Json.s(c, "FNameOption");
            l = Json.s(c, "LNameOption");
        }
        return ((f == null ? "" : f) + " " + (l == null ? "" : l)).trim();
    }

    static String photo(Store s, long userId) {
        return Json.s(contact(s, userId), "PhotoFile");
    }

    static boolean isAdmin(Store s, long userId) {
        return Json.i(contact(s, userId), "UserGroupID") == GROUP_ADMIN;
    }

    /** The user who approves userId's requests: the manager, else the first admin. */
    static long approverOf(Store s, long userId) {
        long m = Json.l(s.user((int) userId), "ManagerID");
        if (m != 0) return m;
        JsonObject admin = s.first("Contact", c -> Json.i(c, "UserGroupID") == GROUP_ADMIN);
        return admin == null ? 0 : Json.l(admin, "ContactID");
    }

    static boolean approves(Store s, long caller, long userId) {
        return approverOf(s, userId) == caller;
    }

    /** The caller and everyone under them in the manager chain; everyone for an admin. */
    static Set<Long> team(Store s, long caller) {
        Set<Long> out = new LinkedHashSet<>();
        out.add(caller);
        boolean admin = isAdmin(s, caller);
        for (JsonObject u : s.all("User")) {
            long id = Json.l(u, "UserID");
            if (admin || managedBy(s, id, caller)) out.add(id);
        }
        return out;
    }

    private static boolean managedBy(Store s, long userId, long manager) {
        long cur = userId;
        for (int depth = 0; depth < 20; depth++) {
            long m = Json.l(s.user((int) cur), "ManagerID");
            if (m == 0) return false;
            if (m == manager) return true;
            cur = m;
        }
        return false;
    }

    /** A user's setting (UserEnvironment), the user's own row first, else a row for everyone. */
    static String env(Store s, long userId, String name) {
        JsonObject own = s.first("UserEnvironment", e -> name.equals(Json.s(e, "EnvName")) && Json.l(e, "UserID") == userId);
        if (own != null) return Json.s(own, "EnvValue");
        JsonObject all = s.first("UserEnvironment", e -> name.equals(Json.s(e, "EnvName")) && !Json.has(e, "UserID"));
        return all == null ? null : Json.s(all, "EnvValue");
    }
}
