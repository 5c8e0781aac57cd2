/*
 * End-to-end tests of the overtime feature, run under Robolectric against the in-process
 * BackendServer and checked against that server's rows. Most tests seed requests through the API
 * first: requestAsStaff creates them as the staff account, and decideAs approves or rejects them
 * as a chosen user. The tests then log in, drive the app's screens and read the stored rows back
 * through BackendServer.rows or serverRow. newRequestForm, openList, listRows and openRow wait at
 * each step for the app to finish its server round trips before the test looks at the screen. The
 * last region calls the API directly to check the server's rules on approvers, statuses and how
 * hours are counted.
 */
package com.dalsaren.humanos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.OverTimeDetailActivity;
import com.dalsaren.humanos.activities.OverTimeListActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumFragmentMode;
import com.dalsaren.humanos.constants.enumNotificationType;
import com.dalsaren.humanos.constants.enumOtStatus;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.fragments.CalendarFragment;
import com.dalsaren.humanos.fragments.OverTimeDetailFragment;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.RequestOvertimeItem;
import com.dalsaren.humanos.models.result.RequestStoreCalOTHourItem;
import com.dalsaren.humanos.models.result.ResultRequestOvertimeDao;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.roomorama.caldroid.CaldroidFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;

/** Overtime: the request from the Calendar tab, my requests (delete, preview), and the approver's list and decision. */
public class OvertimeTest extends AppTestBase {

    // region helpers

    private static Calendar nextDay(Calendar day) {
        // Clones the calendar so the caller's day is left unchanged; add rolls across month and
        // year ends, so the last day of a month gives the 1st of the next.
        Calendar c = (Calendar) day.clone();
        c.add(Calendar.DAY_OF_YEAR, 1);
        return c;
    }

    /** Midnight, days from today. */
    private static Calendar daysFromToday(int days) {
        // The date starts from today, so a negative days value lands in the past. For example, -10
        // is ten days back, even across a month boundary.
        Calendar c = Utils.removeTime(Calendar.getInstance());
        c.add(Calendar.DAY_OF_YEAR, days);
        return c;
    }

    /** A workday of this month, so that the month's lists hold it. */
    private static Calendar workdayThisMonth() {
        // The 1st of the current month is handed to workdayFrom, so the chosen day is counted from
        // the start of this month and not from today.
        Calendar c = daysFromToday(0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return workdayFrom(c);
    }

    /**
     * Uses the same day/month/year hour:minute pattern as the form's date fields, without
     * zero-padding the day or month. Locale.US keeps the digits ASCII, so the 5th of March at
     * 17:30 comes out as "5/3/<year> 17:30".
     */
    private static String at(Calendar day, int hour, int minute) {
        return new SimpleDateFormat("d/M/yyyy HH:mm", Locale.US).format(time(day, hour, minute));
    }

    /** The staff's overtime of day from 18:00 to 20:00, as the app sends it; returns its id. */
    private static long requestAsStaff(Calendar day, String task) throws Exception {
        // Fills in the item the way the request form does: user 3 is the staff account, with
        // status Waiting and the task text. No project is set.
        RequestOvertimeItem item = new RequestOvertimeItem();
        item.setUserID(3L);
        item.setOtStatus(enumOtStatus.Waiting.getValue());
        item.setTaskDetail(task);
        item.setOtStart(time(day, 18, 0));
        item.setOtEnd(time(day, 20, 0));
        // Serialises with the app's own Gson, so the dates go over the wire in the format the
        // server already parses for the app.
        String json = HttpManager.getInstance().getGson().toJson(item);
        // The call runs logged in as staff, and the new request's id is read from the nested
        // result object the server returns.
        return as("staff", "staff123", () -> api().createRequestOvertime(3, json).execute().body())
                .getRequestOverTimeDao().getRequestOvertimeItem().getOtRequestID();
    }

    /**
     * Only the hour and minute are set. Seconds and milliseconds stay as they are in day, and they
     * are zero when day came from daysFromToday.
     */
    private static Date time(Calendar day, int hour, int minute) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTime();
    }

