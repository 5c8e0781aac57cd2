/*
 * Exercises leave requests, the Leave tab, preview and edit, statistics and approval against the
 * BackendServer, with each test run in the Asia/Bangkok zone. Leaves that a test only needs as
 * setup are sent straight through the API under a named user via as(), while the behaviour being
 * tested goes through the screens. Days come from workday(), which lands on working days, so a
 * full-day request covers a shift. Times are checked as local labels on screen and as +07:00
 * offsets on the server. The zone setup and teardown also reset HttpManager's singleton and the
 * backend, so both follow the zone in force.
 */
package com.dalsaren.humanos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.dalsaren.humanos.activities.LeaveApproveActivity;
import com.dalsaren.humanos.activities.LeaveDetailActivity;
import com.dalsaren.humanos.activities.LeaveListApproveActivity;
import com.dalsaren.humanos.activities.LeaveStatActivity;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.PreviewLeaveActivity;
import com.dalsaren.humanos.databases.Leave;
import com.dalsaren.humanos.fragments.LeaveDetailFragment;
import com.dalsaren.humanos.fragments.LeaveListFragment;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.LeaveModel;
import com.dalsaren.humanos.models.result.ResultLeaveDao;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Leave: request, the Leave tab and its filter, preview/edit/delete, statistics, and the approver's list and decision. */
public class LeaveTest extends AppTestBase {

    private static final TimeZone HOST_ZONE = TimeZone.getDefault();

    /** The device (and the server beside it) 7 hours east of UTC, so GET Leave/{id}'s UTC dates must be shifted. */
    @Before
    public void bangkok() throws Exception {
        setZone(TimeZone.getTimeZone("Asia/Bangkok"));
    }

    @After
    public void hostZone() throws Exception {
        setZone(HOST_ZONE);
    }

    /**
     * The default zone is set first, so the HttpManager made next and the reset backend both see
     * the new zone.
     */
    private static void setZone(TimeZone zone) throws Exception {
        TimeZone.setDefault(zone);
        Field f = HttpManager.class.getDeclaredField("instance"); // its Gson's date format keeps the zone it was made in
        f.setAccessible(true);
        // Nulling the static field leaves getInstance() no old manager to return, so its next call
        // makes a new one.
        f.set(null, null);
        BackendServer.reset(); // shift rows around today in this zone
    }

    // region helpers

    /** The first working day (no weekend, no seeded holiday) from today + offset on, at 08:30. */
    private static Calendar workday(int offset) {
        // For example, on a Friday with offset 1 the result first becomes Saturday 08:30, and
        // workdayFrom moves it on to the next working day.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        c.set(Calendar.HOUR_OF_DAY, 8);
        c.set(Calendar.MINUTE, 30);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return workdayFrom(c);
    }

    private static Calendar nextWorkday(Calendar c) {
        // Cloned so the caller's Calendar does not move; the copy goes one day on and then forward
        // to a working day.
        c = (Calendar) c.clone();
        c.add(Calendar.DAY_OF_YEAR, 1);
        return workdayFrom(c);
    }

    /** The staff's full-day Annual leave on day (08:30-17:30), as sent by the app; returns its id. */
    private static long requestAsStaff(Calendar day, String reason) throws Exception {
        Calendar end = (Calendar) day.clone();
        // Only the hour changes, so the end keeps the start's minutes: 08:30 becomes 17:30 on the
        // same day.
        end.set(Calendar.HOUR_OF_DAY, 17);
        return requestAsStaff(day, end, reason);
    }

    private static long requestAsStaff(Calendar start, Calendar end, String reason) throws Exception {
        // Sends type 1, which the first test sees saved as LeaveTypeID 1 after picking Annual
        // leave, with choice string 1|1 as the app sends it.
        return as("staff", "staff123", () -> {
            LeaveModel m = new LeaveModel();
            m.setLeaveTypeId(1L);
            m.setReason(reason);
            m.setLeaveChoice("1|1");
            m.setStartDate(start.getTime());
            m.setEndDate(end.getTime());
            // The JSON goes as a multipart part with a null file part, and the new leave's id is
            // read from the reply.
            RequestBody json = RequestBody.create(MediaType.parse("multipart/form-data"), HttpManager.getInstance().getGson().toJson(m));
            return api().createLeave(null, json).execute().body().getData().getLeave().getLeaveId();
        });
    }

