/*
 * Each test logs in against the backend server, changes data there that the device does not yet
 * hold, then fires one sync trigger and checks the local database, the preference store and the
 * activities started. The triggers are pull-to-refresh on the calendar tab, a push message, an
 * EventBus refresh request, or a direct SyncManager call. The two refusal cases differ by what the
 * server answers: a local change version ahead of the server's sends the app back through splash
 * with its data rewritten, while a forgotten session wipes the device and ends at login.
 */
package com.dalsaren.humanos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dalsaren.humanos.activities.LoginActivity;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.SplashActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.MasProject;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.services.MyFirebaseMessagingService;
import com.dalsaren.humanos.views.adapters.PageTitleFragmentAdapter;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The change feed pulled by each trigger, and what the app does when the server refuses it. */
public class SyncTest extends AppTestBase {

    /** Staff asks for a day of annual leave on the next workday, from another of its devices (same session). */
    static JsonObject requestLeaveOnTheNextWorkday() throws Exception {
        // The do-while always advances at least one day before testing, so the leave never falls
        // today, and a Friday or Saturday run lands on Monday.
        Calendar day = Calendar.getInstance();
        do day.add(Calendar.DATE, 1); while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        // Parsing the local date-time text and formatting it again with the app's JSON pattern
        // gives StartDate and EndDate in the form the app's own requests use; the pattern must
        // accept the "yyyy-MM-ddTHH:mm:ss" text built here.
        SimpleDateFormat json = new SimpleDateFormat(Constant.JsonDateTimeFormat, Locale.US);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
        JsonObject leave = new JsonObject();
        leave.addProperty("LeaveTypeID", 1);
        leave.addProperty("StartDate", json.format(json.parse(date + "T08:30:00")));
        leave.addProperty("EndDate", json.format(json.parse(date + "T17:30:00")));
        leave.addProperty("Reason", "Family matters");
        // The leave goes through the app's API client as a multipart JSON body with a null first
        // argument; the test fails here unless the server's result reports SUCCESS, so later
        // checks only see sync effects.
        assertEquals(enumSyncErrorCode.SUCCESS, api().createLeave(null,
                RequestBody.create(MediaType.parse("multipart/form-data"), leave.toString())).execute().body().getResultDao().getErrorCode());
        return leave;
    }

    private static void addProjectOnTheServer(String name) throws Exception {
        // The response is not read, so a refused create shows up in the caller only as a waitFor
        // timeout.
        api().createProject(HttpManager.getInstance().getGson().toJson(new MasProject(0, name, null, "Y"))).execute();
    }

    /** An FCM message as the stand-in delivers it: an intent with the message's data as string extras. */
    static void deliverPush(Bundle data) {
        // The data travels as extras of an intent with the messaging event action; create()
        // followed by startCommand runs the service as it would run when a message arrives.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(data);
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void pullToRefreshOnTheCalendarBringsTheServersChangesIntoTheTabs() throws Exception {
        MainActivity main = (MainActivity) loginAs("staff", "staff123");
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Selecting page 1 makes ViewPager build its neighbours too (offscreen limit 1), so page
        // 2, the leave tab, gets a view that can be waited for.
        pager.setCurrentItem(1);
        waitFor("the leave tab", () -> ((PageTitleFragmentAdapter) pager.getAdapter()).getItem(2).getView() != null);
        RecyclerView leaves = ((PageTitleFragmentAdapter) pager.getAdapter()).getItem(2).requireView().findViewById(R.id.recyclerView);
        // The list starts empty, and after the server-side request the Leave table is still empty,
        // so the counts checked below can only come from the refresh.
        assertEquals(0, leaves.getAdapter().getItemCount());
        requestLeaveOnTheNextWorkday();
        assertEquals(0, db().getLeaveDao().count());

        SwipeRefreshLayout calendar = ((PageTitleFragmentAdapter) pager.getAdapter()).getItem(1).requireView().findViewById(R.id.lytSwipeRefresh);
        // After the pull, the leave must reach both the leave tab and the Leave table with its
        // reason, and the refresh spinner must have stopped.
        pullToRefresh(calendar);
        waitFor("the leave in the leave tab", () -> leaves.getAdapter().getItemCount() == 1);
        assertEquals(1, db().getLeaveDao().count());
        assertEquals("Family matters", db().getLeaveDao().loadAll().get(0).getReason());
        assertFalse(calendar.isRefreshing());
    }

    @Test
    public void aPushAskingForRefreshAndTheServersRequestBothSyncAndShowNothing() throws Exception {
        loginAs("staff", "staff123");
        // Counted after login's own sync, so each trigger below must add exactly one project on
        // top of this.
        long projects = db().getMasProjectDao().count();

        addProjectOnTheServer("Harbour works");
        Bundle push = new Bundle();
        // A data message whose "Refresh" value is "Y" asks the app to sync.
        push.putString("Refresh", "Y");
        deliverPush(push);
        waitFor("the pushed sync", () -> db().getMasProjectDao().count() == projects + 1);

        addProjectOnTheServer("Canal works");
        // A second, distinct project lets the count tell a second pull from the first one counted
        // twice.
        EventBus.getDefault().post(new EventBusMessage(EventBusMessage.enumTopic.SERVER_REQUEST_MOBILE_TO_REFRESH));
        waitFor("the requested sync", () -> db().getMasProjectDao().count() == projects + 2);
        // A data message without a notification part puts nothing in the tray.
        NotificationManager tray = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(tray).size());
    }

    @Test
    public void localDataNewerThanTheServersRestartsAtSplashWhichRewritesIt() throws Exception {
        loginAs("staff", "staff123");
        long version = PreferenceManager.getInstance().getLocalDBChangedVersion();
        long projects = db().getMasProjectDao().count();
        // Emptying the local projects and moving the local change version 1000 ahead of the
        // server's makes the server see the device as newer than itself.
        db().getMasProjectDao().deleteAll();
        PreferenceManager.getInstance().setLocalDBChangedVersion(version + 1000);

        SyncManager.getInstance().getChangedDataFromServer();
        Intent splash = waitForStarted(SplashActivity.class);
        // Splash is started with CLEAR_TASK, so the screens above it are dropped.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        followActivity(splash);
        followActivity(waitForStarted(MainActivity.class));
        // Following splash and main rewrites the data: the project count and change version return
        // to their values before the tampering, and user ID 3 is still signed in.
        assertEquals(projects, db().getMasProjectDao().count());
        assertEquals(version, PreferenceManager.getInstance().getLocalDBChangedVersion());
        assertEquals(3, PreferenceManager.getInstance().getUserId());
    }

    @Test
    public void aSessionTheServerRefusesWipesTheDeviceAndRestartsAtLogin() throws Exception {
        Activity main = loginAs("staff", "staff123");
        // The server restarts and forgets its sessions.
        BackendServer.reset();

        // The server no longer knows the token, so the sync is refused; the wipe is already done
        // before splash runs: main finishing, user ID 0, no token, contact and attendance tables
        // empty.
        SyncManager.getInstance().getChangedDataFromServer();
        Intent splash = waitForStarted(SplashActivity.class);
        assertTrue(main.isFinishing());
        assertEquals(0, PreferenceManager.getInstance().getUserId());
        assertNull(PreferenceManager.getInstance().getToken());
        assertEquals(0, db().getContactDao().count());
        assertEquals(0, db().getTimeAttendanceDao().count());
        followActivity(splash);
        // With no user left, splash moves on to login.
        waitForStarted(LoginActivity.class);
    }
}