    /**
     * The JSON is built by hand with the reason "ok". The approver's note in the preview test
     * shows this text, and the flag chooses the approve or the reject endpoint.
     */
    private static ResultRequestOvertimeDao decideAs(String user, String password, long id, boolean approve) throws Exception {
        String json = "{\"OtRequestID\":" + id + ",\"Reason\":\"ok\"}";
        return as(user, password, () -> (approve ? api().approveRequestOvertime(json) : api().rejectRequestOvertime(json)).execute().body());
    }

    /** A server row's time of day, or "-" when it has none. */
    private static String hhmm(JsonObject row, String key) {
        // Takes characters 11 to 15 of an ISO timestamp, which are HH:mm. For example,
        // "…T08:30:00" gives "08:30". A key that is missing or JSON null gives "-" instead.
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString().substring(11, 16) : "-";
    }

    /** The Calendar tab on day, then its FAB menu's "request OT": the new request's form with the server's hours. */
    private static Activity newRequestForm(MainActivity main, Calendar day) throws Exception {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Lets the pager attach the Calendar tab's fragment before it is looked up in the next
        // statement.
        idle();
        ((CaldroidFragment) fragment(main, CalendarFragment.class).getChildFragmentManager().findFragmentById(R.id.calendar))
                .getCaldroidListener().onSelectDate(day.getTime(), null);
        // Selecting the date through Caldroid's listener has the same effect as tapping that day
        // cell.
        idle();
        // The FAB only opens its menu; the menu's request-OT item is what starts the form.
        main.fab.performClick();
        main.lytFabMenuRequestOT.performClick();
        // Robolectric does not launch started activities itself, so the intent is waited for and
        // then followed.
        Activity form = followActivity(waitForStarted(OverTimeDetailActivity.class));
        // Either outcome ends the wait: the hours text no longer reads "-", or an error dialog has
        // appeared. The form is returned in both cases.
        waitFor("the server's hours", () -> !"-".equals(text(form, R.id.tvCurrentHour)) || fm(form).findFragmentByTag("AlertDialog") != null);
        return form;
    }

    private static Activity openList(MainActivity main, int navItem) throws Exception {
        // The drawer item starts the list activity, which is then followed from its intent.
        drawer(main, navItem);
        return followActivity(waitForStarted(OverTimeListActivity.class));
    }

    private static List<View> listRows(Activity list, int count) throws Exception {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Waits for the adapter to hold exactly count items. rows then lays them out so their
        // views can be read.
        waitFor(count + " rows", () -> rv.getAdapter().getItemCount() == count);
        return rows(rv);
    }

    /** Taps a row of the list and follows the detail it opens, in the mode expected, once its request is shown. */
    private static Activity openRow(View row, enumFragmentMode mode) throws Exception {
        row.performClick();
        Intent open = waitForStarted(OverTimeDetailActivity.class);
        // The mode is checked on the intent before the activity is followed, so a row that opens
        // in the wrong mode fails here.
        assertEquals(mode.getValue(), open.getIntExtra(OverTimeDetailActivity.EXTRA_MODE, -1));
        Activity detail = followActivity(open);
        // Both the start date and the hours have to be filled in. The first comes from the loaded
        // request, the second from the server's hour calculation.
        waitFor("the request", () -> !text(detail, R.id.tvStartDate).isEmpty() && !"-".equals(text(detail, R.id.tvCurrentHour)));
        return detail;
    }

    // endregion

    // region 1. Request overtime