    /** The manager approves (or rejects) a leave through the API. */
    private static ResultLeaveDao decideAsManager(long leaveId, boolean approve) throws Exception {
        return as("manager", "manager123", () -> {
            // The body holds only the LeaveID; whether it is an approval or a rejection is decided
            // by which endpoint is called.
            String json = "{\"LeaveID\":" + leaveId + "}";
            return (approve ? api().approveLeave(json) : api().rejectLeave(json)).execute().body();
        });
    }

    private static List<Leave> localLeaves() {
        return db().getLeaveDao().loadAll();
    }

    /** Taps row position of the list dialog shown under tag. */
    private static void pick(FragmentManager fm, String tag, int position) throws Exception {
        // rows() lists the laid-out rows, and idle() then runs the work that the selection posted.
        rows(dialog(fm, tag).getView().findViewById(R.id.recyclerView)).get(position).performClick();
        idle();
    }

    private static LeaveListFragment leaveTab(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        idle();
        return fragment(main, LeaveListFragment.class);
    }

    private static List<View> tabRows(LeaveListFragment tab) {
        return rows(tab.getView().findViewById(R.id.recyclerView));
    }

    /** From the Leave tab's FAB: the new-leave form, with its statistics loaded. */
    private static Activity newLeaveForm(MainActivity main) throws Exception {
        leaveTab(main);
        main.fab.performClick();
        Activity detail = followActivity(waitForStarted(LeaveDetailActivity.class));
        // The statistics list gets an adapter only once its data has arrived, so the adapter's
        // presence marks the load as finished.
        waitFor("the leave statistics", () -> ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter() != null);
        return detail;
    }

