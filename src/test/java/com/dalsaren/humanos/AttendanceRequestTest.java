/*
 * Drives the attendance-request flow end to end on the logged-in app against the in-process
 * backend: staff taps a clock cell on the calendar, the unusual-clock screen either files a
 * request (approval on) or writes the shift directly (approval off), and the manager approves or
 * rejects it from the list or by id. Each test checks three places: the device database, the rows
 * `BackendServer` holds, and what the calendar or screens show afterwards. Calendar navigation and
 * dialog checks come from `CalendarTest`'s helpers. The approval tests depend on staff first
 * filing a request, then logging out so the manager's login sees it.
 */
package com.dalsaren.humanos;

import static com.dalsaren.humanos.CalendarTest.assertDialogSays;
import static com.dalsaren.humanos.CalendarTest.attendanceRow;
import static com.dalsaren.humanos.CalendarTest.calendarTab;
import static com.dalsaren.humanos.CalendarTest.selectDay;
import static com.dalsaren.humanos.CalendarTest.workday;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.dalsaren.humanos.activities.ApprovedUnusualClockCheckActivity;
import com.dalsaren.humanos.activities.RequestAttendanceListActivity;
import com.dalsaren.humanos.activities.SelectLocationActivity;
import com.dalsaren.humanos.activities.UnusualClockTimeActivity;
import com.dalsaren.humanos.constants.enumSubmitClockTimeType;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.RequestAttendance;
import com.dalsaren.humanos.databases.TimeAttendance;
import com.dalsaren.humanos.databases.UserEnvironment;
import com.dalsaren.humanos.databases.UserEnvironmentDao;
import com.dalsaren.humanos.fragments.UnusualClockTimeFragment;
import com.dalsaren.humanos.managers.ApiService;
import com.dalsaren.humanos.models.result.ResultDao;
import com.dalsaren.humanos.models.result.ResultRequestAttendanceDao;
import com.dalsaren.humanos.models.result.ResultRequestAttendanceOnlineDao;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import backend.BackendServer;
import retrofit2.Call;

/**
 * Late or re-made clock times from the calendar: requested for approval (the seed's ApprovedUnusualClockCheck=Y)
 * or set at once (=N), then listed, approved or rejected by the requester's manager and synced back.
 */
public class AttendanceRequestTest extends AppTestBase {

