/*
 * Drives the app's push handling against the in-process backend: a push built from a server
 * Notification row is delivered, shown in the tray, and its tap is followed into the screen it
 * opens. A helper first logs in as staff through the API to file a leave, an expense and an
 * overtime request, so the manager is notified of each. It then clears the session so the test can
 * log in as the manager through the UI. That login checks where each kind of notification leads,
 * that opening one marks it read on server and device, and the drawer counters of what waits for
 * approval.
 */
package com.dalsaren.humanos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dalsaren.humanos.activities.ApprovedUnusualClockCheckActivity;
import com.dalsaren.humanos.activities.CompanyMessageActivity;
import com.dalsaren.humanos.activities.ExpenseDetailActivity;
import com.dalsaren.humanos.activities.InnerMessageActivity;
import com.dalsaren.humanos.activities.LeaveApproveActivity;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.OverTimeDetailActivity;
import com.dalsaren.humanos.activities.PreviewLeaveActivity;
import com.dalsaren.humanos.activities.SplashActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumFragmentMode;
import com.dalsaren.humanos.constants.enumNotificationType;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** A push in the tray, what its tap opens for each kind of notification, and the drawer's approval counters. */
public class PushNotificationTest extends AppTestBase {

    /**
     * Wraps a JSON object's text as a multipart/form-data body for the expense call below, which
     * takes it beside an empty map.
     */
    private static RequestBody part(JsonObject json) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), json.toString());
    }

    /** From its own phone, staff asks for leave, an expense and overtime; the server tells the manager of each. */
    private static void staffRequestsLeaveExpenseAndOvertime() throws Exception {
        // Logs in through the API instead of the login screen and stores the returned token;
        // createService then rebuilds the client so the calls that follow carry it.
        PreferenceManager.getInstance().setToken(api().preLogin("staff", "staff123", "staff-phone", "Phone", "1.47", "420")
                .execute().body().getLoginDataDao().getToken());
        HttpManager.getInstance().createService();
        SyncTest.requestLeaveOnTheNextWorkday();
        // Overtime times are parsed with the app's JSON date-time pattern and formatted back with
        // it; today 18:00 to 20:00 gives a two-hour request.
        SimpleDateFormat json = new SimpleDateFormat(Constant.JsonDateTimeFormat, Locale.US);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        JsonObject expense = new JsonObject();
        expense.addProperty("ExpenseTypeID", 2);
        // An expense of 120, dated today at midnight.
        expense.addProperty("OnDate", today + "T00:00:00");
        expense.addProperty("Amount", 120);
        assertEquals(enumSyncErrorCode.SUCCESS, api().createExpense(part(expense), new HashMap<>()).execute().body().getResultDao().getErrorCode());
        JsonObject overtime = new JsonObject();
        overtime.addProperty("OtStart", json.format(json.parse(today + "T18:00:00")));
        overtime.addProperty("OtEnd", json.format(json.parse(today + "T20:00:00")));
        // The request is filed for user 3, the id the staff login stores.
        assertEquals(enumSyncErrorCode.SUCCESS, api().createRequestOvertime(3, overtime.toString()).execute().body().getResultDao().getErrorCode());
        // Clearing the preferences and rebuilding the client leaves the device logged out, so the
        // next loginAs starts as on a fresh phone.
        PreferenceManager.getInstance().clearPreference();
        HttpManager.getInstance().createService();
    }

    /**
     * Varies only the type, content key, title and message of a local row; the other fields are
     * fixed and the date is now.
     */
    private static Notification notification(enumNotificationType type, String key, String title, String message) {
        return new Notification(0, 1, 2, title, message, type.getValue(), 1, key, new Date(), null, "N");
    }

    @Test
    public void aTappedPushMarksItReadAndOpensTheCompanyMessage() throws Exception {
        loginAs("staff", "staff123");
        JsonObject row = null;
        // Takes the staff's (user 3) NormalMessage row from the server's data; if several match,
        // the last one wins.
        for (JsonObject n : BackendServer.rows("Notification"))
            if (n.get("ToUserID").getAsInt() == 3 && n.get("NotificationType").getAsInt() == enumNotificationType.NormalMessage.getValue()) row = n;
        Bundle push = new Bundle();
        // Every column of the row becomes a string extra, as FCM data payloads carry them, plus
        // the gcm.notification title and body keys that hold the visible text.
        for (Map.Entry<String, JsonElement> e : row.entrySet()) push.putString(e.getKey(), e.getValue().getAsString());
        push.putString("gcm.notification.title", "HumanOS");
        push.putString("gcm.notification.body", "Office closed on the foundation day");
        SyncTest.deliverPush(push);

        NotificationManager tray = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted, and it is read back under id 1.
        waitFor("the notification in the tray", () -> shadowOf(tray).size() == 1);
        android.app.Notification shown = shadowOf(tray).getNotification(1);
        assertEquals("Office closed on the foundation day", shadowOf(shown).getContentText());
        // Following the tap's saved intent starts its target; the wait below requires a
        // NormalMessage push to end at CompanyMessageActivity.
        followActivity(shadowOf(shown.contentIntent).getSavedIntent());

        Activity message = followActivity(waitForStarted(CompanyMessageActivity.class));
        long id = row.get("NotificationID").getAsLong();
        // Opening the message must set NotificationStatus to 2, the read mark, on both the server
        // row and the device's copy; each is waited for since neither is written at once.
        waitFor("the read mark on the server", () -> serverRow("Notification", "NotificationID", id).get("NotificationStatus").getAsInt() == 2);
        waitFor("the read mark on the device", () -> db().getNotificationDao().load(id).getNotificationStatus() == 2);
        assertEquals("Office closed on the foundation day", text(message, R.id.tvTitle));
        WebView web = message.findViewById(R.id.mWebView);
        waitFor("the message's content", () -> shadowOf(web).getLastLoadData() != null);
        // The WebView is given Base64-encoded HTML, so the data is decoded as UTF-8 before the
        // heading is looked for.
        assertTrue(new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8)
                .contains("<h3>Company foundation day</h3>"));
        // Once content has loaded, the web view is shown and the loading overlay is hidden.
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, message.findViewById(R.id.parentLoading).getVisibility());
    }

    @Test
    public void eachKindOfNotificationOpensItsScreen() throws Exception {
        // The requests must exist on the server before the manager logs in, so their notifications
        // are there for the manager.
        staffRequestsLeaveExpenseAndOvertime();
        loginAs("manager", "manager123");

        Notification leave = localNotification(enumNotificationType.LeaveRequest);
        // The leave id handed to the approval screen is the notification's content key parsed as a
        // long.
        assertEquals(Long.parseLong(leave.getContentPrimaryKey()),
                open(leave, LeaveApproveActivity.class).getLongExtra(LeaveApproveActivity.EXTRA_LEAVE_ID, 0));
        Intent expense = open(localNotification(enumNotificationType.ExpenseRequest), ExpenseDetailActivity.class);
        // An expense opened from a notification is shown for approval, flagged by
        // EXTRA_IS_APPROVED set to true.
        assertTrue(expense.getBooleanExtra(ExpenseDetailActivity.EXTRA_IS_APPROVED, false));
        Notification overtime = localNotification(enumNotificationType.OTRequest);
        Intent ot = open(overtime, OverTimeDetailActivity.class);
        assertEquals(Long.parseLong(overtime.getContentPrimaryKey()), ot.getLongExtra(OverTimeDetailActivity.EXTRA_REQ_ID, 0));
        // Overtime opens in the Approve fragment mode, with the request id taken from the content
        // key.
        assertEquals(enumFragmentMode.Approve.getValue(), ot.getIntExtra(OverTimeDetailActivity.EXTRA_MODE, 0));
        // Opening each request marks it read on the server: every non-message row addressed to
        // user 2 must now hold status 2.
        for (JsonObject n : BackendServer.rows("Notification"))
            if (n.get("ToUserID").getAsInt() == 2 && n.get("NotificationType").getAsInt() != enumNotificationType.NormalMessage.getValue())
                assertEquals(2, n.get("NotificationStatus").getAsInt());

        // Types that need no server row are built locally; the clock-check key "9" is passed on
        // unchanged as a string extra.
        assertEquals("9", open(notification(enumNotificationType.ApproveUnusualClockCheck, "9", "Clock-in approved", ""),
                ApprovedUnusualClockCheckActivity.class).getStringExtra(ApprovedUnusualClockCheckActivity.EXTRA_OBJ_ID));
        // The message holds a literal backslash-n, which the screen must show as a real line
        // break.
        Activity inner = followActivity(open(notification(enumNotificationType.InnerMessage, "", "Team meeting",
                "Room 4 at ten.\\nBring the plans."), InnerMessageActivity.class));
        assertEquals("Team meeting", text(inner, R.id.tvTitle));
        assertEquals("Room 4 at ten.\nBring the plans.", text(inner, R.id.tvMessage));
        // The sender's name is not in the notification built above, so the screen finds it
        // elsewhere.
        assertEquals("Prasert Wongsakul", text(inner, R.id.tvFrom));

        // A tap while the app is in the background reaches SplashActivity with the message data as string extras.
        Intent tray = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        tray.putExtra("NotificationType", String.valueOf(enumNotificationType.LeaveApprove.getValue()));
        tray.putExtra("ContentPrimaryKey", "15");
        // SplashActivity goes on to MainActivity, which then opens PreviewLeaveActivity for
        // LeaveApprove, with the key "15" parsed to the long 15.
        Robolectric.buildActivity(SplashActivity.class, tray).setup();
        followActivity(waitForStarted(MainActivity.class));
        assertEquals(15, waitForStarted(PreviewLeaveActivity.class).getLongExtra(PreviewLeaveActivity.EXTRA_LEAVE_ID, 0));
    }

    @Test
    public void openingTheDrawerShowsWhatWaitsForApproval() throws Exception {
        // The staff's three requests give the manager one pending item each for leave, expense and
        // overtime.
        staffRequestsLeaveExpenseAndOvertime();
        MainActivity main = (MainActivity) loginAs("manager", "manager123");
        NavigationView nav = main.findViewById(R.id.nav_view);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);

        TextView leave = nav.getMenu().findItem(R.id.nav_leave_approve).getActionView().findViewById(R.id.tvCounter);
        // The counters fill in after the drawer opens, so the leave one is awaited; the expense
        // and overtime ones are expected ready by then.
        waitFor("the counters", () -> leave.getVisibility() == View.VISIBLE);
        assertEquals("1", leave.getText().toString());
        for (int item : new int[]{R.id.nav_approve_expense, R.id.nav_over_time_approve}) {
            TextView counter = nav.getMenu().findItem(item).getActionView().findViewById(R.id.tvCounter);
            assertEquals(View.VISIBLE, counter.getVisibility());
            assertEquals("1", counter.getText().toString());
        }
        // No attendance request was filed, so that counter stays hidden rather than showing 0.
        assertEquals(View.GONE, nav.getMenu().findItem(R.id.nav_approve_request_attendance).getActionView().findViewById(R.id.tvCounter).getVisibility());
        // The unread notifications: the company message and the three requests.
        assertEquals("4", text(nav.getMenu().findItem(R.id.nav_notification).getActionView(), R.id.tvCounter));
    }
}
