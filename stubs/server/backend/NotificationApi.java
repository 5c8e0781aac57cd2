package backend;

import com.google.gson.JsonObject;

import java.util.Date;

/**
 * Notifications and company messages of the stand-in backend (a replacement of the app's company server for runs
 * and tests here). Requests, approvals and rejections elsewhere add a Notification row for the other party through
 * notify(); the app reads them from the change feed, marks them read (PUT Notification) and opens company messages
 * (GET CompanyMessage/{id}).
 */
final class NotificationApi {
    private NotificationApi() {
    }

    // enumNotificationType
    static final int LEAVE_REQUEST = 1, LEAVE_APPROVE = 2, NORMAL_MESSAGE = 3, URGENT_MESSAGE = 4,
            APPROVE_UNUSUAL_CLOCK_CHECK = 7, REQUEST_UNUSUAL_CLOCK_CHECK = 8, EXPENSE_REQUEST = 9, EXPENSE_APPROVE = 10,
            OT_REQUEST = 11, OT_APPROVE = 12;
    // enumNotificationStatus
    static final int UNREAD = 1, READ = 2;

    static void routes(Router r) {
        r.add("PUT", "Notification", NotificationApi::update);
        r.add("PUT", "Notification/DeleteAll", NotificationApi::deleteAll);
        r.add("PUT", "Notification/DeletePreviousMonths", NotificationApi::deletePreviousMonths);
        r.add("GET", "CompanyMessage/{companyMessageID}", NotificationApi::companyMessage);
    }

    /** Adds an unread notification for toUser; contentKey is the id of what it is about. */
    static JsonObject notify(Store s, long fromUser, long toUser, int type, String title, String message, String contentKey, Date pushTime) {
        if (toUser == 0) return null;
        return s.insert("Notification", Json.obj(
                "FromUserID", fromUser,
                "ToUserID", toUser,
                "Title", title,
                "Message", message,
                "NotificationType", type,
                "NotificationStatus", UNREAD,
                "ContentPrimaryKey", contentKey,
                "PushTime", pushTime == null ? new Date() : pushTime,
                "IsDeleted", "N"));
    }

    static JsonObject notify(Store s, long fromUser, long toUser, int type, String title, String message, Object contentKey) {
        return notify(s, fromUser, toUser, type, title, message, String.valueOf(contentKey), new Date());
    }

    /** Marks one's own notification read (or deleted) as the app sends it. */
    private static Reply update(Req r) {
        JsonObject in = r.json("Json");
        JsonObject n = r.store.get("Notification", Json.s(in, "NotificationID"));
        if (n == null || Json.l(n, "ToUserID") != r.userId) return Reply.error("The notification was not found.");
        if (Json.has(in, "NotificationStatus")) Json.put(n, "NotificationStatus", Json.i(in, "NotificationStatus"));
        if (Json.i(n, "NotificationStatus") == READ && !Json.has(n, "ReadTime"))
            Json.put(n, "ReadTime", Json.has(in, "ReadTime") ? Json.d(in, "ReadTime") : new Date());
        if (Json.has(in, "IsDeleted")) Json.put(n, "IsDeleted", Json.s(in, "IsDeleted"));
        r.store.touch("Notification", n);
        return Reply.okData(n);
    }

    private static Reply deleteAll(Req r) {
        for (JsonObject n : r.store.find("Notification", n -> Json.l(n, "ToUserID") == r.userId && !"Y".equals(Json.s(n, "IsDeleted")))) {
            Json.put(n, "IsDeleted", "Y");
            r.store.touch("Notification", n);
        }
        return Reply.ok(null);
    }

    /** Deletes one's notifications pushed before the current month. */
    private static Reply deletePreviousMonths(Req r) {
        Date monthStart = Dates.month(new Date(), 0);
        for (JsonObject n : r.store.find("Notification", n -> Json.l(n, "ToUserID") == r.userId && !"Y".equals(Json.s(n, "IsDeleted"))
                && Json.d(n, "PushTime") != null && Json.d(n, "PushTime").before(monthStart))) {
            Json.put(n, "IsDeleted", "Y");
            r.store.touch("Notification", n);
        }
        return Reply.ok(null);
    }

    /** Data.Data = [{CompanyMessageID, Title, Content}]. */
    private static Reply companyMessage(Req r) {
        JsonObject m = r.store.get("CompanyMessage", r.get("companyMessageID"));
        if (m == null) return Reply.error("The message was not found.");
        JsonObject out = Json.obj("CompanyMessageID", Json.l(m, "CompanyMessageID"), "Title", Json.s(m, "Title"),
                "Content", Json.s(m, "Content"));
        return Reply.okData(Json.value(java.util.Collections.singletonList(out)));
    }
}
