package com.dalsaren.humanos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalsaren.humanos.views.caldroid.CaldroidCustomFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

import hirondelle.date4j.DateTime;

/** The calendar tab: the month's attendance marks and holidays, and the chosen day's records. */
public class CalendarTest extends AppTestBase {

    @Test
    public void theMonthIsMarkedAndTheChosenDayShowsItsRecords() throws Exception {
        Activity main = loginAs("staff", "staff123");
        Fragment calendar = calendarTab(main);

        // Today: the shift not yet clocked, and the two tasks assigned to staff.
        assertEquals(View.VISIBLE, calendar.getView().findViewById(R.id.lyt_attendance).getVisibility());
        assertEquals(2, ((RecyclerView) calendar.getView().findViewById(R.id.recyclerViewAssignJob)).getAdapter().getItemCount());

        // The last workday: clocked in and out on time at the office (a green dot), with its location history.
        Calendar day = workday(-1, -1);
        View cell = selectDay(calendar, day);
        assertEquals(R.drawable.ic_dot_green, shadowOf(cell.findViewById(R.id.ivDotImage).getBackground()).getCreatedFromResId());
        waitFor("the day's location history", () -> calendar.getView().findViewById(R.id.lyt_location_history).getVisibility() == View.VISIBLE);
        View row = attendanceRow(calendar);
        assertEquals("Head Office", text(row, R.id.tvLocationClockIn));
        assertTrue(text(row, R.id.tvTimeClockIn).matches("08:[12]\\d"));
        assertEquals(View.GONE, calendar.getView().findViewById(R.id.lyt_holiday).getVisibility());

        // A holiday of the seed that falls on a weekday shows its name.
        int[] offsets = {-20, 9, 30};
        String[] names = {"Substitution holiday", "Company foundation day", "National holiday"};
        for (int i = 0; i < offsets.length; i++) {
            Calendar holiday = Calendar.getInstance();
            holiday.add(Calendar.DATE, offsets[i]);
            if (isWeekend(holiday)) continue;
            selectDay(calendar, holiday);
            assertEquals(View.VISIBLE, calendar.getView().findViewById(R.id.lyt_holiday).getVisibility());
            assertEquals(names[i], text(calendar.getView(), R.id.tvHolidayName));
            return;
        }
    }

    @Test
    public void aFutureDayRefusesARequestUnlessTheSettingAllowsIt() throws Exception {
        Activity main = loginAs("staff", "staff123");
        Fragment calendar = calendarTab(main);
        selectDay(calendar, workday(1, 1));
        attendanceRow(calendar).findViewById(R.id.lyt_in).performClick();
        idle();
        assertDialogSays(main, R.string.alert_request_status_not_allow_future);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // region helpers shared with AttendanceRequestTest

    /** The calendar tab of MainActivity, shown. */
    static Fragment calendarTab(Activity main) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return fm(main).findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
    }

    /** The first attendance row of the chosen day, after the list's delayed refresh. */
    static View attendanceRow(Fragment calendar) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = calendar.getView().findViewById(R.id.recyclerView);
        return list.getChildAt(0);
    }

    /** Moves the month grid to the day's month with its arrows and taps the day's cell; returns the cell. */
    static View selectDay(Fragment calendar, Calendar day) {
        CaldroidCustomFragment caldroid = null;
        for (Fragment f : calendar.getChildFragmentManager().getFragments())
            if (f instanceof CaldroidCustomFragment) caldroid = (CaldroidCustomFragment) f;
        int months = (day.get(Calendar.YEAR) - caldroid.getYear()) * 12 + day.get(Calendar.MONTH) + 1 - caldroid.getMonth();
        for (; months > 0; months--) caldroid.getRightArrowButton().performClick();
        for (; months < 0; months++) caldroid.getLeftArrowButton().performClick();
        idle();
        GridView grid = caldroid.getFragments().get(caldroid.getDateViewPager().getCurrentItem() % 4).getGridView();
        int position = ((CaldroidGridAdapter) grid.getAdapter()).getDatetimeList().indexOf(
                new DateTime(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 0));
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return grid.getAdapter().getView(position, null, grid);
    }

    /** The first workday (no weekend, no seed holiday) from `offset` days after today on, going by `step` days. */
    static Calendar workday(int offset, int step) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        while (isWeekend(day) || isHoliday(day)) day.add(Calendar.DATE, step);
        return day;
    }

    private static boolean isWeekend(Calendar day) {
        return day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }

    /** The app's AlertDialog last shown in the activity says the string. */
    static void assertDialogSays(Activity activity, int message) throws Exception {
        assertEquals(activity.getString(message), dialogText(activity, "AlertDialog"));
    }

    // endregion
}