    /** Picks the leave type and choice in their dialogs and, for a fixed choice, the day; waits for the server's answer. */
    private static void fill(Activity detail, int typeRow, int choiceRow, Calendar day) throws Exception {
        detail.findViewById(R.id.lyt_leave_type).performClick();
        pick(fm(detail), "LeaveTypeDialog", typeRow);
        detail.findViewById(R.id.lyt_leave_choice).performClick();
        pick(fm(detail), "LeaveChoiceDialog", choiceRow);
        // A null day skips the date picker, as the custom-choice test does; there the day comes
        // from the Intent that opened the form.
        if (day != null) {
            detail.findViewById(R.id.lyt_on_date).performClick();
            idle();
            CalendarDatePickerDialogFragment picker = dialog(detail, "on_date");
            form(detail).onDateSet(picker, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        }
        // The latest dialog is the one the form shows while waiting, and once it is hidden the
        // reply has been applied.
        waitFor("the server's answer", () -> !ShadowDialog.getLatestDialog().isShowing()); // the form's progress dialog
    }

    private static LeaveDetailFragment form(Activity detail) {
        return (LeaveDetailFragment) fm(detail).findFragmentById(R.id.contentContainer);
    }

    private static void save(Activity detail, String reason) {
        ((EditText) detail.findViewById(R.id.etReason)).setText(reason);
        shadowOf(detail).clickMenuItem(R.id.action_save);
        idle();
    }

    private static String dmy(Calendar c, String hhmm) {
        // Matches the form's day/month/year labels followed by the given time; Locale.US keeps the
        // digits Western.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime()) + " " + hhmm;
    }

    // endregion

    // region 1. Request leave

    @Test
    public void staffRequestsAFullDayWithAPictureAndTheTabShowsItWaiting() throws Exception {
        // Requests a full-day Annual leave with a camera picture. The form must show 08:30 to
        // 17:30 for the day, and saving must toast success. The server row must be Waiting with
        // user 2 as next approver and a .jpg attachment, and the Leave tab must list it as
        // waiting.
        MainActivity main = (MainActivity) loginAs("staff", "staff123");
        Activity detail = newLeaveForm(main);
        assertEquals(4, ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount()); // the year's balance per type
        Calendar day = workday(3);
        fill(detail, 0, 2, day); // Annual leave, full day
        assertEquals(detail.getString(R.string.lc_Full_1_day), text(detail, R.id.tvLeaveChoice));
        assertEquals(dmy(day, "08:30"), text(detail, R.id.tvChoiceStartDate));
        assertEquals(dmy(day, "17:30"), text(detail, R.id.tvChoiceEndDate));

        detail.findViewById(R.id.imvLeaveAttnFile).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The attachment is read from tempImage.jpg in the cache directory, so the test writes
        // that file and returns RESULT_OK with no data Intent.
        try (FileOutputStream out = new FileOutputStream(new java.io.File(detail.getCacheDir(), "tempImage.jpg"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out); // the camera's shot
        }
        shadowOf(detail).receiveResult(chooser, Activity.RESULT_OK, null);
        save(detail, "Family trip");
        waitFor("the form to close", detail::isFinishing);

        assertEquals(detail.getString(R.string.submit_successfully), ShadowToast.getTextOfLatestToast());
        JsonObject row = BackendServer.rows("Leave").get(0);
        assertEquals(3, row.get("UserID").getAsInt());
        assertEquals(1, row.get("LeaveTypeID").getAsInt());
        assertEquals(2, row.get("LeaveStatus").getAsInt()); // Waiting
        // +07:00 is the Bangkok offset set before each test, and the server keeps the local wall
        // time of 08:30.
        assertEquals(ymd(day) + "T08:30:00+07:00", row.get("StartDate").getAsString());
        assertEquals(ymd(day) + "T17:30:00+07:00", row.get("EndDate").getAsString());
        // User 2 is the manager, the same id later recorded as ApproveUserID.
        assertEquals(2, row.get("NextApproverID").getAsInt());
        assertTrue(row.get("AttnFile").getAsString().endsWith(".jpg"));
        assertEquals(2, localLeaves().get(0).getLeaveStatus());
        List<View> shown = tabRows(leaveTab(main));
        assertEquals(1, shown.size());
        assertEquals("Family trip", text(shown.get(0), R.id.tvLeaveReason));
        assertEquals(main.getString(R.string.wait), text(shown.get(0), R.id.tvStatus));
    }

    @Test
    public void savingWithoutAReasonShowsTheFormsMessageAndSendsNothing() throws Exception {
        // With an empty reason the form sets its error on the reason field, stays open and nothing
        // reaches the server.
        Activity detail = newLeaveForm((MainActivity) loginAs("staff", "staff123"));
        fill(detail, 0, 2, workday(3));
        save(detail, "");
        assertEquals(detail.getString(R.string.error_message_required_leave_detail), ((EditText) detail.findViewById(R.id.etReason)).getError().toString());
        assertFalse(detail.isFinishing());
        assertTrue(BackendServer.rows("Leave").isEmpty());
    }

    @Test
    public void typesFollowTheUsersSexAndAHalfDayTakesTheShiftsFirstHalf() throws Exception {
        // The type list depends on the user's sex and the choice list on the chosen type; a half
        // day is then checked to end at 12:00.
        Activity detail = newLeaveForm((MainActivity) loginAs("staff", "staff123"));
        detail.findViewById(R.id.lyt_leave_type).performClick();
        List<View> types = rows(dialog(detail, "LeaveTypeDialog").getView().findViewById(R.id.recyclerView));
        assertEquals(4, types.size()); // no maternity leave for a man
        assertEquals("Ordination leave", text(types.get(3), R.id.tvLeaveName));
        types.get(3).performClick();
        idle();
        detail.findViewById(R.id.lyt_leave_choice).performClick();
        assertEquals(4, rows(dialog(detail, "LeaveChoiceDialog").getView().findViewById(R.id.recyclerView)).size()); // full days only
        // Dismissed without picking, so that fill() below can open the choice dialog again.
        dialog(detail, "LeaveChoiceDialog").dismiss();
        idle();

        Calendar day = workday(3);
        fill(detail, 0, 0, day); // Annual leave, first half
        assertEquals(dmy(day, "08:30"), text(detail, R.id.tvChoiceStartDate));
        // The first half of the 08:30 to 17:30 day ends at 12:00 instead of 17:30.
        assertEquals(dmy(day, "12:00"), text(detail, R.id.tvChoiceEndDate));
    }

    @Test
    public void aCustomLeaveShowsTheServersAmountAndItsMessageForAnEndBeforeTheStart() throws Exception {
        loginAs("staff", "staff123");
        Calendar day = workday(3); // as the Calendar tab's FAB menu opens the form for a chosen day
        Activity detail = followActivity(new Intent(RuntimeEnvironment.getApplication(), LeaveDetailActivity.class)
                .putExtra(LeaveDetailActivity.EXTRA_LEAVE_INIT_DATE_MILLIS, day.getTimeInMillis()));
        fill(detail, 0, 5, null); // Annual leave, custom: the day's shift
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lyt_custom_leave_choice).getVisibility());
        // The amount comes from the server's reply, so the test polls until the text is no longer
        // empty.
        waitFor("the amount", () -> !text(detail, R.id.tvAmountLeaveDay).isEmpty());
        assertEquals("1" + detail.getString(R.string.leave_text_day), text(detail, R.id.tvAmountLeaveDay)); // "1{0}"

        detail.findViewById(R.id.tvToTime).performClick();
        idle();
        // An end of 07:00 is before the 08:30 start, so the alert with the server's message
        // appears.
        form(detail).onTimeSet((RadialTimePickerDialogFragment) dialog(detail, "to_time"), 7, 0);
        assertEquals("The end of the leave must be after its start.", dialogText(detail, "AlertDialog"));
    }

