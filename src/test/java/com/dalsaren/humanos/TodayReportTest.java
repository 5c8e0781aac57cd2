/*
 * The tests set today's attendance and leave rows on the backend server by user ID, log in as a
 * role, open the attendance report or the staff map from the drawer, and read the result from the
 * screen. today() finds each user's shift row for today through serverShift and updates named
 * columns, and at() stamps times just after midnight so they are already past whenever the test
 * runs. Report rows are read as text by lines(); the map's markers and camera are read by
 * reflection from the view's mMap field, which stays null until the map is ready. All server rows
 * must be in place before the screen opens.
 */
package com.dalsaren.humanos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.activities.MapActivity;
import com.dalsaren.humanos.activities.TodayReportActivity;
import com.dalsaren.humanos.views.adapters.LeaveListApproveAdapter;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;

/** Today's attendance report (TodayReportActivity) and staff map (MapActivity), opened from the drawer. */
public class TodayReportTest extends AppTestBase {

    // enumAttendanceStatus bits
    private static final int ON_TIME = 1, LATE = 2, LEAVE_FULL_DAY = 32, WORKDAY = 128;

    /**
     * The day set for the admin's team: admin on time, manager not in since the shift began (absent), staff late
     * and 500 m away, field on approved full-day leave.
     */
    private static void aDayOfFour() {
        // Status values add bits, e.g. WORKDAY|LATE = 128 + 2 = 130; user 2 has only a valid
        // clock-in time and no ClockInTime, so the shift has begun with nobody in; clock-in
        // seconds 1 and 2 order user 1 before user 3.
        today(1, "ClockInTime", at(0, 0, 1), "AttendanceStatus", WORKDAY | ON_TIME, "ClockInDistance", 20);
        today(2, "ValidClockInTime", at(0, 0), "AttendanceStatus", WORKDAY);
        today(3, "ClockInTime", at(0, 0, 2), "AttendanceStatus", WORKDAY | LATE, "ClockInDistance", 500);
        today(4, "ValidClockInTime", at(0, 0), "AttendanceStatus", WORKDAY | LEAVE_FULL_DAY);
        // One approved full-day leave (LeaveStatus 3, shown as Approved below) for user 4,
        // spanning 00:00 to 23:59 today.
        JsonObject leave = new JsonObject();
        leave.addProperty("UserID", 4);
        leave.addProperty("LeaveTypeID", 1);
        leave.addProperty("StartDate", iso(at(0, 0)));
        leave.addProperty("EndDate", iso(at(23, 59)));
        leave.addProperty("IsAllDayLeave", "Y");
        leave.addProperty("AmountDay", 1);
        leave.addProperty("LeaveStatus", 3);
        leave.addProperty("IsDeleted", "N");
        BackendServer.insert("Leave", leave);
    }

    @Test
    public void theReportShowsEachPersonsDayAndTodaysLeave() throws Exception {
        aDayOfFour();
        Activity report = openReport("admin", "admin123");
        RecyclerView list = report.findViewById(R.id.recyclerView);
        // By clock-in time, those not in yet last.
        assertEquals("[Prasert Wongsakul On time 00:00 - --:--, Somchai Rattanakorn Late 00:00 - --:--, "
                + "Nittaya Chaiyaporn Absent --:-- - --:--, Kanya Boonmee Leave --:-- - --:--]", lines(list, R.id.tvClockTime));

        // Tab 4 swaps in a leave adapter, so waiting on the adapter's class marks the switch
        // before the rows are read.
        tab(report, 4);
        waitFor("the leave tab", () -> list.getAdapter() instanceof LeaveListApproveAdapter);
        assertEquals("[Kanya Boonmee Approved Annual leave]", lines(list, R.id.tvLeaveType));
    }

