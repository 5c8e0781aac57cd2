/*
 * Exercises the login screen and the session around it against the in-process backend. It covers
 * what a login stores on the device and server, moving an account bound to another phone, button
 * enabling, and the server's refusal text. It also covers the forgotten-password link, a refreshed
 * FCM token reaching the server, and logout wiping the device. A last test moves the stored time
 * zone away from the device's, to raise the time-zone guard on the main screen and again on the
 * calendar tab.
 */
package com.dalsaren.humanos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.fragment.app.FragmentActivity;

import com.dalsaren.humanos.activities.LoginActivity;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.fragments.AlertDialog;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.services.MyFirebaseMessagingService;
import com.bumptech.glide.request.Request;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Logging in and out, the forgotten-password link, the FCM token and the time-zone guard. */
public class SessionTest extends AppTestBase {

    /**
     * getToken returns a Task; idle() runs the main looper so it completes, since getResult throws
     * on an unfinished task.
     */
    private static String deviceToken() {
        Task<String> token = FirebaseMessaging.getInstance().getToken();
        idle();
        return token.getResult();
    }

    @Test
    public void loginStoresTheSessionWritesTheFeedAndShowsTheUserInTheDrawer() throws Exception {
        Activity main = loginAs("staff", "staff123");

        PreferenceManager prefs = PreferenceManager.getInstance();
        // User 3 is the staff account; a positive data version and the device's current offset as
        // the stored previous zone show the first sync and the guard's baseline were recorded.
        assertEquals(3, prefs.getUserId());
        assertFalse(prefs.getToken().isEmpty());
        assertTrue(prefs.getLocalDBChangedVersion() > 0);
        assertEquals(Utils.getTimeZoneOffsetInMinute(), prefs.getPreviousDeviceTimeZone());
        // The server's FirebaseToken for the user must equal this device's FCM token.
        assertEquals(deviceToken(), serverRow("User", "UserName", "staff").get("FirebaseToken").getAsString());
        // Contacts and locations are copied in full, so the local counts match the server tables.
        assertEquals(BackendServer.rows("Contact").size(), db().getContactDao().count());
        assertEquals(BackendServer.rows("MasLocation").size(), db().getMasLocationDao().count());
        assertTrue(db().getTimeAttendanceDao().count() > 0);

        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Chai", text(header, R.id.tvTitle));
        assertEquals("Somchai Rattanakorn  (E003)", text(header, R.id.tvName));
        // Glide's request for the server's picture completes (a missing file would end on the error avatar), and
        // the view shows it cut to the view's size by CircleTransform, not the 48-pixel placeholder.
        ImageView image = header.findViewById(R.id.image);
        // Glide keeps its request in the view's tag under its custom-target id; reading it lets
        // the test wait for completion.
        Request picture = (Request) image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        waitFor("the picture from " + Constant.PhotoContactUrl, picture::isComplete);
        // Equal widths show the shown bitmap was sized to the view.
        assertEquals(image.getWidth(), ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void anAccountOnAnotherPhoneAsksBeforeMovingToThisOne() throws Exception {
        Activity login = submitLogin("field", "field123");

        // The server reports the account bound to another device, and no user id is stored until
        // the user agrees.
        assertTrue(dialogText(login, "AlertDialog").contains("signed in on another device (samsung SM-A515F)"));
        assertEquals(0, PreferenceManager.getInstance().getUserId());
        // Confirming moves the account: user 4 is stored and the server's token becomes this
        // device's.
        confirm(login, "AlertDialog");

        followActivity(waitForStarted(MainActivity.class));
        assertEquals(4, PreferenceManager.getInstance().getUserId());
        assertEquals(deviceToken(), serverRow("User", "UserName", "field").get("FirebaseToken").getAsString());
        assertTrue(db().getContactDao().count() > 0);
    }

    @Test
    public void theButtonWaitsForBothFieldsAndAWrongPasswordShowsTheServersMessage() throws Exception {
        FragmentActivity login = (FragmentActivity) launchApp();
        View button = login.findViewById(R.id.btnSubmit);
        // The submit button is enabled only once both fields hold text.
        assertFalse(button.isEnabled());
        ((EditText) login.findViewById(R.id.etUserName)).setText("staff");
        assertFalse(button.isEnabled());
        ((EditText) login.findViewById(R.id.etPassword)).setText("staff321");
        assertTrue(button.isEnabled());

        button.performClick();
        // The server's message is shown as is; the button is enabled again for a retry and no user
        // id is stored.
        assertEquals("The username or password is incorrect.", dialogText(login, "AlertDialog"));
        assertTrue(button.isEnabled());
        assertEquals(0, PreferenceManager.getInstance().getUserId());
    }

    @Test
    public void forgottenPasswordOpensTheWebsitesPageInABrowser() {
        Activity login = launchApp();
        login.findViewById(R.id.tvForgetPassword).performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Constant.BaseWebsiteUrl + "/LoginUI.aspx?IsForgetPassword=Y", browser.getDataString());
    }

    @Test
    public void aRefreshedFcmTokenGoesWithTheNextLogin() throws Exception {
        Activity login = launchApp();
        // A token refreshed on a bare service before any login must be kept until the login sends
        // it to the server.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("refreshed-token");
        ((EditText) login.findViewById(R.id.etUserName)).setText("staff");
        ((EditText) login.findViewById(R.id.etPassword)).setText("staff123");
        login.findViewById(R.id.btnSubmit).performClick();
        waitForStarted(MainActivity.class);
        assertEquals("refreshed-token", serverRow("User", "UserName", "staff").get("FirebaseToken").getAsString());
    }

    @Test
    public void logoutAsksThenClearsTheDeviceAndOpensLoginInAFreshTask() throws Exception {
        Activity main = loginAs("staff", "staff123");
        drawer(main, R.id.nav_logout);
        assertEquals(main.getString(R.string.confirm_logout_body), dialogText(main, "ConfirmDialog"));
        confirm(main, "ConfirmDialog");

        Intent login = waitForStarted(LoginActivity.class);
        // Other flags are masked out; both NEW_TASK and CLEAR_TASK must be set so back from login
        // cannot reach the old screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(main.isFinishing());
        // Logout clears the stored user and empties synced tables such as contacts and attendance.
        assertEquals(0, PreferenceManager.getInstance().getUserId());
        assertEquals(0, db().getContactDao().count());
        assertEquals(0, db().getTimeAttendanceDao().count());
        assertTrue(followActivity(login).findViewById(R.id.etUserName).isShown());
    }

    /**
     * Counts AlertDialog fragments whose info text is the restart notice, so the calendar tab's
     * own dialog can be told from the first.
     */
    private static int guardDialogs(FragmentActivity activity) {
        int n = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof AlertDialog && text(f.requireView(), R.id.tvInfo)
                    .equals(activity.getString(R.string.time_zone_changed_please_restart))) n++;
        return n;
    }

    @Test
    public void aDeviceMovedToAnotherTimeZoneIsStoppedWithTheGuardsDialog() throws Exception {
        loginAs("staff", "staff123");
        // An offset 60 minutes away from the device's current one makes the next launch see a
        // changed time zone.
        PreferenceManager.getInstance().setPreviousDeviceTimeZone(Utils.getTimeZoneOffsetInMinute() + 60);
        FragmentActivity main = (FragmentActivity) launchApp();
        // Its OK ends the task and the process (System.exit), which would end the test run: not pressed here.
        assertEquals(main.getString(R.string.time_zone_changed_please_restart), dialogText(main, "AlertDialog"));

        // The calendar tab has its own guard, which speaks again when the tab is shown.
        int dialogs = guardDialogs(main);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Lets the calendar tab's fragment come up and raise its dialog.
        idle();
        assertEquals(dialogs + 1, guardDialogs(main));
    }
}