    @Test
    public void aLeaveOverlappingAnotherIsRefusedWithTheServersMessage() throws Exception {
        // Dentist is saved first through the API. The form then asks for type row 1 as a full day
        // on the same date, and the server refuses the overlap with a message that starts at
        // Dentist's 08:30.
        Calendar day = workday(3);
        requestAsStaff(day, "Dentist");
        Activity detail = newLeaveForm((MainActivity) loginAs("staff", "staff123"));
        fill(detail, 1, 2, day);
        save(detail, "Flu");
        assertTrue(dialogText(detail, "AlertDialog").startsWith("The leave overlaps another leave from " + ymd(day) + " 08:30"));
        assertFalse(detail.isFinishing());
        // Still only the Dentist row exists.
        assertEquals(1, BackendServer.rows("Leave").size());
    }

    @Test
    public void onADayOfTwoShiftsTheShiftDialogPicksThePeriod() throws Exception {
        Calendar day = workday(3);
        // Gives user 3 a second, evening shift on the same day, so the form has two shifts to
        // choose from.
        addEveningShift(3, day);
        Activity detail = newLeaveForm((MainActivity) loginAs("staff", "staff123"));
        fill(detail, 0, 2, day);
        // The choice's own ask (for today) may answer first; the day's answer shows its two shifts.
        waitFor("the day's shifts", () -> detail.findViewById(R.id.lyt_shift).getVisibility() == View.VISIBLE);
        // With two shifts the start shows - until a shift is picked, and saving is refused with an
        // error on the shift field.
        assertEquals("-", text(detail, R.id.tvChoiceStartDate));
        save(detail, "Evening off");
        assertFalse("no shift picked", detail.isFinishing());
        assertNotNull(((TextView) detail.findViewById(R.id.tvShift)).getError());
        assertTrue(BackendServer.rows("Leave").isEmpty());

        detail.findViewById(R.id.lyt_shift).performClick();
        // Row 1 is the evening shift, 18:00 to 22:00, which is 240 minutes.
        pick(fm(detail), "LeaveShiftDialog", 1);
        assertEquals(dmy(day, "18:00") + " - 22:00", text(detail, R.id.tvShift));
        save(detail, "Evening off");
        waitFor("the form to close", detail::isFinishing);
        JsonObject row = BackendServer.rows("Leave").get(0);
        assertEquals(ymd(day) + "T18:00:00+07:00", row.get("StartDate").getAsString());
        assertEquals(240, row.get("AmountTime").getAsInt()); // the evening shift's 4 hours
    }

    // endregion

    // region 2. The Leave tab and its filter