    @Test
    public void theTabsAndOverDistanceKeepTheirLinesAndTheSortFollowsTheDialog() throws Exception {
        aDayOfFour();
        Activity report = openReport("admin", "admin123");
        RecyclerView list = report.findViewById(R.id.recyclerView);
        // Tabs 1 to 3 filter the same rows to those clocked in, late and absent; lines(list, 0)
        // gives name and status only.
        tab(report, 1);
        waitFor("those clocked in", () -> lines(list, 0).equals("[Prasert Wongsakul On time, Somchai Rattanakorn Late]"));
        tab(report, 2);
        waitFor("the late", () -> lines(list, 0).equals("[Somchai Rattanakorn Late]"));
        tab(report, 3);
        waitFor("the absent", () -> lines(list, 0).equals("[Nittaya Chaiyaporn Absent]"));

        tab(report, 0);
        ((Toolbar) report.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_over_distance, 0);
        waitFor("those clocked in too far", () -> lines(list, 0).equals("[Somchai Rattanakorn Late]"));
        ((Toolbar) report.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_over_distance, 0);
        waitFor("everyone again", () -> list.getAdapter().getItemCount() == 4);

        shadowOf(report).clickMenuItem(R.id.action_sort);
        DialogFragment sort = dialog(report, "FilterReportTodayAttendanceDialog");
        // Choosing name descending reverses alphabetical order; idle() lets the list apply it
        // before the rows are read.
        sort.getDialog().findViewById(R.id.rdoNameDesc).performClick();
        idle();
        assertEquals("[Somchai Rattanakorn Late, Prasert Wongsakul On time, Nittaya Chaiyaporn Absent, Kanya Boonmee Leave]",
                lines(list, 0));
    }

    @Test
    public void aStaffMembersReportHoldsOnlyThemselves() throws Exception {
        aDayOfFour();
        RecyclerView list = openReport("staff", "staff123").findViewById(R.id.recyclerView);
        // A staff login sees a single row, its own (user 3), out of the four set.
        assertEquals("[Somchai Rattanakorn Late]", lines(list, 0));
    }

    @Test
    public void theMapPinsEachLatestPlaceAndATappedAvatarCentresOnThatPerson() throws Exception {
        // Staff clocked in at the office and out at a site in town; field clocked in at another, all in one city.
        today(3, "ClockInTime", at(0, 0, 1), "ClockInLatitude", "13.7465", "ClockInLongitude", "100.5348",
                "ClockOutTime", at(0, 0, 3), "ClockOutLatitude", "13.7305", "ClockOutLongitude", "100.5452");
        today(4, "ClockInTime", at(0, 0, 2), "ClockInLatitude", "13.8121", "ClockInLongitude", "100.5531");
        // Each pin sits at the latest place: user 3 clocked out at second 3, so the pin uses the
        // clock-out point, not the clock-in one.
        Activity map = openMap();
        waitFor("both markers", () -> markers(map).size() == 2);
        RecyclerView avatars = map.findViewById(R.id.recyclerView);
        // Passing -1 gives the names alone, in the same order as the users' clock-ins.
        assertEquals("[สมชาย, กัญญา]", lines(avatars, -1));
        List<String> pins = new ArrayList<>();
        for (Object marker : markers(map)) {
            pins.add(ReflectionHelpers.getField(marker, "mTitle") + " " + latLng(ReflectionHelpers.getField(marker, "mPosition")));
        }
        // Sorting makes the check independent of the order the markers were added.
        pins.sort(null);
        assertEquals("[กัญญา บุญมี 13.8121,100.5531, สมชาย รัตนากร 13.7305,100.5452]", pins.toString());
        // The camera fits both.
        waitFor("the camera on both", () -> latLng(camera(map).target).equals("13.7713,100.54915"));

        // Tapping the second avatar centres on user 4 at zoom 17, opens that pin's title and shows
        // the zoom-out button.
        avatars.getChildAt(1).performClick();
        // The pins are drawn again, not added to those already on the map.
        waitFor("the pins with the tapped one's title shown", () -> markers(map).size() >= 2
                && markers(map).stream().anyMatch(m -> (boolean) ReflectionHelpers.getField(m, "mInfoWindowShown")));
        assertEquals(2, markers(map).size());
        assertEquals("13.8121,100.5531", latLng(camera(map).target));
        assertEquals(17f, camera(map).zoom, 0);
        assertEquals(View.VISIBLE, map.findViewById(R.id.fab_zoom_out).getVisibility());

        // Zooming out returns the camera to the fitted midpoint.
        map.findViewById(R.id.fab_zoom_out).performClick();
        waitFor("the camera back on both", () -> latLng(camera(map).target).equals("13.7713,100.54915"));
    }

