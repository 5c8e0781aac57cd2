/*
 * Draws each day cell of a Caldroid month grid, colouring the date text and a status dot from the
 * TimeAttendance records stored under the "TIME_ATTENDANCE" key of extraData. For each position,
 * getView finds the record for that cell's date and sets the text colour from its holiday, weekend
 * or workday flags. It then applies the out-of-month, disabled, selected and today styling, calls
 * setCustomResources, and sets the dot from the record's clock and attendance flags. The holiday
 * colour is set first, so the out-of-month grey and the disabled colour replace it on those cells.
 */
package com.dalsaren.humanos.views.caldroid;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumAttendanceStatus;
import com.dalsaren.humanos.constants.enumClockInStatus;
import com.dalsaren.humanos.constants.enumClockOutStatus;
import com.dalsaren.humanos.databases.TimeAttendance;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CaldroidCustomAdapter extends CaldroidGridAdapter {
    /**
     * Passes everything to the base adapter; extraData is kept there and read by getView for the
     * attendance list.
     */
    public CaldroidCustomAdapter(Context context, int month, int year,
                                 Map<String, Object> caldroidData,
                                 Map<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);
    }

    //Get object TimeAttendance for  day cell
    private TimeAttendance getCalendarItemOfDayCell(DateTime colCellDate, List<TimeAttendance> timeAttendances) {
        // date4j months run from 1 to 12 while Calendar.MONTH runs from 0 to 11, hence the minus
        // one; a March cell gives m = 2.
        int y = colCellDate.getYear(), m = colCellDate.getMonth() - 1, d = colCellDate.getDay();
        // The list must not be null, since the enhanced for loop throws on null. The first record
        // on the matching day wins, so later records for the same day are ignored, and null is
        // returned when none match.
        for (TimeAttendance timeAtt : timeAttendances) {
            // Each record's timestamp is read in the device's default time zone, so the day a
            // record falls on depends on that zone.
            Calendar c  = Calendar.getInstance(TimeZone.getDefault());
            c.setTimeInMillis(timeAtt.getOnDate().getTime());
            if (y == c.get(Calendar.YEAR) && m == c.get(Calendar.MONTH) && d == c.get(Calendar.DAY_OF_MONTH)){
                return timeAtt;
            }
        }
        return null;
    }

    /**
     * Return a new view to be used at specified position
     *
     * @param position    position
     * @param convertView convertView
     * @param parent      parent
     * @return View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // This is an unchecked cast: the value must be an ArrayList of TimeAttendance, or a
        // ClassCastException is thrown here.
        ArrayList<TimeAttendance> timeAttendances = (ArrayList<TimeAttendance>) extraData.get("TIME_ATTENDANCE");

        // Create view if it is null
        if (convertView == null) {
            // A recycled cell keeps its old state, so setHolidayOrWeekend and
            // showDotIconByAttendanceStatus set a text colour and a dot on every call.
            convertView = inflater.inflate(R.layout.calendar_custom_cell, null);
        }

        // Get dateTime of this cell
        DateTime dateTime = this.datetimeList.get(position);

        // Init background, textView & Dot
        TextView tvDate = convertView.findViewById(R.id.tvDate);
        ImageView ivDotIcon = convertView.findViewById(R.id.ivDotImage);
        RelativeLayout llBackground = convertView.findViewById(R.id.llBackground);

        TimeAttendance  timeAtt = getCalendarItemOfDayCell(dateTime, timeAttendances);
        this.setHolidayOrWeekend(tvDate, timeAtt);

        // Set color of the dates in previous / next month
        if (dateTime.getMonth() != month) {
            // Cells from the previous or next month are greyed, which replaces any holiday or
            // weekend colour set above.
            tvDate.setTextColor(resources
                    .getColor(R.color.grey_dark_opacity_50));
        }

        // The today or transparent background is applied only when the cell is neither disabled
        // nor selected. A disabled today still gets the today background, and because the
        // selection check runs afterwards, a selected date shows the selected background.
        boolean shouldResetDiabledView = false;
        boolean shouldResetSelectedView = false;

        // Customize for disabled dates and date outside min/max dates
        if ((minDateTime != null && dateTime.lt(minDateTime))
                || (maxDateTime != null && dateTime.gt(maxDateTime))
                || (disableDates != null && disableDates.indexOf(dateTime) != -1)) {

            tvDate.setTextColor(CaldroidFragment.disabledTextColor);
            // A value of -1 means no custom disabled drawable is set, so the default
            // calendar_disable_cell is used.
            if (CaldroidFragment.disabledBackgroundDrawable == -1) {
                convertView.setBackgroundResource(R.drawable.calendar_disable_cell);
            } else {
                convertView.setBackgroundResource(CaldroidFragment.disabledBackgroundDrawable);
            }

            if (dateTime.equals(getToday())) {
                llBackground.setBackgroundResource(R.drawable.calendar_today);
            }

        } else {
            shouldResetDiabledView = true;
        }

        // Customize for selected dates
        if (selectedDates != null && selectedDates.indexOf(dateTime) != -1) {
            llBackground.setBackgroundResource(R.drawable.calendar_selected_date);
        } else {
            shouldResetSelectedView = true;
        }

        if (shouldResetDiabledView && shouldResetSelectedView) {
            // Customize for today
            if (dateTime.equals(getToday())) {
                llBackground.setBackgroundResource(R.drawable.calendar_today);
            } else {
                llBackground.setBackgroundResource(android.R.color.transparent);
            }
        }

        tvDate.setText(String.valueOf(dateTime.getDay()));

        // Apply custom resources for this day cell
        setCustomResources(dateTime, convertView, tvDate);
        // Show attendance dot for this day cell
        showDotIconByAttendanceStatus(ivDotIcon, timeAtt);

        return convertView;
    }

    //Add presentationDot to dot calendar
    private void showDotIconByAttendanceStatus(ImageView ivDotIcon, TimeAttendance timeAtt) {

        enumClockInStatus clockInStatus = enumClockInStatus.NA;
        enumClockOutStatus clockOutStatus = enumClockOutStatus.NA;
        if (timeAtt != null) {
            // The stored integer is used as an index into values(), so a value outside the enum's
            // range throws ArrayIndexOutOfBoundsException.
            if (timeAtt.getClockInStatus() != null)
                clockInStatus = enumClockInStatus.values()[timeAtt.getClockInStatus()];

            if (timeAtt.getClockOutStatus() != null)
                clockOutStatus = enumClockOutStatus.values()[timeAtt.getClockOutStatus()];

            // Attendance status is a bit mask, and the checks run in priority order: blue for
            // full-day leave, red when only one of clock-in or clock-out exists, transparent for a
            // null status, green for on-time, orange for late or early, red for absence, otherwise
            // transparent. A status with both the OnTime and Late bits is green, because OnTime is
            // tested first.
            if (timeAtt.getAttendanceStatus() != null && (timeAtt.getAttendanceStatus() & enumAttendanceStatus.LeaveFullDay.getValue()) > 0) {
                ivDotIcon.setBackgroundResource(R.drawable.ic_dot_blue);
                return;
            } else {
                // A clock-in with no clock-out, or a clock-out with no clock-in, marks the day red
                // even when the attendance status is null.
                if (clockInStatus != enumClockInStatus.NA && clockOutStatus == enumClockOutStatus.NA) {
                    ivDotIcon.setBackgroundResource(R.drawable.ic_dot_red);
                    return;
                }

                if (clockInStatus == enumClockInStatus.NA && clockOutStatus != enumClockOutStatus.NA) {
                    ivDotIcon.setBackgroundResource(R.drawable.ic_dot_red);
                    return;
                }
            }

            // The bit tests below unbox the status, so a null status is handled here, before they
            // run.
            if (timeAtt.getAttendanceStatus() == null) {
                ivDotIcon.setBackgroundResource(R.drawable.ic_calendar_transparent);
                return;
            }

            if ((timeAtt.getAttendanceStatus() & enumAttendanceStatus.OnTime.getValue()) > 0) {
                ivDotIcon.setBackgroundResource(R.drawable.ic_dot_green);
                return;
            } else {
                if ((timeAtt.getAttendanceStatus() & enumAttendanceStatus.Late.getValue()) > 0 ||
                        (timeAtt.getAttendanceStatus() & enumAttendanceStatus.Early.getValue()) > 0) {
                    ivDotIcon.setBackgroundResource(R.drawable.ic_dot_orange);
                    return;
                }
            }

            if ((timeAtt.getAttendanceStatus() & enumAttendanceStatus.Absence.getValue()) > 0) {
                ivDotIcon.setBackgroundResource(R.drawable.ic_dot_red);
                return;
            }
        }

        // Reached when there is no record, or when none of the tested bits is set.
        ivDotIcon.setBackgroundResource(R.drawable.ic_calendar_transparent);
        return;
    }

    //Set color holiday/wordday/weekend on day cell
    private void setHolidayOrWeekend(TextView tvDate, TimeAttendance timeAtt) {
        // Holiday takes precedence over Weekend, and Weekend over Workday. A status with both the
        // Holiday and Weekend bits shows blue. Every other case, including a missing record or a
        // null status, falls back to black.
        if (timeAtt != null && timeAtt.getAttendanceStatus() != null) {
            if ((timeAtt.getAttendanceStatus() & enumAttendanceStatus.Holiday.getValue()) > 0) {
                tvDate.setTextColor(resources.getColor(R.color.caldroid_holo_blue_dark));
                return;
            }
            if ((timeAtt.getAttendanceStatus() & enumAttendanceStatus.Weekend.getValue()) > 0) {
                tvDate.setTextColor(Color.RED);
                return;
            }
            if ((timeAtt.getAttendanceStatus() & enumAttendanceStatus.Workday.getValue()) > 0) {
                tvDate.setTextColor(resources.getColor(R.color.caldroid_black));
                return;
            }

            tvDate.setTextColor(resources.getColor(R.color.caldroid_black));
            return;
        }
        tvDate.setTextColor(resources.getColor(R.color.caldroid_black));
    }
}