    @Test
    public void theTabsFilterKeepsTheCheckedStatusesAndRanges() throws Exception {
        // Creates three leaves: Wedding ten days on and waiting, Flu twelve days back and
        // approved, and Car inspection as a custom range from tomorrow's midnight. Hiding waiting
        // leaves leaves only Flu; showing waiting again while hiding previous ones leaves Wedding
        // then Car inspection.
        requestAsStaff(workday(10), "Wedding");
        long past = requestAsStaff(workday(-12), "Flu");
        decideAsManager(past, true);
        Calendar midnight = Utils.removeTime(Calendar.getInstance()); // custom dates only: from the midnight that begins tomorrow
        midnight.add(Calendar.DAY_OF_YEAR, 1);
        // After the time is cleared, adding one day makes the end the midnight after that workday,
        // so the range covers that whole day.
        Calendar end = Utils.removeTime(workday(1)); // through the first workday from then on
        end.add(Calendar.DAY_OF_YEAR, 1);
        requestAsStaff(midnight, end, "Car inspection");
        MainActivity main = (MainActivity) loginAs("staff", "staff123");
        LeaveListFragment tab = leaveTab(main);
        assertEquals(3, tabRows(tab).size());

        shadowOf(main).clickMenuItem(R.id.action_filter);
        // The filter belongs to the tab fragment, so it is looked up in the tab's child fragment
        // manager.
        DialogFragment filter = dialog(tab.getChildFragmentManager(), "FilterLeaveDialog");
        ((CheckBox) filter.getView().findViewById(R.id.chkWait)).setChecked(false);
        filter.getView().findViewById(R.id.btnOk).performClick();
        idle();
        List<View> shown = tabRows(tab);
        assertEquals(1, shown.size());
        assertEquals("Flu", text(shown.get(0), R.id.tvLeaveReason));

        shadowOf(main).clickMenuItem(R.id.action_filter);
        DialogFragment again = dialog(tab.getChildFragmentManager(), "FilterLeaveDialog");
        idle();
        assertFalse(((CheckBox) again.getView().findViewById(R.id.chkWait)).isChecked()); // the tab's flags come back
        ((CheckBox) again.getView().findViewById(R.id.chkWait)).setChecked(true);
        ((CheckBox) again.getView().findViewById(R.id.chkPrevious)).setChecked(false);
        again.getView().findViewById(R.id.btnOk).performClick();
        idle();
        shown = tabRows(tab);
        assertEquals(2, shown.size());
        assertEquals("Wedding", text(shown.get(0), R.id.tvLeaveReason));
        assertEquals("Car inspection", text(shown.get(1), R.id.tvLeaveReason));
    }

    @Test
    public void theRequestersNextSyncShowsTheApproversDecision() throws Exception {
        // The staff's row shows waiting; after the manager rejects the leave through the API, only
        // a refresh brings the new status into the local database and the row.
        long id = requestAsStaff(workday(3), "Wedding");
        MainActivity main = (MainActivity) loginAs("staff", "staff123");
        LeaveListFragment tab = leaveTab(main);
        assertEquals(main.getString(R.string.wait), text(tabRows(tab).get(0), R.id.tvStatus));
        decideAsManager(id, false);
        tab.onRefresh(); // pull to refresh
        // Status 4 is the rejected value, the same value the server row shows after a rejection.
        waitFor("the rejection to arrive", () -> localLeaves().get(0).getLeaveStatus() == 4);
        idle();
        assertEquals(main.getString(R.string.rejected), text(tabRows(tab).get(0), R.id.tvStatus));
    }

    // endregion

    // region 3. Preview, edit, delete

    private static Activity openPreview(MainActivity main) throws Exception {
        // Opens the first row of the Leave tab and waits for the reason, since the preview loads
        // the leave after it starts.
        tabRows(leaveTab(main)).get(0).performClick();
        Activity preview = followActivity(waitForStarted(PreviewLeaveActivity.class));
        waitFor("the leave", () -> !text(preview, R.id.tvReason).isEmpty());
        return preview;
    }