    @Test
    public void staffRequestsAnHourAfterTheShiftOfADayFromTheCalendar() throws Exception {
        // The cast relies on login landing on MainActivity.
        MainActivity main = (MainActivity) loginAs("staff", "staff123");
        Calendar day = workdayFrom(daysFromToday(-10)); // clocked in and out
        Activity form = newRequestForm(main, day);
        // By default the end is one hour after the start, which gives 18:30.
        assertEquals(at(day, 17, 30), text(form, R.id.tvStartDate)); // the day's valid clock-out
        assertEquals(at(day, 18, 30), text(form, R.id.tvEndDate));
        assertTrue(text(form, R.id.tvClockTime).contains("\n" + form.getString(R.string.label_shift) + " 08:30 - 17:30\n"
                + form.getString(R.string.label_break) + " 12:00 - 13:00"));
        assertEquals(form.getString(R.string.StoreCal) + " 1.5\n", text(form, R.id.tvOTRate));
        // 17:30 to 18:30 lies outside the 08:30–17:30 shift, which gives one hour at the day's
        // rate.
        assertEquals(form.getString(R.string.OT) + " 1:00 " + form.getString(R.string.hour) + "\n", text(form, R.id.tvCurrentHour));

        form.findViewById(R.id.lyt_project).performClick();
        // The project chooser is started for a result. Robolectric does not deliver that result,
        // so the test follows the chooser itself and passes its result back below.
        Intent choose = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity chooser = followActivity(choose);
        List<View> projects = rows(chooser.findViewById(R.id.recyclerView));
        assertEquals(3, projects.size()); // the active ones
        projects.get(2).performClick(); // by name: Website renewal
        assertTrue(chooser.isFinishing());
        // Hands the chooser's result code and intent back to the form, as the platform would on
        // returning.
        shadowOf(form).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("Website renewal", text(form, R.id.tvProjectName));

        ((EditText) form.findViewById(R.id.etManufacturer)).setText("Release night");
        // Saving goes through the toolbar menu, which is also where the form's own checks run.
        shadowOf(form).clickMenuItem(R.id.action_save);
        waitFor("the form to close", form::isFinishing);
        assertEquals(form.getString(R.string.submit_successfully), ShadowToast.getTextOfLatestToast());
        // The first row is taken to be the request just saved.
        JsonObject row = BackendServer.rows("RequestOvertime").get(0);
        assertEquals(3, row.get("UserID").getAsInt());
        assertEquals(1, row.get("OtStatus").getAsInt()); // Waiting
        assertEquals(1, row.get("ProjectID").getAsInt());
        assertEquals("Release night", row.get("TaskDetail").getAsString());
        // startsWith lets the server's timestamp carry any suffix after the seconds.
        assertTrue(row.get("OtStart").getAsString().startsWith(ymd(day) + "T17:30:00"));
        assertTrue(row.get("OtEnd").getAsString().startsWith(ymd(day) + "T18:30:00"));
        // ORs the match over every notification row. User 2 is the manager, the approver recorded
        // in the approval test. The request id is compared as text.
        boolean told = false;
        for (JsonObject n : BackendServer.rows("Notification"))
            told |= n.get("ToUserID").getAsInt() == 2 && n.get("NotificationType").getAsInt() == 11
                    && n.get("ContentPrimaryKey").getAsString().equals(row.get("OtRequestID").getAsString());
        assertTrue("the manager is told", told);
    }

    @Test
    public void theFormsOwnChecksAndTheServersRefusalKeepItOpen() throws Exception {
        // With nothing typed in the note, saving is refused by the form, and the error appears on
        // the note field.
        Calendar day = workdayFrom(daysFromToday(-10));
        Activity form = newRequestForm((MainActivity) loginAs("staff", "staff123"), day);
        OverTimeDetailFragment f = (OverTimeDetailFragment) fm(form).findFragmentById(R.id.contentContainer);
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertEquals(form.getString(R.string.error_message_required_note), ((EditText) form.findViewById(R.id.etManufacturer)).getError().toString());

        // Only the start moves to 09:00; the end keeps its default of 18:30.
        pick(form, f, "START", day, 9);
        assertEquals(at(day, 9, 0), text(form, R.id.tvStartDate));
        assertEquals(at(day, 18, 30), text(form, R.id.tvEndDate));
        // An end at 08:00 comes before the 09:00 start. The form rejects it locally and keeps the
        // previous end.
        pick(form, f, "END", day, 8);
        assertEquals(form.getString(R.string.end_time_before_start_time), dialogText(form, "AlertDialog"));
        assertEquals(at(day, 18, 30), text(form, R.id.tvEndDate));
        // The dialog is dismissed and the queue drained, so the next "AlertDialog" lookup finds
        // the new dialog and not this one.
        dialog(form, "AlertDialog").dismiss();
        idle();

        // 09:00–10:00 lies inside the 08:30–17:30 shift. The server's hour calculation returns the
        // message the form shows.
        pick(form, f, "END", day, 10);
        assertEquals("The chosen time is inside working hours.", dialogText(form, "AlertDialog"));
        dialog(form, "AlertDialog").dismiss();
        idle();
        ((EditText) form.findViewById(R.id.etManufacturer)).setText("Stocktake");
        // Even with the note filled in, saving shows the same server message again and stores
        // nothing.
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertEquals("The chosen time is inside working hours.", dialogText(form, "AlertDialog"));
        assertFalse(form.isFinishing());
        assertTrue(BackendServer.rows("RequestOvertime").isEmpty());
    }