    @Test
    public void aLateClockInIsRequestedAndWaitsOnTheCalendar() throws Exception {
        Activity main = loginAs("staff", "staff123");
        Fragment calendar = calendarTab(main);
        attendanceRow(calendar).findViewById(R.id.lyt_in).performClick();
        // The clock-in cell opens the request screen with SUBMIT_TYPE set to the late clock-in
        // value; the -1 default makes a missing extra fail the comparison instead of passing.
        Intent started = waitForStarted(UnusualClockTimeActivity.class);
        assertEquals(enumSubmitClockTimeType.MadeLateClockIn.getValue(), started.getIntExtra("SUBMIT_TYPE", -1));
        AppCompatActivity screen = (AppCompatActivity) followActivity(started);
        assertEquals(screen.getString(R.string.request_unusual_clock_time_title_clock_in), screen.getSupportActionBar().getTitle().toString());
        Button send = screen.findViewById(R.id.btnSingleClockCheck);
        assertEquals(screen.getString(R.string.request_unusual_clock_time_btn_submit_clock_in), send.getText().toString());

        // Standing at the office coordinates lets the screen resolve its nearest location, which
        // is the one later sent as LocationID 1.
        standAt(OFFICE_LAT, OFFICE_LON);
        assertEquals("Head Office", text(screen, R.id.tvNearestLocationName));
        // No reason given: the code's own message, and nothing is sent.
        send.performClick();
        EditText note = screen.findViewById(R.id.etNote);
        assertEquals(screen.getString(R.string.error_message_required_note), note.getError().toString());
        note.setText("Forgot to clock in");
        send.performClick();
        // Sending is asynchronous, so the test polls the local request count before it reads the
        // server's rows.
        waitFor("the request stored on the device", () -> db().getRequestAttendanceDao().count() == 1);

        // Only one request exists, so row 0 is it; status 1 is the waiting status the calendar
        // reports below, and the final check shows the server and the device hold the same
        // RequestAttendanceID.
        JsonObject request = BackendServer.rows("RequestAttendance").get(0);
        assertEquals(1, request.get("RequestType").getAsInt());
        assertEquals(1, request.get("RequestStatus").getAsInt());
        assertEquals(1, request.get("LocationID").getAsInt());
        assertEquals("Forgot to clock in", request.get("Note").getAsString());
        assertTrue(request.get("ClockTime").getAsString().contains("T08:30:00"));
        assertEquals(request.get("RequestAttendanceID").getAsLong(), db().getRequestAttendanceDao().loadAll().get(0).getRequestAttendanceID());

        // The success dialog must be confirmed before the screen finishes; without the confirm,
        // isFinishing stays false.
        assertEquals(screen.getString(R.string.approve_unusual_clock_time_submit_successfully), dialogText(screen, "AlertDialog"));
        confirm(screen, "AlertDialog");
        assertTrue(screen.isFinishing());

        // The calendar shows the requested time as waiting, and a second request for it is refused.
        View row = attendanceRow(calendar);
        assertEquals(main.getString(R.string.wait), text(row, R.id.tvClockInStatus));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvClockInStatus).getVisibility());
        assertEquals("08:30", text(row, R.id.tvTimeClockIn));
        // A second tap on the waiting cell must show the waiting alert and start nothing; a null
        // next-started activity proves no new request screen was queued.
        row.findViewById(R.id.lyt_in).performClick();
        idle();
        assertDialogSays(main, R.string.alert_request_status_on_waiting);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutApprovalAReMadeClockOutIsSetAtTheChosenPlaceAndTime() throws Exception {
        // The setting is changed in the local table after login and before the screen opens, so
        // the screen reads N; unique() expects exactly one row with that name.
        Activity main = loginAs("staff", "staff123");
        UserEnvironmentDao environments = db().getUserEnvironmentDao();
        UserEnvironment approval = environments.queryBuilder().where(UserEnvironmentDao.Properties.EnvName.eq("ApprovedUnusualClockCheck")).unique();
        approval.setEnvValue("N");
        environments.update(approval);

        Fragment calendar = calendarTab(main);
        // Starts yesterday and steps back one day at a time past weekends and seed holidays, so
        // the day has a seeded clock-in to compare against.
        Calendar day = workday(-1, -1);
        selectDay(calendar, day);
        attendanceRow(calendar).findViewById(R.id.lyt_out).performClick();
        AppCompatActivity screen = (AppCompatActivity) followActivity(waitForStarted(UnusualClockTimeActivity.class));
        Button save = screen.findViewById(R.id.btnSingleClockCheck);
        // With approval off, the button reads plain clock-out instead of the submit-for-approval
        // label the first test sees.
        assertEquals(screen.getString(R.string.clock_out), save.getText().toString());

        // Another place, chosen on the location screen (caller type 4).
        screen.findViewById(R.id.lytIdentifyLocation).performClick();
        // The location screen is not driven; its result is injected with receiveResult, carrying
        // location 2 and a GPS fix, and the screen then shows that location's name with the Manual
        // type.
        Intent pick = waitForStarted(SelectLocationActivity.class);
        assertEquals(4, pick.getIntExtra("OBJ_CALLER_TYPE", 0));
        Location here = new Location("gps");
        here.setLatitude(13.7221);
        here.setLongitude(100.5291);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("CHOSEN_LOCATION", db().getMasLocationDao().load(2L))
                .putExtra("CURRENT_LOCATION", here));
        idle();
        assertEquals("Sathorn Branch", text(screen, R.id.tvNearestLocationName));
        assertEquals("Manual", text(screen, R.id.tvLocationType));
        ((EditText) screen.findViewById(R.id.etNote)).setText("Stayed for the audit");

        // A clock-out before the day's clock-in is refused with the code's message.
        chooseTime(screen, day, 7, 0);
        save.performClick();
        idle();
        assertDialogSays(screen, R.string.error_clock_out_before_clock_in);

        chooseTime(screen, day, 19, 45);
        save.performClick();
        waitFor("the screen to close", screen::isFinishing);

        // Only the id is taken from the screen's extra; the row is reloaded from the database to
        // see what the save wrote.
        TimeAttendance local = db().getTimeAttendanceDao().load(((TimeAttendance) screen.getIntent().getParcelableExtra("TIME_ATTENDANCE")).getTimeAttendanceId());
        JsonObject shift = serverRow("TimeAttendance", "TimeAttendanceID", local.getTimeAttendanceId());
        // The pattern embeds 19:45:00 as literal text, so only the date part comes from the chosen
        // day; startsWith ignores any zone suffix.
        assertTrue(shift.get("ClockOutTime").getAsString().startsWith(new SimpleDateFormat("yyyy-MM-dd'T'19:45:00").format(day.getTime())));
        assertEquals(2, shift.get("ClockOutLocationID").getAsInt());
        assertEquals(2, shift.get("UnusualClockOutType").getAsInt());
        assertTrue(shift.get("LogClockOutTime").getAsString().contains("T17:"));
        assertEquals("Stayed for the audit", local.getUnusualClockOutNote());
        assertEquals("19:45", new SimpleDateFormat("HH:mm").format(local.getClockOutTime()));
        // No request row on the server shows that with approval off the change went straight onto
        // the shift.
        assertTrue(BackendServer.rows("RequestAttendance").isEmpty());

        View row = attendanceRow(calendar);
        assertEquals("19:45", text(row, R.id.tvTimeClockOut));
        assertEquals("Sathorn Branch", text(row, R.id.tvLocationClockOut));
    }

    @Test
    public void theManagerApprovesFromTheListAndTheRequesterSyncsIt() throws Exception {
        // Returns the manager's main activity with staff's request already on the server.
        Activity main = requestLateClockInThenSwitchTo("manager", "manager123");
        drawer(main, R.id.nav_approve_request_attendance);
        Activity list = followActivity(waitForStarted(RequestAttendanceListActivity.class));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The extra idle after the count wait lets the RecyclerView lay out its child, otherwise
        // getChildAt(0) would be null.
        waitFor("the waiting request", () -> rows.getAdapter().getItemCount() == 1);
        idle();
        View row = rows.getChildAt(0);
        assertEquals("Somchai Rattanakorn", text(row, R.id.tvName));
        assertEquals(list.getString(R.string.clock_in), text(row, R.id.tvRequestType));
        assertEquals(list.getString(R.string.wait), text(row, R.id.tvStatus));

        row.performClick();
        Activity approve = followActivity(waitForStarted(ApprovedUnusualClockCheckActivity.class));
        // The approve screen loads the shift asynchronously; waiting for a non-empty valid-time
        // text ensures the form is filled before it is read.
        waitFor("the shift's valid times", () -> ((TextView) approve.findViewById(R.id.tvValidTime)).getText().length() > 0);
        assertEquals("Somchai Rattanakorn", text(approve, R.id.tvFullName));
        assertEquals("Forgot to clock in", text(approve, R.id.etNote));
        // The requester's note is shown but disabled, so the manager can only add an approver
        // note.
        assertFalse(approve.findViewById(R.id.etNote).isEnabled());
        ((EditText) approve.findViewById(R.id.etNoteFromApprovers)).setText("Seen at the door");
        approve.findViewById(R.id.btnApprove).performClick();
        waitFor("the screen to close", approve::isFinishing);
        assertEquals(approve.getString(R.string.submit_successfully), ShadowToast.getTextOfLatestToast());

        JsonObject request = BackendServer.rows("RequestAttendance").get(0);
        // Approval moves the status from 1 to 2 and stores the approver and the approver's note on
        // the same row.
        assertEquals(2, request.get("RequestStatus").getAsInt());
        assertEquals(2, request.get("ApproveBy").getAsInt());
        assertEquals("Seen at the door", request.get("ApproveNote").getAsString());

        // Back on the list: nothing waits any more; the approved tab holds it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        waitFor("the emptied list", () -> rows.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvEmpty).getVisibility());
        ((TabLayout) list.findViewById(R.id.lytTabReqAttendStatus)).getTabAt(2).select();
        waitFor("the approved request", () -> rows.getAdapter().getItemCount() == 1);

        // The requester's next sync brings the decision and the clock-in it set.
        logout(main);
        main = loginAs("staff", "staff123");
        RequestAttendance mine = db().getRequestAttendanceDao().loadAll().get(0);
        assertEquals(2, (int) mine.getRequestStatus());
        TimeAttendance shift = db().getTimeAttendanceDao().load(mine.getTimeAttendanceID());
        // The approved request's clock time becomes the shift's clock-in, and the calendar then
        // drops the waiting label.
        assertEquals(mine.getClockTime(), shift.getClockInTime());
        View today = attendanceRow(calendarTab(main));
        assertEquals("08:30", text(today, R.id.tvTimeClockIn));
        assertEquals(View.GONE, today.findViewById(R.id.tvClockInStatus).getVisibility());
    }

    @Test
    public void aRejectedRequestLeavesTheShiftAndShowsWhoDecided() throws Exception {
        requestLateClockInThenSwitchTo("manager", "manager123");
        // The id is read as a string because the approve screen expects EXTRA_OBJ_ID as a string
        // extra.
        String id = BackendServer.rows("RequestAttendance").get(0).get("RequestAttendanceID").getAsString();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ApprovedUnusualClockCheckActivity.class).putExtra("EXTRA_OBJ_ID", id);
        Activity reject = followActivity(open);
        waitFor("the request", () -> ((TextView) reject.findViewById(R.id.tvFullName)).getText().length() > 0);
        reject.findViewById(R.id.btnReject).performClick();
        waitFor("the screen to close", reject::isFinishing);
        JsonObject request = BackendServer.rows("RequestAttendance").get(0);
        assertEquals(3, request.get("RequestStatus").getAsInt());
        // The absent ClockInTime key shows that a rejection writes nothing onto the shift.
        assertFalse(serverRow("TimeAttendance", "TimeAttendanceID", request.get("TimeAttendanceID").getAsLong()).has("ClockInTime"));

        // Opened again, the decided request is read-only and names its approver.
        Activity again = followActivity(open);
        waitFor("the request", () -> ((TextView) again.findViewById(R.id.tvFullName)).getText().length() > 0);
        assertEquals(again.getString(R.string.rejected), text(again, R.id.tvStatus));
        assertEquals(View.GONE, again.findViewById(R.id.lyt_button_approve).getVisibility());
        assertTrue(text(again, R.id.tvApprovers).trim().length() > 0);
    }

    @Test
    public void anUnknownRequestSaysSoAndClosesTheScreen() throws Exception {
        loginAs("manager", "manager123");
        // An id with no server row makes the screen show the not-found alert, and confirming it
        // closes the screen.
        Activity screen = followActivity(new Intent(RuntimeEnvironment.getApplication(), ApprovedUnusualClockCheckActivity.class).putExtra("EXTRA_OBJ_ID", "99"));
        assertDialogSays(screen, R.string.not_found_item);
        confirm(screen, "AlertDialog");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theServerKeepsOneWaitingRequestPerClockAndLetsOnlyTheApproverDecideOnce() throws Exception {
        Activity main = loginAs("staff", "staff123");
        requestLateClockIn(main);
        // The server's own row, serialised to JSON, is posted back to test the server-side rules
        // without the UI.
        String request = BackendServer.rows("RequestAttendance").get(0).toString();
        ApiService api = api();
        // Posting the same request again while it waits is refused as a duplicate.
        ResultDao again = reply(api.createRequestAttendance(request));
        assertEquals(enumSyncErrorCode.ERROR_DUPLICATED_ITEM, again.getErrorCode());
        // While logged in as staff, the approve call on the staff's own request must not succeed.
        assertNotEquals(enumSyncErrorCode.SUCCESS, reply(api.approveRequestAttendance(request)).getErrorCode());

        logout(main);
        loginAs("manager", "manager123");
        // A new ApiService is taken after the manager's login so calls carry the manager's
        // session.
        api = api();
        assertEquals(enumSyncErrorCode.SUCCESS, reply(api.rejectRequestAttendance(request)).getErrorCode());
        // After the rejection, a second decision fails and the status stays 3.
        ResultDao twice = reply(api.approveRequestAttendance(request));
        assertNotEquals(enumSyncErrorCode.SUCCESS, twice.getErrorCode());
        assertEquals(3, BackendServer.rows("RequestAttendance").get(0).get("RequestStatus").getAsInt());
    }

    // region helpers

    /** Staff requests today's late clock-in (at the office, with a note) and closes the screen; then another user logs in. */
    private static Activity requestLateClockInThenSwitchTo(String user, String password) throws Exception {
        Activity main = loginAs("staff", "staff123");
        requestLateClockIn(main);
        logout(main);
        return loginAs(user, password);
    }

    /**
     * Performs the same steps as the first test but skips the checks and the success dialog,
     * leaving staff logged in.
     */
    private static void requestLateClockIn(Activity main) throws Exception {
        attendanceRow(calendarTab(main)).findViewById(R.id.lyt_in).performClick();
        Activity screen = followActivity(waitForStarted(UnusualClockTimeActivity.class));
        standAt(OFFICE_LAT, OFFICE_LON);
        ((EditText) screen.findViewById(R.id.etNote)).setText("Forgot to clock in");
        screen.findViewById(R.id.btnSingleClockCheck).performClick();
        waitFor("the request stored on the device", () -> db().getRequestAttendanceDao().count() == 1);
        // Finishing directly instead of confirming the dialog is enough here, since the request is
        // already stored.
        screen.finish();
    }

    /**
     * Accepts either result type the request endpoints return and unwraps its ResultDao; a body of
     * any other type fails the cast.
     */
    private static ResultDao reply(Call<? extends Object> call) throws Exception {
        Object body = call.execute().body();
        return body instanceof ResultRequestAttendanceDao ? ((ResultRequestAttendanceDao) body).getResultDao()
                : ((ResultRequestAttendanceOnlineDao) body).getResultDao();
    }

    /** Picks the day and then the time in the screen's date and time pickers (their listener is the fragment). */
    private static void chooseTime(FragmentActivity screen, Calendar day, int hour, int minute) throws Exception {
        // Tapping the clock zone shows the pickers, so they can be found by tag; their listeners
        // are then called directly on the fragment.
        screen.findViewById(R.id.lytClockZone).performClick();
        UnusualClockTimeFragment fragment = fragment(screen, UnusualClockTimeFragment.class);
        // The month is passed exactly as Calendar holds it, with no +1.
        fragment.onDateSet((CalendarDatePickerDialogFragment) dialog(screen, "datePickerDialogFragment"),
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        fragment.onTimeSet((RadialTimePickerDialogFragment) dialog(screen, "timePickerDialogFragmentFromDatePicker"), hour, minute);
    }

    // endregion
}
