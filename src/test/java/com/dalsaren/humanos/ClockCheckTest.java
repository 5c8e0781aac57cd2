/*
 * Drives the clock screen through Robolectric as a user would. Each test logs in, places the
 * device with standAt or a built beacon scan result, taps views, answers dialogs with confirm, and
 * waits with waitFor for background work to land. Results are checked on both sides: today reads
 * the local shift row for the current date, while serverToday and BackendServer.rows read what the
 * in-process server stored. Several tests change server settings or user environment values before
 * the app syncs them. takePhoto and chooseLocation answer the camera intent and tap a row of the
 * place picker.
 */
package com.dalsaren.humanos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.activities.LoginActivity;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.SelectLocationActivity;
import com.dalsaren.humanos.fragments.ClockCheckReasonDialog;
import com.dalsaren.humanos.databases.TimeAttendance;
import com.dalsaren.humanos.fragments.ClockCheckFragment;
import com.dalsaren.humanos.fragments.ConfirmDialog;
import com.dalsaren.humanos.fragments.NotifyUpgradeVersionDialog;
import com.dalsaren.humanos.fragments.UrgentMessageAlertDialog;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.Utils;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import backend.BackendServer;

/** The clock tab (ClockCheckFragment): where the user is, clock in and out, stamps, breaks, messages, upgrades. */
public class ClockCheckTest extends AppTestBase {