    /** Picks the form's START or END: the day in the date picker, then hour:00 in the time picker that follows. */
    private static void pick(Activity form, OverTimeDetailFragment f, String side, Calendar day, int hour) throws Exception {
        // The START or END side chooses which layout opens the date picker.
        form.findViewById(side.equals("START") ? R.id.lyt_start_date : R.id.lyt_end_date).performClick();
        idle();
        // The fragment's callbacks are called directly with the dialogs found by tag, just as a
        // user's picks would deliver them. The date is set first, and that brings up the time
        // picker looked up next. The month is passed as Calendar gives it.
        f.onDateSet((CalendarDatePickerDialogFragment) dialog(form, "FLAG_TAG_" + side + "_DATE_PICKER"),
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        f.onTimeSet((RadialTimePickerDialogFragment) dialog(form, "FLAG_TAG_" + side + "_TIME_PICKER"), hour, 0);
        idle();
    }

    // endregion

    // region 2. My requests

    @Test
    public void myListPreviewsADecidedRequestAndDeletesAWaitingOne() throws Exception {
        // Both requests are put in the month the lists open on.
        Calendar day = workdayThisMonth();
        long waiting = requestAsStaff(day, "Inventory");
        // The second request goes on the first workday after day, so the two requests are on
        // different days.
        long approved = requestAsStaff(workdayFrom(nextDay(day)), "Stocktake");
        // The manager approves the second request before the staff member logs in, so the list
        // shows one decided request and one still waiting.
        decideAs("manager", "manager123", approved, true);
        MainActivity main = (MainActivity) loginAs("staff", "staff123");
        drawer(main, R.id.nav_my_over_time);
        // The list is built through an ActivityController, which lets the test pause and resume it
        // later to go back to it.
        ActivityController<OverTimeListActivity> list = Robolectric.buildActivity(OverTimeListActivity.class, waitForStarted(OverTimeListActivity.class)).setup();
        List<View> shown = listRows(list.get(), 2);
        // The order of the rows is not relied on; the decided row is found by its task text.
        View decided = "Stocktake".equals(text(shown.get(0), R.id.tvLeaveReason)) ? shown.get(0) : shown.get(1);
        assertEquals(main.getString(R.string.approved), text(decided, R.id.tvStatus));

        Activity preview = openRow(decided, enumFragmentMode.Preview);
        assertEquals(main.getString(R.string.approved), text(preview, R.id.tvStatus));
        assertEquals("ok", text(preview, R.id.etApprovalNote)); // the approver's note
        // In Preview mode the note cannot be edited, and both the save and delete actions are
        // hidden.
        assertFalse(preview.findViewById(R.id.etManufacturer).isEnabled());
        Toolbar bar = preview.findViewById(R.id.toolbar);
        assertFalse(bar.getMenu().findItem(R.id.action_save).isVisible());
        assertFalse(bar.getMenu().findItem(R.id.action_delete).isVisible());

        // The other row is still waiting, so it opens in Edit mode. Save is hidden there too, but
        // delete is offered.
        Activity edit = openRow(decided == shown.get(0) ? shown.get(1) : shown.get(0), enumFragmentMode.Edit);
        assertEquals("Inventory", text(edit, R.id.etManufacturer));
        assertEquals(at(day, 18, 0), text(edit, R.id.tvStartDate));
        assertFalse(((Toolbar) edit.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_save).isVisible());
        shadowOf(edit).clickMenuItem(R.id.action_delete);
        // Deleting only goes ahead after the confirm dialog is accepted.
        confirm(edit, "ConfirmDialog");
        waitFor("the request to close", edit::isFinishing);
        // The waiting request's row has gone from the server.
        assertEquals(null, serverRow("RequestOvertime", "OtRequestID", waiting));
        list.pause().resume(); // back on the list
        // After the resume, only the decided request is listed.
        assertEquals("Stocktake", text(listRows(list.get(), 1).get(0), R.id.tvLeaveReason));
    }

    // endregion

    // region 3. Approve overtime

    @Test
    public void theManagerApprovesFromTheListWithTheRequestersClockTimes() throws Exception {
        Calendar day = workdayThisMonth();
        long id = requestAsStaff(day, "Inventory");
        // The second request is placed in the previous month, so this month's approval list leaves
        // it out.
        Calendar lastMonth = (Calendar) day.clone();
        lastMonth.add(Calendar.MONTH, -1);
        requestAsStaff(workdayFrom(lastMonth), "Stocktake");
        // The staff member's attendance row for day, reduced to "in - out" with "-" for any
        // missing time. The approval screen must show the same text.
        JsonObject ta = serverShift(3, day);
        String clocks = hhmm(ta, "ClockInTime") + " - " + hhmm(ta, "ClockOutTime");
        MainActivity main = (MainActivity) loginAs("manager", "manager123");
        // The drawer item's action view holds the counter badge.
        View counter = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_over_time_approve).getActionView();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        waitFor("the drawer's count of requests waiting for the manager", () -> "2".equals(text(counter, R.id.tvCounter)));
        Activity list = openList(main, R.id.nav_over_time_approve);
        View row = listRows(list, 1).get(0);
        assertEquals("Somchai Rattanakorn", text(row, R.id.tvName));
        assertEquals(main.getString(R.string.wait), text(row, R.id.tvStatus));

        Activity approve = openRow(row, enumFragmentMode.Approve);
        assertEquals("Somchai Rattanakorn", text(approve, R.id.tvFullName));
        String expected = clocks;
        waitFor("the requester's clock times", () -> expected.equals(text(approve, R.id.tvClockTime)));
        // 18:00–20:00 lies wholly outside the shift, which gives 2:00.
        assertEquals(approve.getString(R.string.OT) + " 2:00 " + approve.getString(R.string.hour) + "\n", text(approve, R.id.tvCurrentHour));
        ((EditText) approve.findViewById(R.id.etApprovalNote)).setText("Thanks");
        // Approving stores the note as Reason and the manager, user 2, as ApproveUserID.
        approve.findViewById(R.id.btnApprove).performClick();
        waitFor("the screen to close", approve::isFinishing);
        JsonObject ot = serverRow("RequestOvertime", "OtRequestID", id);
        assertEquals(2, ot.get("OtStatus").getAsInt()); // Approved
        assertEquals(2, ot.get("ApproveUserID").getAsInt());
        assertEquals("Thanks", ot.get("Reason").getAsString());

        list.findViewById(R.id.ivPrevious).performClick(); // last month's request waits there
        waitFor("last month's request", () -> "Stocktake".equals(text(listRows(list, 1).get(0), R.id.tvLeaveReason)));
        // The month header shows last month in the Constant.FullDateNotDay format.
        assertEquals(Utils.getDateString(lastMonth.getTime(), Constant.FullDateNotDay), text(list, R.id.tvMonth));
    }

