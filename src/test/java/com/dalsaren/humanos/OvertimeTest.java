package com.dalsaren.humanos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.OverTimeDetailActivity;
import com.dalsaren.humanos.activities.OverTimeListActivity;
import com.dalsaren.humanos.constants.enumFragmentMode;
import com.dalsaren.humanos.constants.enumNotificationType;
import com.dalsaren.humanos.constants.enumOtStatus;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.fragments.OverTimeDetailFragment;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.PreferenceManager;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** Overtime: the request from the Calendar tab, my requests (delete, preview), and the approver's list and decision. */
public class OvertimeTest extends AppTestBase {

    // region helpers

    /** The first working day (no weekend, no seeded holiday) from c on, at midnight. */
    private static Calendar workdayFrom(Calendar c) {
        c = (Calendar) c.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || isHoliday(c))
            c.add(Calendar.DAY_OF_YEAR, 1);
        return c;
    }

    private static Calendar nextDay(Calendar day) {
        Calendar c = (Calendar) day.clone();
        c.add(Calendar.DAY_OF_YEAR, 1);
        return c;
    }

    private static Calendar daysFromToday(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        return c;
    }

    /** A workday of this month, so that the month's lists hold it. */
    private static Calendar workdayThisMonth() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return workdayFrom(c);
    }

    private static boolean isHoliday(Calendar c) {
        String day = ymd(c);
        for (JsonObject h : BackendServer.rows("Holiday")) if (h.get("HolidayDate").getAsString().startsWith(day)) return true;
        return false;
    }

    private static String ymd(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    private static String at(Calendar day, int hour, int minute) {
        return new SimpleDateFormat("d/M/yyyy HH:mm", Locale.US).format(time(day, hour, minute));
    }

    /** Runs calls through the app's ApiService as another user, then restores this device's token. */
    private static <T> T as(String user, String password, Callable<T> calls) throws Exception {
        String own = PreferenceManager.getInstance().getToken();
        PreferenceManager.getInstance().setToken(HttpManager.getInstance().getService()
                .preLogin(user, password, null, "Robolectric", "1.47", "420").execute().body().getLoginDataDao().getToken());
        HttpManager.getInstance().createService();
        try {
            return calls.call();
        } finally {
            PreferenceManager.getInstance().setToken(own);
            HttpManager.getInstance().createService();
        }
    }

    /** The staff's overtime of day from 18:00 to 20:00, as the app sends it; returns its id. */
    private static long requestAsStaff(Calendar day, String task) throws Exception {
        RequestOvertimeItem item = new RequestOvertimeItem();
        item.setUserID(3L);
        item.setOtStatus(enumOtStatus.Waiting.getValue());
        item.setTaskDetail(task);
        item.setOtStart(time(day, 18, 0));
        item.setOtEnd(time(day, 20, 0));
        String json = HttpManager.getInstance().getGson().toJson(item);
        return as("staff", "staff123", () -> HttpManager.getInstance().getService().createRequestOvertime(3, json).execute().body())
                .getRequestOverTimeDao().getRequestOvertimeItem().getOtRequestID();
    }

    private static Date time(Calendar day, int hour, int minute) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTime();
    }

    private static ResultRequestOvertimeDao decideAs(String user, String password, long id, boolean approve) throws Exception {
        String json = "{\"OtRequestID\":" + id + ",\"Reason\":\"ok\"}";
        return as(user, password, () -> (approve ? HttpManager.getInstance().getService().approveRequestOvertime(json)
                : HttpManager.getInstance().getService().rejectRequestOvertime(json)).execute().body());
    }

    /** A server row's time of day, or "-" when it has none. */
    private static String hhmm(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString().substring(11, 16) : "-";
    }

    private static JsonObject serverRequest(long id) {
        for (JsonObject o : BackendServer.rows("RequestOvertime")) if (o.get("OtRequestID").getAsLong() == id) return o;
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static FragmentManager fm(Activity a) {
        return ((AppCompatActivity) a).getSupportFragmentManager();
    }

    /** The rows a RecyclerView shows, laid out. */
    private static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 5000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < (rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount()); i++)
            out.add(rv.findViewHolderForAdapterPosition(i).itemView);
        return out;
    }

    private static DialogFragment dialog(FragmentManager fm, String tag) throws Exception {
        waitFor(tag, () -> fm.findFragmentByTag(tag) != null);
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    private static String alert(Activity a) throws Exception {
        return text(dialog(fm(a), "AlertDialog").getView(), R.id.tvInfo);
    }

    /** The Calendar tab on day, then its FAB menu's "request OT": the new request's form with the server's hours. */
    private static Activity newRequestForm(MainActivity main, Calendar day) throws Exception {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle();
        for (Fragment f : fm(main).getFragments())
            if (f instanceof CaldroidFragment) ((CaldroidFragment) f).getCaldroidListener().onSelectDate(day.getTime(), null);
        idle();
        main.fab.performClick();
        main.lytFabMenuRequestOT.performClick();
        Activity form = followActivity(waitForStarted(OverTimeDetailActivity.class));
        waitFor("the server's hours", () -> !"-".equals(text(form, R.id.tvCurrentHour)) || fm(form).findFragmentByTag("AlertDialog") != null);
        return form;
    }

    private static Activity openList(MainActivity main, int navItem) throws Exception {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navItem, 0);
        return followActivity(waitForStarted(OverTimeListActivity.class));
    }

    private static List<View> listRows(Activity list, int count) throws Exception {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitFor(count + " rows", () -> rv.getAdapter().getItemCount() == count);
        return rows(rv);
    }

    /** Taps a row of the list and follows the detail it opens, in the mode expected, once its request is shown. */
    private static Activity openRow(View row, enumFragmentMode mode) throws Exception {
        row.performClick();
        Intent open = waitForStarted(OverTimeDetailActivity.class);
        assertEquals(mode.getValue(), open.getIntExtra(OverTimeDetailActivity.EXTRA_MODE, -1));
        Activity detail = followActivity(open);
        waitFor("the request", () -> !text(detail, R.id.tvStartDate).isEmpty() && !"-".equals(text(detail, R.id.tvCurrentHour)));
        return detail;
    }

    // endregion

    // region 1. Request overtime

    @Test
    public void staffRequestsAnHourAfterTheShiftOfADayFromTheCalendar() throws Exception {
        MainActivity main = (MainActivity) loginAs("staff", "staff123");
        Calendar day = workdayFrom(daysFromToday(-10)); // clocked in and out
        Activity form = newRequestForm(main, day);
        assertEquals(at(day, 17, 30), text(form, R.id.tvStartDate)); // the day's valid clock-out
        assertEquals(at(day, 18, 30), text(form, R.id.tvEndDate));
        assertTrue(text(form, R.id.tvClockTime).contains("\n" + form.getString(R.string.label_shift) + " 08:30 - 17:30\n"
                + form.getString(R.string.label_break) + " 12:00 - 13:00"));
        assertEquals(form.getString(R.string.StoreCal) + " 1.5\n", text(form, R.id.tvOTRate));
        assertEquals(form.getString(R.string.OT) + " 1:00 " + form.getString(R.string.hour) + "\n", text(form, R.id.tvCurrentHour));

        form.findViewById(R.id.lyt_project).performClick();
        Intent choose = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity chooser = followActivity(choose);
        List<View> projects = rows(chooser.findViewById(R.id.recyclerView));
        assertEquals(3, projects.size()); // the active ones
        projects.get(2).performClick(); // by name: Website renewal
        assertTrue(chooser.isFinishing());
        shadowOf(form).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("Website renewal", text(form, R.id.tvProjectName));

        ((EditText) form.findViewById(R.id.etManufacturer)).setText("Release night");
        shadowOf(form).clickMenuItem(R.id.action_save);
        waitFor("the form to close", form::isFinishing);
        assertEquals(form.getString(R.string.submit_successfully), ShadowToast.getTextOfLatestToast());
        JsonObject row = BackendServer.rows("RequestOvertime").get(0);
        assertEquals(3, row.get("UserID").getAsInt());
        assertEquals(1, row.get("OtStatus").getAsInt()); // Waiting
        assertEquals(1, row.get("ProjectID").getAsInt());
        assertEquals("Release night", row.get("TaskDetail").getAsString());
        assertTrue(row.get("OtStart").getAsString().startsWith(ymd(day) + "T17:30:00"));
        assertTrue(row.get("OtEnd").getAsString().startsWith(ymd(day) + "T18:30:00"));
        boolean told = false;
        for (JsonObject n : BackendServer.rows("Notification"))
            told |= n.get("ToUserID").getAsInt() == 2 && n.get("NotificationType").getAsInt() == 11
                    && n.get("ContentPrimaryKey").getAsString().equals(row.get("OtRequestID").getAsString());
        assertTrue("the manager is told", told);
    }

    @Test
    public void theFormsOwnChecksAndTheServersRefusalKeepItOpen() throws Exception {
        Calendar day = workdayFrom(daysFromToday(-10));
        Activity form = newRequestForm((MainActivity) loginAs("staff", "staff123"), day);
        OverTimeDetailFragment f = (OverTimeDetailFragment) fm(form).findFragmentById(R.id.contentContainer);
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertEquals(form.getString(R.string.error_message_required_note), ((EditText) form.findViewById(R.id.etManufacturer)).getError().toString());

        pick(form, f, "START", day, 9);
        assertEquals(at(day, 9, 0), text(form, R.id.tvStartDate));
        assertEquals(at(day, 18, 30), text(form, R.id.tvEndDate));
        pick(form, f, "END", day, 8);
        assertEquals(form.getString(R.string.end_time_before_start_time), alert(form));
        assertEquals(at(day, 18, 30), text(form, R.id.tvEndDate));
        dialog(fm(form), "AlertDialog").dismiss();
        idle();

        pick(form, f, "END", day, 10);
        assertEquals("The chosen time is inside working hours.", alert(form));
        dialog(fm(form), "AlertDialog").dismiss();
        idle();
        ((EditText) form.findViewById(R.id.etManufacturer)).setText("Stocktake");
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertEquals("The chosen time is inside working hours.", alert(form));
        assertFalse(form.isFinishing());
        assertTrue(BackendServer.rows("RequestOvertime").isEmpty());
    }

    /** Picks the form's START or END: the day in the date picker, then hour:00 in the time picker that follows. */
    private static void pick(Activity form, OverTimeDetailFragment f, String side, Calendar day, int hour) throws Exception {
        form.findViewById(side.equals("START") ? R.id.lyt_start_date : R.id.lyt_end_date).performClick();
        idle();
        f.onDateSet((CalendarDatePickerDialogFragment) dialog(fm(form), "FLAG_TAG_" + side + "_DATE_PICKER"),
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        f.onTimeSet((RadialTimePickerDialogFragment) dialog(fm(form), "FLAG_TAG_" + side + "_TIME_PICKER"), hour, 0);
        idle();
    }

    // endregion

    // region 2. My requests

    @Test
    public void myListPreviewsADecidedRequestAndDeletesAWaitingOne() throws Exception {
        Calendar day = workdayThisMonth();
        long waiting = requestAsStaff(day, "Inventory");
        long approved = requestAsStaff(workdayFrom(nextDay(day)), "Stocktake");
        decideAs("manager", "manager123", approved, true);
        MainActivity main = (MainActivity) loginAs("staff", "staff123");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_over_time, 0);
        ActivityController<OverTimeListActivity> list = Robolectric.buildActivity(OverTimeListActivity.class, waitForStarted(OverTimeListActivity.class)).setup();
        List<View> shown = listRows(list.get(), 2);
        View decided = "Stocktake".equals(text(shown.get(0), R.id.tvLeaveReason)) ? shown.get(0) : shown.get(1);
        assertEquals(main.getString(R.string.approved), text(decided, R.id.tvStatus));

        Activity preview = openRow(decided, enumFragmentMode.Preview);
        assertEquals(main.getString(R.string.approved), text(preview, R.id.tvStatus));
        assertEquals("ok", text(preview, R.id.etApprovalNote)); // the approver's note
        assertFalse(preview.findViewById(R.id.etManufacturer).isEnabled());
        Toolbar bar = preview.findViewById(R.id.toolbar);
        assertFalse(bar.getMenu().findItem(R.id.action_save).isVisible());
        assertFalse(bar.getMenu().findItem(R.id.action_delete).isVisible());

        Activity edit = openRow(decided == shown.get(0) ? shown.get(1) : shown.get(0), enumFragmentMode.Edit);
        assertEquals("Inventory", text(edit, R.id.etManufacturer));
        assertEquals(at(day, 18, 0), text(edit, R.id.tvStartDate));
        assertFalse(((Toolbar) edit.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_save).isVisible());
        shadowOf(edit).clickMenuItem(R.id.action_delete);
        dialog(fm(edit), "ConfirmDialog").getView().findViewById(R.id.btnPositive).performClick();
        waitFor("the request to close", edit::isFinishing);
        assertEquals(null, serverRequest(waiting));
        list.pause().resume(); // back on the list
        assertEquals("Stocktake", text(listRows(list.get(), 1).get(0), R.id.tvLeaveReason));
    }

    // endregion

    // region 3. Approve overtime

    @Test
    public void theManagerApprovesFromTheListWithTheRequestersClockTimes() throws Exception {
        Calendar day = workdayThisMonth();
        long id = requestAsStaff(day, "Inventory");
        String clocks = "";
        for (JsonObject ta : BackendServer.rows("TimeAttendance"))
            if (ta.get("UserID").getAsInt() == 3 && ta.get("OnDate").getAsString().startsWith(ymd(day)))
                clocks = hhmm(ta, "ClockInTime") + " - " + hhmm(ta, "ClockOutTime");
        MainActivity main = (MainActivity) loginAs("manager", "manager123");
        View counter = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_over_time_approve).getActionView();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        waitFor("the drawer's count of requests waiting for the manager", () -> "1".equals(text(counter, R.id.tvCounter)));
        Activity list = openList(main, R.id.nav_over_time_approve);
        View row = listRows(list, 1).get(0);
        assertEquals("Somchai Rattanakorn", text(row, R.id.tvName));
        assertEquals(main.getString(R.string.wait), text(row, R.id.tvStatus));

        Activity approve = openRow(row, enumFragmentMode.Approve);
        assertEquals("Somchai Rattanakorn", text(approve, R.id.tvFullName));
        String expected = clocks;
        waitFor("the requester's clock times", () -> expected.equals(text(approve, R.id.tvClockTime)));
        assertEquals(approve.getString(R.string.OT) + " 2:00 " + approve.getString(R.string.hour) + "\n", text(approve, R.id.tvCurrentHour));
        ((EditText) approve.findViewById(R.id.etApprovalNote)).setText("Thanks");
        approve.findViewById(R.id.btnApprove).performClick();
        waitFor("the screen to close", approve::isFinishing);
        JsonObject ot = serverRequest(id);
        assertEquals(2, ot.get("OtStatus").getAsInt()); // Approved
        assertEquals(2, ot.get("ApproveUserID").getAsInt());
        assertEquals("Thanks", ot.get("Reason").getAsString());
    }

    @Test
    public void anOvertimeNotificationOpensTheRequestToReject() throws Exception {
        long id = requestAsStaff(workdayThisMonth(), "Inventory");
        loginAs("manager", "manager123");
        Notification told = null;
        for (Notification n : ((MainApplication) RuntimeEnvironment.getApplication()).getDaoSession().getNotificationDao().loadAll())
            if (n.getNotificationType() == enumNotificationType.OTRequest.getValue()) told = n;
        followActivity(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_NOTIFICATION_ITEM, told));
        Intent open = waitForStarted(OverTimeDetailActivity.class);
        assertEquals(id, open.getLongExtra(OverTimeDetailActivity.EXTRA_REQ_ID, 0));
        assertEquals(enumFragmentMode.Approve.getValue(), open.getIntExtra(OverTimeDetailActivity.EXTRA_MODE, -1));
        Activity approve = followActivity(open);
        waitFor("the request", () -> "Inventory".equals(text(approve, R.id.etManufacturer)));
        approve.findViewById(R.id.btnReject).performClick();
        waitFor("the screen to close", approve::isFinishing);
        assertEquals(3, serverRequest(id).get("OtStatus").getAsInt()); // Rejected
    }

    // endregion

    // region server rules

    @Test
    public void onlyTheRequestersManagerDecidesOnceAndEachListKeepsToItsUsers() throws Exception {
        Calendar day = workdayThisMonth();
        long id = requestAsStaff(day, "Inventory");
        assertEquals("You are not the approver of this request.", decideAs("admin", "admin123", id, true).getResultDao().getErrorDetail());
        assertEquals("You are not the approver of this request.", decideAs("staff", "staff123", id, true).getResultDao().getErrorDetail());
        String date = ymd(day) + "T00:00:00";
        assertEquals(1, as("manager", "manager123", () -> HttpManager.getInstance().getService()
                .getRequestOvertimeForApproval(date, 0).execute().body()).getData().getRequestOvertimeList().size());
        assertEquals(0, as("admin", "admin123", () -> HttpManager.getInstance().getService()
                .getRequestOvertimeForApproval(date, 0).execute().body()).getData().getRequestOvertimeList().size());
        assertEquals(0, as("field", "field123", () -> HttpManager.getInstance().getService()
                .getMyRequestOvertimeList(date, 0).execute().body()).getData().getRequestOvertimeList().size());

        assertEquals(enumSyncErrorCode.SUCCESS, decideAs("manager", "manager123", id, false).getResultDao().getErrorCode());
        assertEquals("This request has already been decided.", decideAs("manager", "manager123", id, true).getResultDao().getErrorDetail());
        assertEquals("An approved or rejected request cannot be deleted.", as("staff", "staff123", () ->
                HttpManager.getInstance().getService().deleteRequestOvertime(id).execute().body()).getResultDao().getErrorDetail());
    }

    @Test
    public void theHoursAreTheTimeOutsideTheDaysShiftsAndADayOffCountsWhole() throws Exception {
        Calendar day = workdayFrom(daysFromToday(3));
        JsonObject second = null;
        for (JsonObject ta : BackendServer.rows("TimeAttendance"))
            if (ta.get("UserID").getAsInt() == 3 && ta.get("OnDate").getAsString().startsWith(ymd(day))) second = ta;
        second.remove("TimeAttendanceID");
        second.addProperty("ShiftNo", 2);
        second.addProperty("ValidClockInTime", second.get("ValidClockInTime").getAsString().replace("T08:30", "T18:00"));
        second.addProperty("ValidClockOutTime", second.get("ValidClockOutTime").getAsString().replace("T17:30", "T22:00"));
        BackendServer.insert("TimeAttendance", second);
        Calendar sunday = (Calendar) day.clone();
        sunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        assertEquals("[0:30 x 1.5]", hours(time(day, 17, 0), time(day, 19, 0))); // 17:30-18:00 between the shifts
        assertEquals("[2:00 x 3.0]", hours(time(sunday, 10, 0), time(sunday, 12, 0)));
        assertEquals("[The chosen time is inside working hours.]", hours(time(day, 9, 0), time(day, 10, 0)));
    }

    /** GetStoreCalOTHour for the staff: "h:mm x rate" per day, or the error. */
    private static String hours(Date start, Date end) throws Exception {
        RequestOvertimeItem item = new RequestOvertimeItem();
        item.setOtStart(start);
        item.setOtEnd(end);
        String json = HttpManager.getInstance().getGson().toJson(item);
        List<String> out = new ArrayList<>();
        for (RequestStoreCalOTHourItem i : as("staff", "staff123", () -> HttpManager.getInstance().getService().getStoreCalOTHour(json)
                .execute().body()).getStoreCalOTHourData().getRequestStoreCalOTHourItem())
            out.add(i.getErrMsg().isEmpty() ? i.getTimeSpanCurrentHour() + " x " + i.getoTRate() : i.getErrMsg());
        return out.toString();
    }

    // endregion
}