    /**
     * Runs before each test so the screen finds Bluetooth enabled and the scan and connect
     * permissions granted; the beacon test turns the adapter off again to reach the enable prompt.
     */
    @Before
    public void bluetoothOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
    }

    @Test
    public void theDayShowsAndAGpsFixAtTheOfficeClocksIn() throws Exception {
        // Right after login the screen offers a clock-in but keeps the button disabled while no
        // location is known, showing the locating text.
        Activity main = loginAs("staff", "staff123");
        TextView button = main.findViewById(R.id.btnSingleClockCheck);
        assertEquals(main.getString(R.string.clock_in), button.getText().toString());
        assertFalse(button.isEnabled());
        assertEquals(main.getString(R.string.locating), text(main, R.id.tvNearestLocationName));
        // The minute may roll over between rendering and this check, so the shown hour and minute
        // are accepted for now or for one minute earlier.
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String shown = text(main, R.id.tvClockHour) + ":" + text(main, R.id.tvClockMin);
        assertTrue(shown.equals(hhmm.format(new Date())) || shown.equals(hhmm.format(new Date(System.currentTimeMillis() - 60000))));
        // One attendance card and two assigned jobs come from the server's data for the staff
        // user, so these counts change if that data does.
        assertEquals(1, list(main, R.id.lyt_attendance, R.id.recyclerView).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recyclerViewAssignJob)).getAdapter().getItemCount());

        // A GPS fix at the office coordinates makes Head Office the nearest place, labels it GPS
        // and enables the button.
        standAt(OFFICE_LAT, OFFICE_LON);
        assertEquals("Head Office", text(main, R.id.tvNearestLocationName));
        assertEquals("GPS", text(main, R.id.tvLocationType));
        assertTrue(button.isEnabled());

        button.performClick();
        assertEquals(main.getString(R.string.confirm_clock_in), dialogText(main, "ConfirmDialog"));
        confirm(main, "ConfirmDialog");

        // The clock-in is submitted in the background, so the test polls the local row until
        // ClockInTime is set before reading user 3's server row.
        waitFor("the clock-in stored", () -> today().getClockInTime() != null);
        JsonObject row = serverToday(3);
        assertTrue(row.has("ClockInTime"));
        assertEquals(1, row.get("ClockInLocationID").getAsInt());
        // Identify type 1 goes with the GPS fix here, 2 with the beacon in the Bluetooth test and
        // 3 with a manual pick in the far-away tests.
        assertEquals(1, row.get("ClockInLocationIdentifyType").getAsInt());
        assertTrue(row.get("ClockInDistance").getAsInt() < 200);
        // The next tick asks for the clock-out; the used location is dropped until a new fix.
        waitFor("the clock-out button", () -> main.getString(R.string.clock_out).contentEquals(button.getText()));
        assertFalse(button.isEnabled());
        assertEquals("Head Office", cardText(main, R.id.tvLocationClockIn));
        waitFor("the location history", () -> list(main, R.id.lyt_location_history, R.id.recyclerView).getAdapter().getItemCount() > 0);
        // The server's AndroidAppVer is this version: no upgrade notice.
        assertNull(fm(main).findFragmentByTag("Dialog"));

        // A fresh fix is sent because the previous one was used up; with it the same button now
        // asks for the clock-out confirmation.
        standAt(OFFICE_LAT, OFFICE_LON);
        button.performClick();
        assertEquals(main.getString(R.string.confirm_clock_out), dialogText(main, "ConfirmDialog"));
        confirm(main, "ConfirmDialog");
        waitFor("the clock-out stored", () -> today().getClockOutTime() != null);
        assertEquals(1, serverToday(3).get("ClockOutLocationID").getAsInt());
        // After the clock-out the button shows the thank text and stays disabled, so no further
        // stamp is offered that day.
        waitFor("the day done", () -> main.getString(R.string.thank).contentEquals(button.getText()));
        assertFalse(button.isEnabled());
    }

    @Test
    public void aMockedFixIsWarnedOfAndItsCloseEndsTheScreen() throws Exception {
        Activity main = loginAs("staff", "staff123");
        // With true as the third argument the app reacts with the spoofing warning; that dialog
        // cannot be cancelled, and its positive button finishes the main activity.
        standAt(OFFICE_LAT, OFFICE_LON, true);
        DialogFragment warning = dialog(main, "AlertDialog");
        assertEquals(main.getString(R.string.spoofing_gps), text(warning.getView(), R.id.tvInfo));
        assertFalse(warning.isCancelable());
        warning.getView().findViewById(R.id.btnPositive).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aWaitingClockTimeRequestShowsInTodaysCard() throws Exception {
        Activity main = loginAs("staff", "staff123");
        // The request time is the valid clock-in time plus 20 minutes, so it differs from the
        // shift's own time; a valid 08:00, for example, makes the card show 08:20.
        Calendar at = Calendar.getInstance();
        at.setTime(today().getValidClockInTime());
        at.add(Calendar.MINUTE, 20);
        JsonObject request = new JsonObject();
        request.addProperty("TimeAttendanceID", today().getTimeAttendanceId());
        request.addProperty("RequestType", 1);
        request.addProperty("LocationID", 2);
        // The time is serialized with the app's own Gson so its date format is the one the app
        // reads back from the server.
        request.add("ClockTime", HttpManager.getInstance().getGson().toJsonTree(at.getTime()));
        api().createRequestAttendance(request.toString()).execute();
        // The request goes straight to the server, so only a refresh brings it into today's card,
        // where location 2 shows as Sathorn Branch and the clock-in status view becomes visible.
        fragment(main, ClockCheckFragment.class).onRefresh();
        waitFor("the request in the card", () -> "Sathorn Branch".equals(cardText(main, R.id.tvLocationClockIn)));
        assertEquals(new SimpleDateFormat("HH:mm", Locale.US).format(at.getTime()), cardText(main, R.id.tvTimeClockIn));
        assertEquals(View.VISIBLE, list(main, R.id.lyt_attendance, R.id.recyclerView).getChildAt(0)
                .findViewById(R.id.tvClockInStatus).getVisibility());
    }

    @Test
    public void bluetoothTurnedOnAtTheScreensAskRangesAKnownBeaconAndTheScanStopsWithTheScreen() throws Exception {
        // The controller is kept, rather than only the activity, so the test can pause and stop
        // MainActivity at the end.
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // Overrides the @Before setting so the screen finds Bluetooth off and asks to turn it on.
        shadowOf(bluetooth).setEnabled(false);
        ActivityController<MainActivity> c = login("staff", "staff123");
        Activity main = c.get();
        ConfirmDialog ask = dialog(main, "ConfirmDialog");
        assertEquals(main.getString(R.string.turn_on_bluetooth_title), text(ask.getView(), R.id.tvHeader));
        ask.getView().findViewById(R.id.btnPositive).performClick();
        assertTrue(bluetooth.isEnabled());
        // The system tells the apps once the radio is on.
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle();
        ShadowBluetoothLeScanner scanner = shadowOf(bluetooth.getBluetoothLeScanner());
        // Exactly one scan callback must be registered, which lets the test feed results to it
        // directly.
        assertEquals(1, scanner.getScanCallbacks().size());
        ScanCallback callback = scanner.getScanCallbacks().iterator().next();

        // Major 7 and minor 7 match no known place, so the location text stays at locating.
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, iBeacon(7, 7));
        idle();
        assertEquals(main.getString(R.string.locating), text(main, R.id.tvNearestLocationName));

        // Seed beacon 2 (major 100, minor 2) stands for Sathorn Branch.
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, iBeacon(100, 2));
        idle();
        assertEquals("Sathorn Branch", text(main, R.id.tvNearestLocationName));
        assertEquals("Beacon", text(main, R.id.tvLocationType));

        main.findViewById(R.id.btnSingleClockCheck).performClick();
        confirm(main, "ConfirmDialog");
        waitFor("the clock-in stored", () -> today().getClockInTime() != null);
        JsonObject row = serverToday(3);
        // The beacon id, location id and identify type are all 2 here, tying the stored clock-in
        // to the scanned beacon.
        assertEquals(2, row.get("ClockInBeaconID").getAsInt());
        assertEquals(2, row.get("ClockInLocationID").getAsInt());
        assertEquals(2, row.get("ClockInLocationIdentifyType").getAsInt());

        // Pausing and stopping the activity must unregister the scan callback, so no scan keeps
        // running off screen.
        c.pause().stop();
        assertTrue(scanner.getScanCallbacks().isEmpty());
    }

    @Test
    public void thePlacePickerAsksForFixesOnlyWhileItShows() throws Exception {
        Activity main = loginAs("staff", "staff123");
        // A fix far from every place; the main screen's listener count is taken first so only the
        // picker's own listener is counted after it opens.
        standAt(13.7000, 100.5000);
        ShadowLocationManager gps = shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE));
        int others = gps.getLocationUpdateListeners().size();
        main.findViewById(R.id.lytIdentifyLocation).performClick();
        // Robolectric does not launch activities on startActivity, so the picker is built from the
        // captured intent by hand.
        ActivityController<SelectLocationActivity> c = Robolectric.buildActivity(SelectLocationActivity.class, waitForStarted(SelectLocationActivity.class)).setup();
        idle();
        assertEquals(others + 1, gps.getLocationUpdateListeners().size());
        c.pause().stop(); // left before the first fix
        // The picker's listener must go away on stop even though no fix ever arrived, and come
        // back on restart.
        assertEquals(others, gps.getLocationUpdateListeners().size());
        c.restart().resume();
        idle();
        assertEquals(others + 1, gps.getLocationUpdateListeners().size());
    }

    @Test
    public void farFromEveryPlaceTheUserChoosesOneThenGivesAReasonAndAPhoto() throws Exception {
        Activity main = loginAs("staff", "staff123");
        // At 13.7000, 100.5000 no place is near enough, so the screen reports none and the user
        // has to pick one.
        standAt(13.7000, 100.5000);
        assertEquals(main.getString(R.string.no_nearby_location), text(main, R.id.tvNearestLocationName));

        main.findViewById(R.id.lytIdentifyLocation).performClick();
        Intent pick = waitForStarted(SelectLocationActivity.class);
        Activity select = followActivity(pick);
        // The fix is sent again once the picker is up, since its own location listener exists only
        // after it has started.
        standAt(13.7000, 100.5000);
        chooseLocation(select, "Head Office");
        // The picker's result is passed to the main screen by hand, as Robolectric does not
        // deliver it; the chosen place then shows as Manual.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("Head Office", text(main, R.id.tvNearestLocationName));
        assertEquals("Manual", text(main, R.id.tvLocationType));

        // Over the seed's ValidDistance (200 m), CheckInOverDistanceBehavior 2 asks a reason, and
        // NeedImageAttendanceCase 2 a photo.
        main.findViewById(R.id.btnSingleClockCheck).performClick();
        DialogFragment reason = reasonDialog(main);
        View submit = reason.getView().findViewById(R.id.btnSubmit);
        EditText note = reason.getView().findViewById(R.id.etReason);
        // A reason of only spaces must keep submit disabled, so blank text counts as no reason.
        note.setText("   ");
        assertFalse(submit.isEnabled());
        note.setText("Visiting the client first");
        submit.performClick();
        // Submitting the reason leads on to the camera; takePhoto answers it, and only then is the
        // clock-in sent.
        takePhoto(main);

        waitFor("the clock-in stored", () -> today().getClockInTime() != null);
        // The far pick is stored with the reason as UnusualClockInNote, identify type 3, location
        // 1 and a distance over 200.
        JsonObject row = serverToday(3);
        assertEquals("Visiting the client first", row.get("UnusualClockInNote").getAsString());
        assertEquals(3, row.get("ClockInLocationIdentifyType").getAsInt());
        assertEquals(1, row.get("ClockInLocationID").getAsInt());
        assertTrue(row.get("ClockInDistance").getAsInt() > 200);
        // The photo row links to the shift by TimeAttendanceID, with ClockType 1 here against 2
        // for the clock-out photo in the two-button test; served reads back the uploaded file,
        // which must not be empty.
        JsonObject photo = BackendServer.rows("AttendancePhoto").get(0);
        assertEquals(row.get("TimeAttendanceID").getAsLong(), photo.get("TimeAttendanceID").getAsLong());
        assertEquals(1, photo.get("ClockType").getAsInt());
        assertEquals(1, photo.get("ClockSubType").getAsInt());
        assertTrue(served(photo.get("FileName").getAsString()).length > 0);
        // Back at the office, the clock-out needs no photo and sends none.
        standAt(OFFICE_LAT, OFFICE_LON);
        main.findViewById(R.id.btnSingleClockCheck).performClick();
        confirm(main, "ConfirmDialog");
        waitFor("the clock-out stored", () -> today().getClockOutTime() != null);
        // The photo row count is still one, so the clock-out at the office uploaded nothing.
        assertEquals(1, BackendServer.rows("AttendancePhoto").size());
    }

    @Test
    public void theLocationsFilterByKindSortFarthestFirstAndOfferDirections() throws Exception {
        Activity main = loginAs("staff", "staff123");
        standAt(13.7000, 100.5000);
        main.findViewById(R.id.lytIdentifyLocation).performClick();
        Activity select = followActivity(waitForStarted(SelectLocationActivity.class));
        standAt(13.7000, 100.5000);
        RecyclerView rows = select.findViewById(R.id.recyclerView);
        // The four rows depend on the server's locations; after the filter drops clients, two are
        // left, and descending distance from this fix puts Head Office before Sathorn Branch.
        assertEquals(4, rows.getAdapter().getItemCount());
        shadowOf(select).clickMenuItem(R.id.action_filter);
        DialogFragment filter = dialog(select, "Dialog");
        ((CompoundButton) filter.getView().findViewById(R.id.chkClient)).setChecked(false);
        ((CompoundButton) filter.getView().findViewById(R.id.chkDescDistance)).setChecked(true);
        filter.getView().findViewById(R.id.btnOk).performClick();
        idle();
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Head Office", text(rows.getChildAt(0), R.id.tvLocationName));
        assertEquals("Sathorn Branch", text(rows.getChildAt(1), R.id.tvLocationName));

        // The row's more button opens a dialog whose directions entry starts a navigation intent
        // with the place's coordinates to four decimals.
        rows.getChildAt(1).findViewById(R.id.btnMore).performClick();
        dialog(select, "Dialog").getView().findViewById(R.id.tvDirections).performClick();
        Intent maps = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("google.navigation:q=13.7220,100.5290", maps.getDataString());
    }

    @Test
    public void overDistanceNotAllowedRefusesTheFarPlaceAndAllowedClocksWithoutAReason() throws Exception {
        // Environment row 3 holds CheckInOverDistanceBehavior, as the later wait shows; it is set
        // before login so the first sync brings value 3, under which the picker refuses the far
        // place.
        BackendServer.update("UserEnvironment", 3, "EnvValue", "3");
        Activity main = loginAs("staff", "staff123");
        standAt(13.7000, 100.5000);
        main.findViewById(R.id.lytIdentifyLocation).performClick();
        Intent pick = waitForStarted(SelectLocationActivity.class);
        Activity select = followActivity(pick);
        standAt(13.7000, 100.5000);
        chooseLocation(select, "Head Office");
        // The picker stays open behind the refusal alert, so the test finishes it itself after
        // confirming.
        assertEquals(main.getString(R.string.disallow_clockcheck_because_too_far), dialogText(select, "AlertDialog"));
        assertFalse(select.isFinishing());
        confirm(select, "AlertDialog");
        select.finish();

        // The company now allows it, without a photo: the next pick syncs that first.
        BackendServer.update("UserEnvironment", 3, "EnvValue", "1");
        BackendServer.update("UserEnvironment", 2, "EnvValue", "0");
        main.findViewById(R.id.lytIdentifyLocation).performClick();
        pick = waitForStarted(SelectLocationActivity.class);
        Activity again = followActivity(pick);
        // Opening the picker again triggers a sync; the test waits until the new value is in the
        // local database before choosing, or the old refusal would still apply.
        waitFor("the new policy", () -> "1".equals(DBUtils.getUserEnvironment("CheckInOverDistanceBehavior").getEnvValue()));
        standAt(13.7000, 100.5000);
        chooseLocation(again, "Head Office");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(again).getResultIntent());
        main.findViewById(R.id.btnSingleClockCheck).performClick();
        confirm(main, "ConfirmDialog");
        waitFor("the clock-in stored", () -> today().getClockInTime() != null);
        JsonObject row = serverToday(3);
        assertTrue(row.get("ClockInDistance").getAsInt() > 200);
        // With behavior 1 no reason is asked, so no UnusualClockInNote is stored, and no photo row
        // appears.
        assertNull(row.get("UnusualClockInNote"));
        assertTrue(BackendServer.rows("AttendancePhoto").isEmpty());
    }

    @Test
    public void aClockInAlreadyOnTheServerIsSyncedInsteadOfSentAgain() throws Exception {
        Activity main = loginAs("staff", "staff123");
        // Another phone of the same user clocked in first.
        JsonObject other = new JsonObject();
        // The submit goes straight to the server API with this shift's id and submit type 1, so
        // the local row still has no clock-in afterwards.
        other.addProperty("TimeAttendanceID", today().getTimeAttendanceId());
        other.addProperty("SubmitClockTimeType", 1);
        api().submitTimeAttendanceMultipart(null,
                RequestBody.create(MediaType.parse("multipart/form-data"), other.toString()), null).execute();
        assertNull(today().getClockInTime());

        standAt(OFFICE_LAT, OFFICE_LON);
        main.findViewById(R.id.btnSingleClockCheck).performClick();
        confirm(main, "ConfirmDialog");
        // The app ends up with the server's clock-in time; comparing the first 16 characters,
        // yyyy-MM-ddTHH:mm, against the local time formatted the same way checks that without
        // depending on seconds.
        waitFor("the server's clock-in synced", () -> today().getClockInTime() != null);
        assertEquals(serverToday(3).get("ClockInTime").getAsString().substring(0, 16),
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US).format(today().getClockInTime()));
        // No alert is left open, so the duplicate is settled without bothering the user.
        assertNull(fm(main).findFragmentByTag("AlertDialog"));
    }

    /** The clock's reason dialog, found by its type: a company message shown after a sync has its tag too. */
    private static DialogFragment reasonDialog(Activity main) throws Exception {
        // The view is awaited as well as the fragment, because the fragment can be added before
        // its view exists and the caller reads fields from that view.
        waitFor("the reason dialog", () -> fm(main).getFragments().stream()
                .anyMatch(f -> f instanceof ClockCheckReasonDialog && f.getView() != null));
        return fragment(main, ClockCheckReasonDialog.class);
    }

    @Test
    public void twoButtonsStampInByGpsThenOutFarAwayWithAReasonAndAPhoto() throws Exception {
        // The field user gets separate in and out buttons, so the single clock button is gone.
        Activity main = login("field", "field123").get();
        assertEquals(View.GONE, main.findViewById(R.id.btnSingleClockCheck).getVisibility());
        standAt(OFFICE_LAT, OFFICE_LON);
        main.findViewById(R.id.btnClockIn).performClick();
        confirm(main, "ConfirmDialog");
        waitFor("the stamp stored", () -> today().getClockInTime() != null);
        JsonObject row = serverToday(4);
        assertEquals(1, row.get("ClockInLocationID").getAsInt());
        // SubmitClockTimeType 1 comes with the in stamp, the same type the direct submit in the
        // sync test uses for a clock-in.
        assertEquals(1, row.get("SubmitClockTimeType").getAsInt());
        // Scanning again drops the place found.
        main.findViewById(R.id.ivScanningLocation).performClick();
        assertEquals(main.getString(R.string.locating), text(main, R.id.tvNearestLocationName));
        assertFalse(main.findViewById(R.id.btnClockOut).isEnabled());

        main.findViewById(R.id.lytIdentifyLocation).performClick();
        Intent pick = waitForStarted(SelectLocationActivity.class);
        Activity select = followActivity(pick);
        standAt(13.7000, 100.5000);
        chooseLocation(select, "Head Office");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        main.findViewById(R.id.btnClockOut).performClick();
        DialogFragment reason = reasonDialog(main);
        ((EditText) reason.getView().findViewById(R.id.etReason)).setText("Left from the client");
        reason.getView().findViewById(R.id.btnSubmit).performClick();
        takePhoto(main);
        // The photo row is the last thing to appear, so the test waits on it before reading the
        // server's shift row.
        waitFor("the photo stored", () -> !BackendServer.rows("AttendancePhoto").isEmpty());
        row = serverToday(4);
        assertTrue(row.has("ClockOutTime"));
        assertEquals("Left from the client", row.get("UnusualClockOutNote").getAsString());
        assertEquals(3, row.get("ClockOutLocationIdentifyType").getAsInt());
        JsonObject photo = BackendServer.rows("AttendancePhoto").get(0);
        assertEquals(row.get("TimeAttendanceID").getAsLong(), photo.get("TimeAttendanceID").getAsLong());
        // ClockType 2 marks this as the clock-out photo.
        assertEquals(2, photo.get("ClockType").getAsInt());
        assertTrue(served(photo.get("FileName").getAsString()).length > 0);
        assertNotNull(today().getClockOutTime());
    }

    @Test
    public void aStampCarriesTheZonesOffsetOfToday() {
        // The default zone is process-wide, so it is restored in finally for the tests that
        // follow.
        TimeZone zone = TimeZone.getDefault();
        try {
            // Singapore's offset has been +8:00 since 1982; it was +7:30 in 1970.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Singapore"));
            // getOffset returns hours as a double, and 8.0 shows it takes the zone's offset at the
            // present date.
            assertEquals(8.0, new ClockCheckFragment().getOffset(), 0);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aBreakNeedsAClockInThenStartsAndEnds() throws Exception {
        Activity main = loginAs("staff", "staff123");
        standAt(OFFICE_LAT, OFFICE_LON);
        // A break before clocking in is refused after its confirmation, with an alert whose text
        // is checked literally rather than from a string resource.
        main.findViewById(R.id.btnStartBreak).performClick();
        confirm(main, "ConfirmDialog");
        assertEquals("Please clock in before taking a break.", dialogText(main, "AlertDialog"));
        confirm(main, "AlertDialog");

        main.findViewById(R.id.btnSingleClockCheck).performClick();
        confirm(main, "ConfirmDialog");
        waitFor("the clock-in stored", () -> today().getClockInTime() != null);
        // A new fix is needed because the location used by the clock-in was dropped.
        standAt(OFFICE_LAT, OFFICE_LON);
        main.findViewById(R.id.btnStartBreak).performClick();
        confirm(main, "ConfirmDialog");
        waitFor("the break start stored", () -> today().getTimeBreakStart() != null);
        main.findViewById(R.id.btnEndBreak).performClick();
        confirm(main, "ConfirmDialog");
        waitFor("the break end stored", () -> today().getTimeBreakEnd() != null);
        // The break end must reach the server row, not only the local one.
        assertTrue(serverToday(3).has("TimeBreakEnd"));
    }

    @Test
    public void aClockInRefusedForAnExpiredSessionOffersTheLogoutWhichWipesTheDevice() throws Exception {
        Activity main = loginAs("staff", "staff123");
        // Resetting drops the server's sessions, so the next clock-in is rejected for its token.
        BackendServer.reset(); // the server restarts and forgets its sessions
        standAt(OFFICE_LAT, OFFICE_LON);
        main.findViewById(R.id.btnSingleClockCheck).performClick();
        confirm(main, "ConfirmDialog");
        assertEquals(main.getString(R.string.session_expired), dialogText(main, "ConfirmDialog"));
        // The user id is still stored while the session-expired dialog is up; confirming it is
        // what logs out.
        assertEquals(3, PreferenceManager.getInstance().getUserId());
        confirm(main, "ConfirmDialog");

        Intent login = waitForStarted(LoginActivity.class);
        // The login intent must carry both NEW_TASK and CLEAR_TASK so the old task is cleared; the
        // mask keeps other flags out of the comparison.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(main.isFinishing());
        // Logout resets the stored user id to 0, clears the token and empties the contact and
        // attendance tables.
        assertEquals(0, PreferenceManager.getInstance().getUserId());
        assertNull(PreferenceManager.getInstance().getToken());
        assertEquals(0, db().getContactDao().count());
        assertEquals(0, db().getTimeAttendanceDao().count());
    }

    @Test
    public void anUnreadCompanyMessageOpensAfterASyncAndClosingMarksItRead() throws Exception {
        Activity main = loginAs("staff", "staff123");
        // The refresh's sync is what shows the unread company message, in a dialog tagged Dialog.
        fragment(main, ClockCheckFragment.class).onRefresh();
        DialogFragment message = dialog(main, "Dialog");
        assertTrue(message instanceof UrgentMessageAlertDialog);
        assertEquals("Office closed on the foundation day", text(message.getView(), R.id.tvTitle));
        WebView body = message.getView().findViewById(R.id.mWebView);
        // The body is loaded into the WebView after the dialog opens, so the test waits for it to
        // become visible.
        waitFor("the message body", () -> body.getVisibility() == View.VISIBLE);
        assertNotNull(shadowOf(body).getLastLoadData());
        message.getView().findViewById(R.id.btnCloseDialog).performClick();
        // The loop returns on the first row for user 3 with type 3, so only that row's status
        // decides, and polling goes on until it reads 2.
        waitFor("the message read on the server", () -> {
            for (JsonObject n : BackendServer.rows("Notification"))
                if (n.get("ToUserID").getAsInt() == 3 && n.get("NotificationType").getAsInt() == 3)
                    return n.get("NotificationStatus").getAsInt() == 2;
            return false;
        });
        // The local copy must be marked read as well, leaving no unread company message.
        waitFor("the message read here", () -> DBUtils.getUnReadCompanyMessage().isEmpty());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpgradeNotice() throws Exception {
        // The server's version is set before login, so the check made on login already sees it and
        // shows the upgrade notice.
        BackendServer.setting("AndroidAppVer", "1.48");
        Activity main = loginAs("staff", "staff123");
        DialogFragment notice = dialog(main, "Dialog");
        assertTrue(notice instanceof NotifyUpgradeVersionDialog);
        notice.getView().findViewById(R.id.btnPositive).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button opens a view intent whose data ends with this app's id.
        assertTrue(store.getDataString().endsWith("id=" + BuildConfig.APPLICATION_ID));
    }

    // region helpers

    /** Launches the app and logs in; a login refused for another phone's token is confirmed as the user would. */
    private static ActivityController<MainActivity> login(String user, String password) throws Exception {
        Activity login = submitLogin(user, password);
        // Only the field user's login is confirmed here; the other users go straight on to
        // MainActivity.
        if (user.equals("field")) confirm(login, "AlertDialog");
        // MainActivity is built from the intent the login screen started, then idled so its first
        // sync and layout finish before the test goes on.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, waitForStarted(MainActivity.class)).setup();
        idle();
        return c;
    }

    /** Taps the named location in SelectLocationActivity: the card of the last choice, or a row of the others. */
    private static void chooseLocation(Activity select, String name) throws Exception {
        RecyclerView rows = select.findViewById(R.id.recyclerView);
        // Laid-out children are awaited as well as adapter items, since only laid-out rows can be
        // found and clicked.
        waitFor("the locations", () -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
        List<View> candidates = new ArrayList<>();
        // The selected-location card is checked first, so a place shown there is tapped on the
        // card; views not shown are passed over.
        candidates.add(select.findViewById(R.id.selectedLocation));
        for (int i = 0; i < rows.getChildCount(); i++) candidates.add(rows.getChildAt(i));
        for (View v : candidates) {
            if (v.isShown() && name.contentEquals(((TextView) v.findViewById(R.id.tvLocationName)).getText())) {
                v.performClick();
                idle();
                return;
            }
        }
        // Fails the test when the name is neither on the card nor among the laid-out rows.
        throw new AssertionError("no location " + name);
    }

    /** Answers the camera the app opened: a small JPEG in the cache file its output Uri shares, then RESULT_OK. */
    private static void takePhoto(Activity main) throws Exception {
        // Takes the latest activity started for a result, which must be the image capture intent.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file goes into the cache directory under the Uri's last path segment, so it lands
        // where the app expects its photo.
        try (OutputStream o = new FileOutputStream(new File(main.getCacheDir(), out.getLastPathSegment()))) {
            // An 8 by 8 bitmap compressed to JPEG at quality 80 gives a small non-empty file,
            // enough for the upload checks.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, o);
        }
        // The result intent is empty because the app reads the photo from its output file, not
        // from the intent.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
    }

    /** An iBeacon advertisement: flags, then Apple's manufacturer data (0x02 0x15, UUID, major, minor, tx power). */
    private static ScanResult iBeacon(int major, int minor) {
        // 30 bytes: the 9-byte header, a 16-byte UUID, two bytes each for major and minor, and one
        // for tx power.
        byte[] adv = new byte[30];
        byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, adv, 0, head.length);
        // The UUID bytes rise from 0xA0, so every beacon built here shares one UUID and differs
        // only in major and minor.
        for (int i = 0; i < 16; i++) adv[9 + i] = (byte) (0xA0 + i);
        // Major and minor are written high byte first: major 100 gives bytes 0 and 100, minor 2
        // gives 0 and 2.
        adv[25] = (byte) (major >> 8);
        adv[26] = (byte) major;
        adv[27] = (byte) (minor >> 8);
        adv[28] = (byte) minor;
        adv[29] = (byte) -59;
        // parseFromBytes is hidden from apps, so it is reached by reflection.
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(byte[].class, adv));
        // The device address is fixed, so every result seems to come from the same device.
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), record, -60, 0);
    }

    private static RecyclerView list(Activity a, int parent, int id) {
        // The list is found under its parent because more than one section uses the same
        // recyclerView id.
        return a.findViewById(parent).findViewById(id);
    }

    /** A text of today's card in the attendance list. */
    private static String cardText(Activity a, int id) {
        RecyclerView rows = list(a, R.id.lyt_attendance, R.id.recyclerView);
        // The first child is today's card; an empty list gives an empty string, so waitFor
        // conditions can poll before layout without throwing.
        return rows.getChildCount() == 0 ? "" : text(rows.getChildAt(0), id);
    }

    /** Today's shift row of the local database. */
    private static TimeAttendance today() {
        // The calendar has its time removed so the lookup matches the day's row rather than a
        // moment within it.
        return DBUtils.getTimeAttendance(Utils.removeTime(Calendar.getInstance()));
    }

    /** Today's shift row of the user on the server. */
    private static JsonObject serverToday(int userId) {
        // The current date is passed, so the server row looked up is the one for today.
        return serverShift(userId, Calendar.getInstance());
    }

    // endregion
}