    @Test
    public void anOvertimeNotificationOpensTheRequestToReject() throws Exception {
        long id = requestAsStaff(workdayThisMonth(), "Inventory");
        loginAs("manager", "manager123");
        // The notification resolves to the detail activity. Its extras carry the request id and
        // Approve mode, and both are checked before the activity is followed.
        Intent open = open(localNotification(enumNotificationType.OTRequest), OverTimeDetailActivity.class);
        assertEquals(id, open.getLongExtra(OverTimeDetailActivity.EXTRA_REQ_ID, 0));
        assertEquals(enumFragmentMode.Approve.getValue(), open.getIntExtra(OverTimeDetailActivity.EXTRA_MODE, -1));
        Activity approve = followActivity(open);
        waitFor("the request", () -> "Inventory".equals(text(approve, R.id.etManufacturer)));
        // The request is rejected with no note typed.
        approve.findViewById(R.id.btnReject).performClick();
        waitFor("the screen to close", approve::isFinishing);
        assertEquals(3, serverRow("RequestOvertime", "OtRequestID", id).get("OtStatus").getAsInt()); // Rejected
    }

    // endregion

    // region server rules

    @Test
    public void onlyTheRequestersManagerDecidesOnceAndEachListKeepsToItsUsers() throws Exception {
        Calendar day = workdayThisMonth();
        long id = requestAsStaff(day, "Inventory");
        // Neither another user nor the requester can decide; only the requester's manager can.
        assertEquals("You are not the approver of this request.", decideAs("admin", "admin123", id, true).getResultDao().getErrorDetail());
        assertEquals("You are not the approver of this request.", decideAs("staff", "staff123", id, true).getResultDao().getErrorDetail());
        // The list endpoints take the month as an ISO midnight timestamp of a day in it.
        String date = ymd(day) + "T00:00:00";
        // Each list is filtered by who asks: the manager sees the one request, admin sees none,
        // and the field user's own list is empty.
        assertEquals(1, as("manager", "manager123", () -> api()
                .getRequestOvertimeForApproval(date, 0).execute().body()).getData().getRequestOvertimeList().size());
        assertEquals(0, as("admin", "admin123", () -> api()
                .getRequestOvertimeForApproval(date, 0).execute().body()).getData().getRequestOvertimeList().size());
        assertEquals(0, as("field", "field123", () -> api()
                .getMyRequestOvertimeList(date, 0).execute().body()).getData().getRequestOvertimeList().size());

        // The first decision succeeds. After that, a second decision and a delete by the requester
        // are both refused.
        assertEquals(enumSyncErrorCode.SUCCESS, decideAs("manager", "manager123", id, false).getResultDao().getErrorCode());
        assertEquals("This request has already been decided.", decideAs("manager", "manager123", id, true).getResultDao().getErrorDetail());
        assertEquals("An approved or rejected request cannot be deleted.", as("staff", "staff123", () ->
                api().deleteRequestOvertime(id).execute().body()).getResultDao().getErrorDetail());
    }