    @Test
    public void oneClockedPersonIsCentredAtTheDefaultZoom() throws Exception {
        today(3, "ClockInTime", at(0, 0, 1), "ClockInLatitude", "13.7305", "ClockInLongitude", "100.5452");
        Activity map = openMap();
        // A single person is centred on their own point at zoom 17 instead of a fitted span.
        waitFor("the camera on the one", () -> latLng(camera(map).target).equals("13.7305,100.5452"));
        assertEquals(17f, camera(map).zoom, 0);
    }

    @Test
    public void withNobodyClockedTheMapSaysNoItemsFound() throws Exception {
        Activity map = openMap();
        waitFor("the empty text", () -> map.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        assertEquals(map.getString(R.string.not_found_item), text(map, R.id.tvEmpty));
        // With no rows the empty text replaces the map's parent layout.
        assertEquals(View.GONE, map.findViewById(R.id.fyt_parent).getVisibility());
    }

    private static Activity openReport(String user, String password) throws Exception {
        Activity main = loginAs(user, password);
        drawer(main, R.id.nav_today_report);
        Activity report = followActivity(waitForStarted(TodayReportActivity.class));
        RecyclerView list = report.findViewById(R.id.recyclerView);
        // The adapter is set once the report's first data arrives, so callers can read rows at
        // once.
        waitFor("the report", () -> list.getAdapter() != null);
        return report;
    }

    private static Activity openMap() throws Exception {
        // The map is always opened by the manager.
        Activity main = loginAs("manager", "manager123");
        drawer(main, R.id.nav_today_map);
        return followActivity(waitForStarted(MapActivity.class));
    }

    /**
     * Positions used here: 0 everyone, 1 clocked in, 2 late, 3 absent, 4 leave.
     */
    private static void tab(Activity report, int position) {
        ((TabLayout) report.findViewById(R.id.lytTabStatus)).getTabAt(position).select();
    }

    /** Each row's name and status, then the text of one more view (0 for none, -1 for the name alone). */
    private static String lines(RecyclerView rv, int more) {
        List<String> out = new ArrayList<>();
        for (View row : rows(rv)) {
            String line = text(row, R.id.tvName);
            // R ids are positive, so -1 and 0 can never collide with a view ID passed as more.
            if (more != -1) line += " " + ((TextView) row.findViewById(R.id.tvStatus)).getText();
            if (more > 0) line += " " + ((TextView) row.findViewById(more)).getText();
            out.add(line);
        }
        return out.toString();
    }

    private static Object googleMap(Activity map) {
        return ReflectionHelpers.getField(map.findViewById(R.id.mapView), "mMap");
    }

    private static List<?> markers(Activity map) {
        Object googleMap = googleMap(map);
        // mMap is null before the map is ready, so markers reads as empty and waitFor keeps
        // polling.
        return googleMap == null ? new ArrayList<>() : ReflectionHelpers.getField(googleMap, "mMarkers");
    }

    private static CameraPosition camera(Activity map) {
        return ReflectionHelpers.getField(googleMap(map), "mCameraPosition");
    }

    private static String latLng(Object latLng) {
        com.google.android.gms.maps.model.LatLng l = (com.google.android.gms.maps.model.LatLng) latLng;
        // Rounding to six decimals hides floating error, e.g. 13.771300000001 prints as 13.7713
        // and 100.54915 keeps its five places.
        return Math.round(l.latitude * 1e6) / 1e6 + "," + Math.round(l.longitude * 1e6) / 1e6;
    }

    /** Sets members of the user's shift row of today on the server. */
    private static void today(long userId, Object... kv) {
        long id = serverShift(userId, Calendar.getInstance()).get("TimeAttendanceID").getAsLong();
        // kv holds key-value pairs, so its length must be even; each pair becomes one column
        // update on the same row.
        for (int i = 0; i < kv.length; i += 2) BackendServer.update("TimeAttendance", id, (String) kv[i], kv[i + 1]);
    }

    private static Date at(int hour, int minute) {
        return at(hour, minute, 0);
    }

    /** Today at the time; clock times are set seconds after midnight, so they lie behind the test at any hour. */
    private static Date at(int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        // Milliseconds are cleared so each stamp is a whole second.
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static String iso(Date d) {
        // XXX adds the zone offset, e.g. +07:00, so the server reads the same instant.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(d);
    }
}
