package backend;

import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Sign-in and account calls of the stand-in backend (a replacement of the app's company server for runs and tests
 * here). A login checks the password and the device's FCM token: when the account is recorded with another device's
 * token the first login answers ERROR_DUPLICATED_FIREBASE_TOKEN, and LoginWithRecordDuplicate then records the new
 * device (ending the other device's sessions). A successful login gives a token for "Authorization: Bearer" and the
 * full change feed.
 */
final class AuthApi {
    private AuthApi() {
    }

    static void routes(Router r) {
        r.addOpen("POST", "Main/PreLoginForAndroid", q -> login(q, false));
        r.addOpen("POST", "Main/LoginWithRecordDuplicateForAndroid", q -> login(q, true));
        r.add("POST", "Main/GetUsername", AuthApi::getUsername);
        r.add("PUT", "Main/UpdateUsername", AuthApi::updateUsername);
        r.add("POST", "Main/ChangePassword", AuthApi::changePassword);
        r.add("POST", "Main/TryVerify", AuthApi::tryVerify);
        r.add("POST", "Main/SubmitOpenApp", AuthApi::submitOpenApp);
        r.add("POST", "Main/UpdateUserLanguage", AuthApi::updateLanguage);
    }

    private static Reply login(Req r, boolean recordDevice) {
        Store s = r.store;
        JsonObject u = s.userByName(r.get("UserName") == null ? null : r.get("UserName").trim());
        String password = r.get("Password");
        if (u == null || password == null || !password.equals(Json.s(u, "Password")))
            return Reply.error("The username or password is incorrect.");
        String fcm = r.get("FirebaseToken");
        String recorded = Json.s(u, "FirebaseToken");
        if (!recordDevice && fcm != null && recorded != null && !recorded.equals(fcm)) {
            String device = Json.s(u, "DeviceName");
            return Reply.error(Reply.ERROR_DUPLICATED_FIREBASE_TOKEN, "This account is signed in on another device"
                    + (device == null ? "" : " (" + device + ")")
                    + ". Sign in on this device instead? The other device will be signed out.");
        }
        int userId = Json.i(u, "UserID");
        if (recordDevice && recorded != null && fcm != null && !recorded.equals(fcm)) {
            for (Iterator<Map.Entry<String, Integer>> it = s.tokens.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Integer> e = it.next();
                if (e.getValue() == userId) {
                    s.verifiedTokens.remove(e.getKey());
                    it.remove();
                }
            }
        }
        if (fcm != null) Json.put(u, "FirebaseToken", fcm);
        Json.put(u, "DeviceName", r.get("DeviceName"));
        Json.put(u, "AppVersion", r.get("AppVersion"));
        Json.put(u, "TimeZone", r.get("TimeZone"));
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, userId);
        JsonObject data = Json.obj(
                "Token", token,
                "UserID", userId,
                "ServerVersion", s.version,
                "ChangedData", SyncApi.changes(s, userId, 0),
                "MasLocationRawQuery", null);
        return Reply.ok(data);
    }

    private static Reply getUsername(Req r) {
        return Reply.ok(Json.obj("UserName", Json.s(r.me(), "UserName")));
    }

    private static Reply updateUsername(Req r) {
        String name = r.get("NewUsername") == null ? "" : r.get("NewUsername").trim();
        if (!"Y".equals(Users.env(r.store, r.userId, "AllowUserChangeUsername")))
            return Reply.error("Changing the username is not allowed.");
        if (name.isEmpty()) return Reply.error("Please enter a username.");
        JsonObject other = r.store.userByName(name);
        if (other != null && Json.i(other, "UserID") != r.userId) return Reply.error("The username \"" + name + "\" is already taken.");
        Json.put(r.me(), "UserName", name);
        return Reply.ok(Json.obj("UserName", name));
    }

    private static Reply changePassword(Req r) {
        String pw = r.get("NewPlainTextPassword");
        if (pw == null || pw.trim().isEmpty()) return Reply.error("Please enter a password.");
        Json.put(r.me(), "Password", pw);
        return Reply.ok(null);
    }

    /** Re-entering the password unlocks the pay slips for this session. */
    private static Reply tryVerify(Req r) {
        String pw = r.get("Password");
        if (pw == null || !pw.equals(Json.s(r.me(), "Password"))) return Reply.error("The password is incorrect.");
        r.store.verifiedTokens.add(r.token);
        return Reply.ok(null);
    }

    /** Records the app version the user opened and answers the latest one (Settings.AndroidAppVer). */
    private static Reply submitOpenApp(Req r) {
        Json.put(r.me(), "AppVersion", r.get("AppVersion"));
        return Reply.ok(Json.obj("AndroidAppVer", Shifts.setting(r.store, "AndroidAppVer", "1.47")));
    }

    private static Reply updateLanguage(Req r) {
        Json.put(r.me(), "LanguageID", r.getInt("LanguageID"));
        return Reply.ok(null);
    }
}