    @Test
    public void theHoursAreTheTimeOutsideTheDaysShiftsAndADayOffCountsWhole() throws Exception {
        // The day is three days ahead, with an extra evening shift added for user 3.
        Calendar day = workdayFrom(daysFromToday(3));
        addEveningShift(3, day);
        Calendar sunday = (Calendar) day.clone();
        // Moves to the Sunday of the same week; whether that falls before or after day depends on
        // the Calendar's first day of the week.
        sunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        // Of 17:00–19:00, only the half hour outside both shifts counts, at 1.5.
        assertEquals("[0:30 x 1.5]", hours(time(day, 17, 0), time(day, 19, 0))); // 17:30-18:00 between the shifts
        // On the day off, the full two hours count at 3.0.
        assertEquals("[2:00 x 3.0]", hours(time(sunday, 10, 0), time(sunday, 12, 0)));
        assertEquals("[The chosen time is inside working hours.]", hours(time(day, 9, 0), time(day, 10, 0)));
    }

    /** GetStoreCalOTHour for the staff: "h:mm x rate" per day, or the error. */
    private static String hours(Date start, Date end) throws Exception {
        // Only the start and end are sent; the server works out the rest for the user making the
        // call.
        RequestOvertimeItem item = new RequestOvertimeItem();
        item.setOtStart(start);
        item.setOtEnd(end);
        String json = HttpManager.getInstance().getGson().toJson(item);
        List<String> out = new ArrayList<>();
        // The server returns one item per day. Each item becomes "h:mm x rate" when its error
        // message is empty, or the message otherwise, and List.toString wraps the result in
        // brackets.
        for (RequestStoreCalOTHourItem i : as("staff", "staff123", () -> api().getStoreCalOTHour(json)
                .execute().body()).getStoreCalOTHourData().getRequestStoreCalOTHourItem())
            out.add(i.getErrMsg().isEmpty() ? i.getTimeSpanCurrentHour() + " x " + i.getoTRate() : i.getErrMsg());
        return out.toString();
    }

    // endregion
}