    @Test
    public void previewShowsTheLeaveInLocalTimeAndDeletesIt() throws Exception {
        // The preview shows local times, a waiting status and the type, and it offers edit.
        // Deleting sets IsDeleted to Y on both the server row and the local row, and the tab then
        // lists nothing.
        Calendar day = workday(3);
        long id = requestAsStaff(day, "Dentist");
        MainActivity main = (MainActivity) loginAs("staff", "staff123");
        Activity preview = openPreview(main);
        assertTrue(text(preview, R.id.tvFromDateTime).endsWith("08:30")); // UTC 01:30 from GET Leave/{id}, shifted back
        assertTrue(text(preview, R.id.tvToDateTime).endsWith("17:30"));
        assertEquals(preview.getString(R.string.wait), text(preview, R.id.tvStatus));
        assertEquals("Annual leave", text(preview, R.id.tvLeaveType));
        Toolbar bar = preview.findViewById(R.id.toolbar);
        assertTrue(bar.getMenu().findItem(R.id.action_edit).isVisible());

        shadowOf(preview).clickMenuItem(R.id.action_delete);
        confirm(preview, "ConfirmDialog");
        waitFor("the preview to close", preview::isFinishing);
        assertEquals("Y", serverRow("Leave", "LeaveID", id).get("IsDeleted").getAsString());
        assertEquals("Y", localLeaves().get(0).getIsDeleted());
        idle();
        assertTrue(tabRows(leaveTab(main)).isEmpty());
    }

    @Test
    public void editingFromThePreviewKeepsTheTimesAndReloadsIt() throws Exception {
        // Edit passes the leave id as LEAVE_ID. The form loads the leave, keeps 08:30 to 17:30
        // when saved and returns RESULT_OK. The test then hands that result back to the preview.
        Calendar day = workday(3);
        long id = requestAsStaff(day, "Dentist");
        Activity preview = openPreview((MainActivity) loginAs("staff", "staff123"));
        shadowOf(preview).clickMenuItem(R.id.action_edit);
        Intent edit = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(id, edit.getLongExtra("LEAVE_ID", 0));
        Activity detail = followActivity(edit);
        waitFor("the leave", () -> "Dentist".equals(text(detail, R.id.etReason)));
        assertEquals(dmy(day, "08:30"), text(detail, R.id.tvChoiceStartDate));
        save(detail, "Dentist, check-up");
        waitFor("the form to close", detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // Relaying the result to the preview is what makes it reload and show the new reason.
        shadowOf(preview).receiveResult(edit, Activity.RESULT_OK, null);
        waitFor("the reload", () -> "Dentist, check-up".equals(text(preview, R.id.tvReason)));
        JsonObject row = serverRow("Leave", "LeaveID", id);
        assertEquals(ymd(day) + "T08:30:00+07:00", row.get("StartDate").getAsString());
        assertEquals(ymd(day) + "T17:30:00+07:00", row.get("EndDate").getAsString());
    }

    @Test
    public void aDecidedLeaveIsFinalForItsRequester() throws Exception {
        // After approval the requester sees neither edit nor delete, and the server refuses both a
        // direct delete and the requester approving their own leave.
        long id = requestAsStaff(workday(3), "Dentist");
        decideAsManager(id, true);
        Activity preview = openPreview((MainActivity) loginAs("staff", "staff123"));
        assertEquals(preview.getString(R.string.approved), text(preview, R.id.tvStatus));
        Toolbar bar = preview.findViewById(R.id.toolbar);
        assertFalse(bar.getMenu().findItem(R.id.action_edit).isVisible());
        assertFalse(bar.getMenu().findItem(R.id.action_delete).isVisible());
        // These calls go out with the staff session set by loginAs above.
        ResultLeaveDao delete = api().deleteLeave(id).execute().body();
        assertEquals("An approved or rejected leave cannot be deleted.", delete.getResultDao().getErrorDetail());
        ResultLeaveDao approveOwn = api().approveLeave("{\"LeaveID\":" + id + "}").execute().body();
        assertEquals("You are not the approver of this leave.", approveOwn.getResultDao().getErrorDetail());
    }

    // endregion

    // region 4. Statistics

    @Test
    public void statisticsListTheYearsApprovedLeaves() throws Exception {
        // Twelve days back can fall in last year early in January; in that case a future day keeps
        // all three leaves in the current year.
        Calendar day = workday(-12);
        if (day.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR)) day = workday(3);
        long approved = requestAsStaff(day, "Flu");
        decideAsManager(approved, true);
        requestAsStaff(nextWorkday(day), "Still waiting");
        Calendar half = nextWorkday(nextWorkday(day)); // an approved second half: 13:00-17:30, 4 h 30 of the 8-hour day
        half.set(Calendar.HOUR_OF_DAY, 13);
        half.set(Calendar.MINUTE, 0);
        Calendar halfEnd = (Calendar) half.clone();
        halfEnd.set(Calendar.HOUR_OF_DAY, 17);
        halfEnd.set(Calendar.MINUTE, 30);
        decideAsManager(requestAsStaff(half, halfEnd, "Bank"), true);
        MainActivity main = (MainActivity) loginAs("staff", "staff123");
        leaveTab(main);
        shadowOf(main).clickMenuItem(R.id.action_stat);
        Activity stat = followActivity(waitForStarted(LeaveStatActivity.class));
        RecyclerView list = stat.findViewById(R.id.recyclerView);
        waitFor("the list", () -> list.getAdapter() != null);
        List<View> shown = rows(list);
        // Only Flu and Bank are listed, because the still-waiting leave is left out.
        assertEquals(2, shown.size());
        assertEquals("Annual leave", text(shown.get(0), R.id.tvLeaveType));
        assertEquals("Flu", text(shown.get(0), R.id.tvLeaveReason));
        assertEquals(stat.getString(R.string.leave_num_day, 1), text(shown.get(0), R.id.tvLeaveAmount));
        assertEquals("Bank", text(shown.get(1), R.id.tvLeaveReason));
        // The trailing space is part of the expected text.
        assertEquals("4.5 hours ", text(shown.get(1), R.id.tvLeaveAmount));
        shown.get(0).performClick();
        // The row opens the preview with the approved leave's id under EXTRA_LEAVE_ID.
        assertEquals(approved, waitForStarted(PreviewLeaveActivity.class).getLongExtra("EXTRA_LEAVE_ID", 0));

        shadowOf(stat).clickMenuItem(R.id.action_select_year);
        pick(fm(stat), "YearDialog", 1); // last year
        // Last year has no leaves, so the list empties and the empty view appears.
        waitFor("last year's list", () -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, stat.findViewById(R.id.tvEmpty).getVisibility());
    }

    @Test
    public void aBalanceUnderAnHourReadsAsMinutes() throws Exception {
        loginAs("staff", "staff123");
        // 0.0625 of an 8-hour day is 0.5 hour, or 30 minutes, which is shown in minutes because it
        // is under an hour.
        assertEquals("30 min", Utils.convertLeaveDayToFriendlyTextItem(0.0625, workday(1))); // of an 8-hour day
    }

    // endregion

    // region 5-6. Approval

    @Test
    public void theApproversListShowsTheMonthByStatusTab() throws Exception {
        // Day of month 1 of the current month, at 08:30; workdayFrom then moves it to the month's
        // first working day.
        Calendar monthStart = workday(0);
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        Calendar a = workdayFrom(monthStart);
        requestAsStaff(a, "Waiting this month");
        decideAsManager(requestAsStaff(nextWorkday(a), "Approved this month"), true);
        // The third leave starts next month, so the approver's current-month view first shows two
        // rows.
        monthStart.add(Calendar.MONTH, 1);
        requestAsStaff(workdayFrom(monthStart), "Next month");

        MainActivity main = (MainActivity) loginAs("manager", "manager123");
        drawer(main, R.id.nav_leave_approve);
        Activity list = followActivity(waitForStarted(LeaveListApproveActivity.class));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitFor("this month's leaves", () -> rv.getAdapter().getItemCount() == 2);
        assertEquals("Somchai Rattanakorn", text(rows(rv).get(0), R.id.tvName));

        TabLayout tabs = list.findViewById(R.id.lytTabReqAttendStatus);
        tabs.getTabAt(1).select(); // Waiting
        idle();
        assertEquals(1, rows(rv).size());
        assertEquals("Waiting this month", text(rows(rv).get(0), R.id.tvLeaveReason));

        // ivNext moves the list forward one month, where only the third leave falls.
        list.findViewById(R.id.ivNext).performClick();
        waitFor("next month's leave", () -> rows(rv).size() == 1 && "Next month".equals(text(rows(rv).get(0), R.id.tvLeaveReason)));
    }

    @Test
    public void theManagerApprovesWithANoteFromTheList() throws Exception {
        Calendar day = workday(3);
        long id = requestAsStaff(day, "Wedding");
        MainActivity main = (MainActivity) loginAs("manager", "manager123");
        drawer(main, R.id.nav_leave_approve);
        Activity list = followActivity(waitForStarted(LeaveListApproveActivity.class));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Three workdays on can already be next month near the month's end, so in that case the
        // list is moved forward once.
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) list.findViewById(R.id.ivNext).performClick();
        waitFor("the leave", () -> rv.getAdapter().getItemCount() == 1);
        rows(rv).get(0).performClick();
        Intent open = waitForStarted(LeaveApproveActivity.class);
        assertEquals(id, open.getLongExtra(LeaveApproveActivity.EXTRA_LEAVE_ID, 0));
        Activity approve = followActivity(open);
        // Waits for both the leave and the requester's balance list, which load separately.
        waitFor("the leave and the requester's balance", () -> "Wedding".equals(text(approve, R.id.etReason))
                && ((RecyclerView) approve.findViewById(R.id.recyclerView)).getAdapter() != null);
        assertTrue(text(approve, R.id.tvFromDateTime).endsWith("08:30"));
        assertTrue(text(approve, R.id.tvToDateTime).endsWith("17:30"));
        // Four balance rows, the same count the staff's own form shows.
        assertEquals(4, ((RecyclerView) approve.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        ((EditText) approve.findViewById(R.id.etNote)).setText("Congratulations");
        approve.findViewById(R.id.btnApprove).performClick();
        waitFor("the screen to close", approve::isFinishing);
        JsonObject row = serverRow("Leave", "LeaveID", id);
        assertEquals(3, row.get("LeaveStatus").getAsInt()); // Approved
        assertEquals(2, row.get("ApproveUserID").getAsInt());
        // The note and ApproveUserID 2 record the manager's decision on the server row.
        assertEquals("Congratulations", row.get("Note").getAsString());
        assertEquals(3, localLeaves().get(0).getLeaveStatus());
    }

    @Test
    public void anEmployeeOpeningTheApproveScreenGetsNoApproveOrRejectButtons() throws Exception {
        // Staff opens the approve screen for their own leave directly; the approve and reject
        // buttons are gone and the note field is disabled.
        long id = requestAsStaff(workday(3), "Wedding");
        loginAs("staff", "staff123");
        Activity approve = followActivity(new Intent(RuntimeEnvironment.getApplication(), LeaveApproveActivity.class)
                .putExtra(LeaveApproveActivity.EXTRA_LEAVE_ID, id));
        waitFor("the leave", () -> "Wedding".equals(text(approve, R.id.etReason)));
        assertEquals(View.GONE, approve.findViewById(R.id.btnApprove).getVisibility());
        assertEquals(View.GONE, approve.findViewById(R.id.btnReject).getVisibility());
        assertFalse(approve.findViewById(R.id.etNote).isEnabled());
    }

    @Test
    public void anApprovedLeaveCanStillBeRejectedAndThenNothingMore() throws Exception {
        // An approved leave has approve disabled and reject enabled. After the rejection the
        // server status is 4, and reopening the screen disables reject as well.
        long id = requestAsStaff(workday(3), "Wedding");
        decideAsManager(id, true);
        loginAs("manager", "manager123");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LeaveApproveActivity.class).putExtra(LeaveApproveActivity.EXTRA_LEAVE_ID, id);
        Activity approve = followActivity(open);
        waitFor("the leave", () -> "Wedding".equals(text(approve, R.id.etReason)));
        assertFalse(approve.findViewById(R.id.btnApprove).isEnabled());
        assertTrue(approve.findViewById(R.id.btnReject).isEnabled());
        approve.findViewById(R.id.btnReject).performClick();
        waitFor("the screen to close", approve::isFinishing);
        assertEquals(4, serverRow("Leave", "LeaveID", id).get("LeaveStatus").getAsInt()); // Rejected

        // The same Intent reopens the screen, which loads the now-rejected leave.
        Activity again = followActivity(open);
        waitFor("the leave", () -> "Wedding".equals(text(again, R.id.etReason)));
        assertFalse(again.findViewById(R.id.btnReject).isEnabled());
    }

    // endregion
}
