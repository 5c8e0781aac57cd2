/*
 * Shared static helpers for the app's screens and background calls. They cover date and time
 * formatting in the device's default zone, with a Thai or US locale chosen from the current
 * configuration, plus day arithmetic on Calendar copies and settings read from stored user
 * environment entries with built-in defaults. Attendance math builds on these: rest-aware
 * durations feed the per-day working-hour totals used by leave text and job duration, and
 * findShift picks which day's attendance record a moment belongs to. Other helpers style status
 * badges and count badges on TextViews, and open detail screens for notifications through
 * asynchronous Retrofit calls. They also copy bitmaps or content URIs into the app cache
 * directory, whose file names getMultipartFileBody later turns into upload parts. Resources,
 * toasts and the cache directory are reached through Contextor.getInstance().getContext().
 */
package com.dalsaren.humanos.managers;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.ExpenseDetailActivity;
import com.dalsaren.humanos.activities.LeaveApproveActivity;
import com.dalsaren.humanos.activities.OverTimeDetailActivity;
import com.dalsaren.humanos.activities.PreviewLeaveActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumCheckInOverDistanceBehavior;
import com.dalsaren.humanos.constants.enumExpenseStatus;
import com.dalsaren.humanos.constants.enumFragmentMode;
import com.dalsaren.humanos.constants.enumJobCheckInOverDistanceBehavior;
import com.dalsaren.humanos.constants.enumLeaveStatus;
import com.dalsaren.humanos.constants.enumNotificationStatus;
import com.dalsaren.humanos.constants.enumNotificationType;
import com.dalsaren.humanos.constants.enumOtStatus;
import com.dalsaren.humanos.constants.enumRequestStatus;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Leave;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.databases.TimeAttendance;
import com.dalsaren.humanos.databases.UserEnvironment;
import com.dalsaren.humanos.fragments.AlertDialog;
import com.dalsaren.humanos.models.result.ExpenseModel;
import com.dalsaren.humanos.models.result.LeaveModel;
import com.dalsaren.humanos.models.result.RequestOvertimeItem;
import com.dalsaren.humanos.models.result.ResultExpenseListOnlineDao;
import com.dalsaren.humanos.models.result.ResultNotificationDao;
import com.dalsaren.humanos.models.result.ResultRequestOvertimeDao;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every member is static and the class keeps no fields, so each call reads the clock, locale,
 * stored settings or cache directory afresh.
 */
public class Utils {

    /**
     * Offset of the default Joda-Time zone at the current instant, so daylight-saving changes are
     * reflected; e.g. a +07:00 zone gives 25,200,000 ms, which becomes 420.
     */
    public static int getTimeZoneOffsetInMinute() {
        long offsetInMillis = DateTimeZone.getDefault().getOffset(DateTime.now().getMillis());
        return (int) TimeUnit.MILLISECONDS.toMinutes(offsetInMillis);
    }

    /**
     * Runs only on API 21 and above. The draw-system-bar-backgrounds flag has to be added and the
     * translucent flag cleared for setStatusBarColor to be applied.
     */
    public static void systemBarLolipop(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    /**
     * Column count for a grid: screen width in pixels divided by the item dimension, which
     * getDimension also returns in pixels.
     */
    public static int getGridSpanCount(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Despite its name this holds raw pixels; the ratio still works because the divisor is in
        // pixels too.
        float dpWidth  = outMetrics.widthPixels;
        // Rounds to the nearest whole count, e.g. 1080 / 330 = 3.27 gives 3. A screen narrower
        // than half an item gives 0.
        return Math.round(dpWidth / activity.getResources().getDimension(R.dimen.recycler_item_size));
    }

    /**
     * Always uses the short duration. Toast.makeText needs a thread with a Looper, so call this
     * from the main thread.
     */
    public static void showToast(String pText) {
        Toast.makeText(Contextor.getInstance().getContext(), pText, Toast.LENGTH_SHORT).show();
    }

    /**
     * Treats null, the empty string and the literal text "null" alike, returning "" for all three;
     * any other text comes back unchanged.
     */
    public static String getBlankIfStringNullOrEmpty(String pText) {
        if (pText == null || TextUtils.equals(pText, "null") || TextUtils.isEmpty(pText))
            pText = "";
        return pText;
    }

    /**
     * Same three-way test as getBlankIfStringNullOrEmpty, returned as a boxed Boolean.
     */
    public static Boolean isStringNullOrEmpty(String param) {
        if (param == null || TextUtils.equals(param, "null") || TextUtils.isEmpty(param))
            return true;
        else
            return false;
    }

    /**
     * Moves the instant by the default zone's offset at that instant. For +07:00, 25,200,000 ms
     * are added, so a value that formats as 03:00 formats as 10:00 afterwards; zones west of UTC
     * move it back.
     */
    public static Date utcToLocal(Date pDate) {
        long timestampInMillis = pDate.getTime();
        TimeZone def = TimeZone.getDefault();
        // The offset is taken at the given timestamp rather than now, so a daylight-saving date
        // uses its own offset.
        int offset = def.getOffset(timestampInMillis);
        return new Date(timestampInMillis + offset);
    }
    /**
     * Returns "-" for null. Otherwise the date is shifted with utcToLocal and formatted with the
     * caller's pattern in the Thai locale when the UI language is Thai, or in Locale.US otherwise.
     */
    public static String getTimeFullHourWithConvertUtcToLocal(Date pDate, String pPattern) {
        if (pDate == null)
            return "-";
        pDate = utcToLocal(pDate);
        if (isThaiCurrentLocale())
            return new SimpleDateFormat(pPattern, getThaiLocale()).format(pDate);
        else
            return new SimpleDateFormat(pPattern, Locale.US).format(pDate);
    }

    /**
     * Unlike most formatters here, null gives "" rather than "-". The pattern is
     * Constant.TimeFullHourFormat and the locale is chosen as in getDateString.
     */
    public static String getTimeFullHour(Date pDate) {
        if (pDate == null)
            return "";
        if (isThaiCurrentLocale())
            return new SimpleDateFormat(Constant.TimeFullHourFormat, getThaiLocale()).format(pDate);
        else
            return new SimpleDateFormat(Constant.TimeFullHourFormat, Locale.US).format(pDate);
    }

    /**
     * Null gives "". Formats with Constant.FullDateTimeFormat3 in the Thai or US locale.
     */
    public static String getTimeFullDateTime(Date pDate) {
        if (pDate == null)
            return "";
        if (isThaiCurrentLocale())
            return new SimpleDateFormat(Constant.FullDateTimeFormat3, getThaiLocale()).format(pDate);
        else
            return new SimpleDateFormat(Constant.FullDateTimeFormat3, Locale.US).format(pDate);
    }


    /**
     * Null gives "-". Unlike the other formatters, the pattern differs per language:
     * FullDate4LeaveTH with the Thai locale, FullDate4Leave with Locale.US.
     */
    public static String getDate4Leave(Date pDate) {
        if (pDate == null)
            return "-";
        if (isThaiCurrentLocale())
            return new SimpleDateFormat(Constant.FullDate4LeaveTH, getThaiLocale()).format(pDate);
        else
            return new SimpleDateFormat(Constant.FullDate4Leave, Locale.US).format(pDate);
    }

    /**
     * General formatter used by most text builders below; null gives "-", and no time-zone shift
     * is applied.
     */
    public static String getDateString(Date pDate, String pPattern) {
        if (pDate == null)
            return "-";
        if (isThaiCurrentLocale())
            return new SimpleDateFormat(pPattern, getThaiLocale()).format(pDate);
        else
            return new SimpleDateFormat(pPattern, Locale.US).format(pDate);
    }

    /**
     * A new Locale object is built on each call.
     */
    public static Locale getThaiLocale() {
        return new Locale("th", "TH");
    }

    /**
     * From API 24 the first entry of the configuration's locale list is used; older versions read
     * the single locale field.
     */
    public static Locale getCurrentLocale(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Contextor.getInstance().getContext().getResources().getConfiguration().getLocales().get(0);
        } else{
            return Contextor.getInstance().getContext().getResources().getConfiguration().locale;
        }
    }
    /**
     * True when the current UI language code, uppercased, is "TH". Every Thai/US branch in this
     * class depends on it.
     */
    public static  boolean isThaiCurrentLocale(){
        return getCurrentLocale().getLanguage().toUpperCase().equals("TH");
    }

    /**
     * Days back a leave may start, from the "PreviousLeaveDayNumberAllowance" entry; when the
     * lookup yields null the default constant is used. A non-numeric stored value makes
     * Integer.valueOf throw NumberFormatException.
     */
    public static int getPreviousLeaveAllowDay() {
        UserEnvironment env = DBUtils.getUserEnvironment("PreviousLeaveDayNumberAllowance");
        if (env != null)
            return Integer.valueOf(env.getEnvValue());
        else
            return Constant.DEFAULT_ADVANCED_LEAVE_DAY_NUMBER;
    }

    /**
     * Same rule as getPreviousLeaveAllowDay for the "FutureLeaveDayNumberAllowance" entry.
     */
    public static int getNextLeaveAllowDay() {
        UserEnvironment env = DBUtils.getUserEnvironment("FutureLeaveDayNumberAllowance");
        if (env != null)
            return Integer.valueOf(env.getEnvValue());
        else
            return Constant.DEFAULT_ADVANCED_LEAVE_DAY_NUMBER;
    }

    /**
     * Null gives "". The checks run in order, so today (time only) and yesterday (the fixed
     * English word "Yesterday") win before the seven-day test. That test yields a day name, and
     * the DMY date is the fallback.
     */
    public static String getBeautyDateTime(Date pDate) {
        if (pDate == null)
            return "";
        if (IsToday(pDate))
            return getBlankIfStringNullOrEmpty(getTimeFullHour(pDate));
        if (IsYesterday(pDate))
            return "Yesterday";
        // With IsInNdays(7, ...) a date five days back gives the day-name pattern, while one eight
        // days back falls through to the full date.
        if (IsInNdays(7, pDate))
            return getDateString(pDate, Constant.FullDayNameFormat);
        return getDateString(pDate, Constant.FullDateFormatDMY2);
    }

    /**
     * Works on a copy in the default zone, so the caller's Calendar is left unchanged; the result
     * is midnight of the same local day.
     */
    public static Calendar removeTime(Calendar pCal) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(pCal.getTimeInMillis());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Copy of the input with seconds and milliseconds zeroed, keeping hours and minutes; the input
     * is not modified.
     */
    public static Calendar removeSecond(Calendar pCal) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(pCal.getTimeInMillis());
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Midnight at the start of the current local day.
     */
    public static Calendar getToday() {
        return removeTime(Calendar.getInstance(TimeZone.getDefault()));
    }

    /**
     * Same as getToday, converted to a Date through makeDate.
     */
    public static Date getTodayDateType() {
        return makeDate(removeTime(Calendar.getInstance(TimeZone.getDefault())));
    }

    /**
     * pMonth is zero-based as in Calendar, so 0 is January. The result is day 1 of that month.
     */
    public static Calendar getFirstDateOfMonth(int pYear, int pMonth) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        // Starting from the epoch clears the fields that are not set next. The time of day becomes
        // the epoch's local time, e.g. 07:00 in a +07:00 zone rather than midnight.
        cal.setTimeInMillis(0);
        cal.set(Calendar.YEAR, pYear);
        cal.set(Calendar.MONTH, pMonth);
        // The actual minimum of DAY_OF_MONTH, which is 1 for the Gregorian calendar.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        return cal;
    }

    /**
     * Compares only the day-of-year and year fields, so any time of day on the same date matches.
     * Each Calendar is read in its own zone.
     */
    public static Boolean IsSameDay(Calendar pFirst, Calendar pSecond) {
        return pFirst.get(Calendar.DAY_OF_YEAR) == pSecond.get(Calendar.DAY_OF_YEAR) &&
                pFirst.get(Calendar.YEAR) == pSecond.get(Calendar.YEAR);
    }

    /**
     * Either argument null gives false. Otherwise both dates are read in the default zone and
     * compared by calendar day.
     */
    public static Boolean IsSameDay(Date pFirst, Date pSecond) {
        if (pFirst == null || pSecond == null)
            return false;
        Calendar calFirst = Calendar.getInstance(TimeZone.getDefault());
        Calendar calSecond = Calendar.getInstance(TimeZone.getDefault());
        calFirst.setTime(pFirst);
        calSecond.setTime(pSecond);
        return IsSameDay(calFirst, calSecond);
    }

    /**
     * pDate must not be null. Both sides are truncated to midnight so that any time on the current
     * local day matches.
     */
    public static Boolean IsToday(Date pDate) {
        Calendar today = removeTime(Calendar.getInstance(TimeZone.getDefault()));
        Calendar dateCal = Calendar.getInstance(TimeZone.getDefault());
        dateCal.setTimeInMillis(pDate.getTime());
        Calendar dateDay = removeTime(dateCal);
        return (today.getTimeInMillis() == dateDay.getTimeInMillis());
    }

    /**
     * pDate must not be null. Going back with add(DAY_OF_YEAR, -1) also crosses a year boundary
     * correctly, e.g. the first day of a year compares against the last day of the previous one.
     */
    public static Boolean IsYesterday(Date pDate) {
        Calendar yesterday = removeTime(Calendar.getInstance(TimeZone.getDefault()));
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar dateCal = Calendar.getInstance(TimeZone.getDefault());
        dateCal.setTimeInMillis(pDate.getTime());
        Calendar dateDay = removeTime(dateCal);
        return (yesterday.getTimeInMillis() == dateDay.getTimeInMillis());
    }

    /**
     * Truncates both ends to midnight and sets the lower bound pNdays before today. With pNdays 7
     * and today being day 20, the bound is day 13: day 15 and day 25 both give true, and day 12
     * gives false.
     */
    public static Boolean IsInNdays(int pNdays, Date pDate) {
        Calendar today = removeTime(Calendar.getInstance(TimeZone.getDefault()));
        Calendar startDay = removeTime(Calendar.getInstance(TimeZone.getDefault()));
        startDay.add(Calendar.DAY_OF_YEAR, -pNdays);
        Calendar dateCal = Calendar.getInstance(TimeZone.getDefault());
        dateCal.setTimeInMillis(pDate.getTime());
        Calendar dateDay = removeTime(dateCal);
        // The second comparison is between today and startDay, not the date, so the date is only
        // checked against the lower bound.
        return (startDay.getTimeInMillis() <= dateDay.getTimeInMillis()
                && today.getTimeInMillis() >= startDay.getTimeInMillis());
    }

    /**
     * Distance in metres from the spherical law of cosines. Degrees are converted to radians with
     * the factor 3.14/180, and the arc goes back to degrees with the same factor.
     */
    public static double calculateDistance(double startLatitude, double startLongitude, Location endLocation) {
        // Only latitudes and the longitude difference are needed; the cosine of the longitude
        // difference brings in east-west separation.
        double radLat1 = startLatitude * 3.14 / 180;
        double radLat2 = endLocation.getLatitude() * 3.14 / 180;

        double radLon1 = (startLongitude - endLocation.getLongitude()) * 3.14 / 180;
        // Cosine of the central angle between the points; acos then gives the angle itself.
        double distance = Math.sin(radLat1) * Math.sin(radLat2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(radLon1);

        distance = Math.acos(distance);
        // Degrees of arc are then scaled by 60 × 1.1515 to statute miles, by 1.609344 to
        // kilometres and by 1000 to metres, i.e. about 111,190 m per degree.
        distance = distance * 180 / 3.14;
        // Worked example: two points 0.01° of latitude apart on one meridian give an angle of
        // 0.01°, and 0.01 × 111,189.6 ≈ 1,112 m.
        distance = distance * 60 * 1.1515;
        distance = distance * 1.609344;
        distance = distance * 1000;

        return distance;
    }

    /**
     * Compresses the bitmap to a JPEG at quality 80 in the cache directory and returns only the
     * file name, which getMultipartFileBody later resolves. Null is returned when there is no
     * cache directory.
     */
    public static String saveBitmapToCache(Bitmap bitmap) {
        File cacheFolder = Contextor.getInstance().getContext().getCacheDir();
        if (cacheFolder == null)
            return null;
        // A random UUID name means repeated saves never overwrite each other.
        File cacheFile = new File(cacheFolder, UUID.randomUUID().toString() + ".jpg");

        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(cacheFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The name is returned even when compression or writing threw, because the exception is
        // only printed, so the file may be missing or partial.
        return cacheFile.getName();
    }

    /**
     * Returns the closest job location, with distances from calculateDistance. When checkOverDist
     * is true, locations beyond the allowed distance are skipped, so the result is null if none is
     * close enough or the list is empty. checkOverDist is unboxed and must not be null.
     */
    public static MasLocation getNearestLocationForClockCheck(List<MasLocation> jobLocationList, Location currentLocation, Boolean checkOverDist) {
        // The allowed radius in metres comes from the "ValidDistance" entry, or
        // Constant.DEFAULT_VALID_DISTANCE when the lookup yields null.
        UserEnvironment env = DBUtils.getUserEnvironment("ValidDistance");
        double validDistance;
        if (env != null)
            validDistance = Double.valueOf(env.getEnvValue());
        else
            validDistance = Constant.DEFAULT_VALID_DISTANCE;

        // Starting at Double.MAX_VALUE lets the first acceptable location always win the
        // comparison.
        double minDistance = Double.MAX_VALUE;
        MasLocation returnLoc = null;
        // Each location's latitude and longitude are stored as strings and parsed here; a
        // non-numeric value throws NumberFormatException.
        for (int i = 0; i < jobLocationList.size(); i++) {
            Double latitude = Double.parseDouble(jobLocationList.get(i).getLatitude());
            Double longitude = Double.parseDouble(jobLocationList.get(i).getLongitude());
            double result = calculateDistance(latitude, longitude, currentLocation);
            if (result < minDistance) {
                // Example: radius 200 and distances 150, 90, 300 return the 90 m location.
                // Distances 250 and 300 return null when checking, but the 250 m one when not.
                if ((checkOverDist && result > validDistance))
                    continue;
                minDistance = result;
                returnLoc = jobLocationList.get(i);
            }
        }
        return returnLoc;

    }

    /**
     * Formats with US grouping, e.g. 1234567 becomes "1,234,567".
     */
    public static String getNumberWithThousandComma(int pNumber) {
        return String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(pNumber));
    }

    /**
     * The default US number instance keeps at most three fraction digits, e.g. 1234.5678 becomes
     * "1,234.568" and 4.0 becomes "4".
     */
    public static String getNumberWithThousandComma(Double pNumber) {
        return String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(pNumber));
    }

    /**
     * Text after the last slash of the URI path, e.g. "/docs/a/report.pdf" gives "report.pdf". A
     * path without a slash is returned whole, since lastIndexOf gives -1 and the substring starts
     * at 0.
     */
    public static String getFileNameFromUri(Uri fileUri){
        String fileUrl = fileUri.getPath();
        return fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
    }

    /**
     * Leave period text for the calendar view. Start and end are compared by year and day-of-year
     * in the default zone, and the Thai branches use the TH pattern constants.
     */
    public static String buildLeaveTimeTextForCalendar(LeaveModel pLeave) {
        Calendar startDate = Calendar.getInstance(TimeZone.getDefault());
        startDate.setTimeInMillis(pLeave.getStartDate().getTime());
        Calendar endDate = Calendar.getInstance(TimeZone.getDefault());
        endDate.setTimeInMillis(pLeave.getEndDate().getTime());
        String timeText;
        // All-day leave on one day shows the all_day string resource. Across several days it shows
        // "start - end" dates without the year.
        if (DBUtils.IsActive(pLeave.getIsAllDayLeave())) {
            if (startDate.get(Calendar.YEAR) == endDate.get(Calendar.YEAR)
                    && startDate.get(Calendar.DAY_OF_YEAR) == endDate.get(Calendar.DAY_OF_YEAR)) {
                timeText = Contextor.getInstance().getContext().getString(R.string.all_day);
            } else {
                if(Utils.isThaiCurrentLocale()){
                    timeText = getDateString(startDate.getTime(), Constant.FullDateNoYearTH) + " - "
                            + getDateString(endDate.getTime(), Constant.FullDateNoYearTH);
                }else{
                    timeText = getDateString(startDate.getTime(), Constant.FullDateNoYear)+ " - "
                            + getDateString(endDate.getTime(), Constant.FullDateNoYear);
                }
            }

        } else {
            // Timed leave on one day shows "start date-time - end time"; across days it shows
            // dates only, as in the all-day case.
            if (startDate.get(Calendar.YEAR) == endDate.get(Calendar.YEAR)
                    && startDate.get(Calendar.DAY_OF_YEAR) == endDate.get(Calendar.DAY_OF_YEAR)) {
                if(Utils.isThaiCurrentLocale()){
                    timeText = getDateString(startDate.getTime(), Constant.FullDateTimeNoYearTH) + " - "
                            + getDateString(endDate.getTime(), Constant.TimeFullHourFormat);
                }else{
                    timeText = getDateString(startDate.getTime(), Constant.FullDateTimeNoYear) + " - "
                            + getDateString(endDate.getTime(), Constant.TimeFullHourFormat);
                }

            } else {
                if(Utils.isThaiCurrentLocale()){
                    timeText = getDateString(startDate.getTime(), Constant.FullDateNoYearTH) + " - "
                            + getDateString(endDate.getTime(), Constant.FullDateNoYearTH);
                }else{
                    timeText = getDateString(startDate.getTime(), Constant.FullDateNoYear) + " - "
                            + getDateString(endDate.getTime(), Constant.FullDateNoYear);
                }

            }
        }
        return timeText;
    }

    /**
     * Same-day leave gives "start date-time - end time", otherwise both ends in
     * FullDateTimeFormat2. Both language branches use identical patterns, so the locale only
     * matters inside getDateString.
     */
    public static String buildLeaveTimeTextForLeaveListExtra(Leave pLeave) {
        Calendar startDate = Calendar.getInstance(TimeZone.getDefault());
        startDate.setTimeInMillis(pLeave.getStartDate().getTime());
        Calendar endDate = Calendar.getInstance(TimeZone.getDefault());
        endDate.setTimeInMillis(pLeave.getEndDate().getTime());
        String timeText;
        if (startDate.get(Calendar.YEAR) == endDate.get(Calendar.YEAR)
                && startDate.get(Calendar.DAY_OF_YEAR) == endDate.get(Calendar.DAY_OF_YEAR)) {
            if(Utils.isThaiCurrentLocale()){
                timeText = getDateString(startDate.getTime(), Constant.FullDateTimeFormat2) + " - "
                        + getDateString(endDate.getTime(), Constant.TimeFullHourFormat);
            }else{
                timeText = getDateString(startDate.getTime(), Constant.FullDateTimeFormat2) + " - "
                        + getDateString(endDate.getTime(), Constant.TimeFullHourFormat);
            }
        } else {
            if(Utils.isThaiCurrentLocale()){
                timeText = getDateString(startDate.getTime(), Constant.FullDateTimeFormat2) + " - "
                        + getDateString(endDate.getTime(), Constant.FullDateTimeFormat2);
            }else{
                timeText = getDateString(startDate.getTime(), Constant.FullDateTimeFormat2) + " - "
                        + getDateString(endDate.getTime(), Constant.FullDateTimeFormat2);
            }

        }
        return timeText;
    }

    /**
     * Differs from buildLeaveTimeTextForCalendar only for all-day leave on one day, which shows
     * that day's date instead of the all_day text.
     */
    public static String buildLeaveTimeTextForLeaveList(LeaveModel pLeave) {
        Calendar startDate = Calendar.getInstance(TimeZone.getDefault());
        startDate.setTimeInMillis(pLeave.getStartDate().getTime());
        Calendar endDate = Calendar.getInstance(TimeZone.getDefault());
        endDate.setTimeInMillis(pLeave.getEndDate().getTime());
        String timeText;
        if (DBUtils.IsActive(pLeave.getIsAllDayLeave())) {
            if (startDate.get(Calendar.YEAR) == endDate.get(Calendar.YEAR)
                    && startDate.get(Calendar.DAY_OF_YEAR) == endDate.get(Calendar.DAY_OF_YEAR)){
                if(Utils.isThaiCurrentLocale()){
                    timeText = getDateString(startDate.getTime(), Constant.FullDateNoYearTH);
                }else{
                    timeText = getDateString(startDate.getTime(), Constant.FullDateNoYear);
                }
            }
            else {
                if(Utils.isThaiCurrentLocale()){
                    timeText = getDateString(startDate.getTime(), Constant.FullDateNoYearTH) + " - "
                            + getDateString(endDate.getTime(), Constant.FullDateNoYearTH);
                }else{
                    timeText = getDateString(startDate.getTime(), Constant.FullDateNoYear) + " - "
                            + getDateString(endDate.getTime(), Constant.FullDateNoYear);
                }
            }

        } else {
            if (startDate.get(Calendar.YEAR) == endDate.get(Calendar.YEAR)
                    && startDate.get(Calendar.DAY_OF_YEAR) == endDate.get(Calendar.DAY_OF_YEAR)) {
                if(Utils.isThaiCurrentLocale()){
                    timeText = getDateString(startDate.getTime(), Constant.FullDateTimeNoYearTH) + " - "
                            + getDateString(endDate.getTime(), Constant.TimeFullHourFormat);
                }else{
                    timeText = getDateString(startDate.getTime(), Constant.FullDateTimeNoYear) + " - "
                            + getDateString(endDate.getTime(), Constant.TimeFullHourFormat);
                }

            } else {
                if(Utils.isThaiCurrentLocale()){
                    timeText = getDateString(startDate.getTime(), Constant.FullDateNoYearTH) + " - "
                            + getDateString(endDate.getTime(), Constant.FullDateNoYearTH);
                }else{
                    timeText = getDateString(startDate.getTime(), Constant.FullDateNoYear) + " - "
                            + getDateString(endDate.getTime(), Constant.FullDateNoYear);
                }

            }
        }
        return timeText;
    }

    /**
     * Short-format version of the leave text builders. It has no Thai-specific patterns, but
     * getDateString still formats in the Thai locale when the UI is Thai.
     */
    public static String buildLeaveApproveTimeTextForLeaveStatDetail(LeaveModel pLeaveApprove) {
        Calendar startDate = Calendar.getInstance(TimeZone.getDefault());
        startDate.setTimeInMillis(pLeaveApprove.getStartDate().getTime());
        Calendar endDate = Calendar.getInstance(TimeZone.getDefault());
        endDate.setTimeInMillis(pLeaveApprove.getEndDate().getTime());

        String timeText;
        // All-day leave on one day gives a single short date, across days "start - end". Timed
        // leave follows the same start date-time and end time layout as the other builders.
        if (DBUtils.IsActive(pLeaveApprove.getIsAllDayLeave())) {
            if (startDate.get(Calendar.YEAR) == endDate.get(Calendar.YEAR)
                    && startDate.get(Calendar.DAY_OF_YEAR) == endDate.get(Calendar.DAY_OF_YEAR))
                timeText = getDateString(startDate.getTime(), Constant.ShortDateMonthNoYear);
            else
                timeText = getDateString(startDate.getTime(), Constant.ShortDateMonthNoYear) + " - "
                        + getDateString(endDate.getTime(), Constant.ShortDateMonthNoYear);
        } else {
            if (startDate.get(Calendar.YEAR) == endDate.get(Calendar.YEAR)
                    && startDate.get(Calendar.DAY_OF_YEAR) == endDate.get(Calendar.DAY_OF_YEAR)) {
                timeText = getDateString(startDate.getTime(), Constant.ShortDateMonthTimeNoYear) + " - "
                        + getDateString(endDate.getTime(), Constant.TimeFullHourFormat);
            } else {
                timeText = getDateString(startDate.getTime(), Constant.ShortDateMonthTimeNoYear) + " - "
                        + getDateString(endDate.getTime(), Constant.ShortDateMonthTimeNoYear);
            }
        }
        return timeText;
    }

    /**
     * Hour of day, 0 to 23, in the default zone.
     */
    public static int getCurrentHour() {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Combines the calendar day of pDate with the hour and minute of pTimeCode. For example, any
     * time on a day plus "13:30" gives 13:30:00.000 on that day.
     */
    public static  Date createTimeFromTimeCode(Date pDate, String pTimeCode) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(pDate.getTime());
        return makeDate(createTimeFromTimeCode(removeTime(cal), pTimeCode));
    }

    /**
     * Expects "HH?mm" text: characters 0–1 are the hour and 3–4 the minute, and the character at
     * index 2 is not read. Text shorter than five characters throws
     * StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
     */
    public static Calendar createTimeFromTimeCode(Calendar pCal, String pTimeCode) {
        String hourStr = pTimeCode.substring(0, 2);
        String minStr = pTimeCode.substring(3, 5);
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(pCal.getTimeInMillis());
        // Truncating first leaves seconds and milliseconds at zero, so only hour and minute are
        // set afterwards.
        cal = removeTime(cal);
        cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hourStr));
        cal.set(Calendar.MINUTE, Integer.valueOf(minStr));
        return cal;

    }

    /**
     * A null view is ignored. With no unread notifications the badge is hidden, otherwise it shows
     * the unread count.
     */
    public static void updateNotificationCount(TextView pTextNotiCount) {
        if (pTextNotiCount!=null) {
            List<Notification> unReadNoti = DBUtils.getUnReadNotification();
            if (unReadNoti == null || unReadNoti.size() == 0)
                pTextNotiCount.setVisibility(View.GONE);
            else {
                pTextNotiCount.setVisibility(View.VISIBLE);
                // The shown count is capped at Constant.MaxNotificationCountShown; with a cap of
                // 99, 150 unread shows 99.
                pTextNotiCount.setText(String.valueOf(unReadNoti.size() > Constant.MaxNotificationCountShown ? Constant.MaxNotificationCountShown : unReadNoti.size()));
            }
        }
    }

    /**
     * Badge for leaves waiting for approval, read from the stored preference count. Only exactly
     * zero hides it, and the shown value is capped as in updateNotificationCount.
     */
    public static void updateLeaveApproveCount(TextView pTextLeaveCount){
        if(pTextLeaveCount!=null){
            int leaveCount = PreferenceManager.getInstance().getLeaveWaitForApprove();
            if(leaveCount==0){
                pTextLeaveCount.setVisibility(View.GONE);
            }else{
                pTextLeaveCount.setVisibility(View.VISIBLE);
                pTextLeaveCount.setText(String.valueOf(leaveCount > Constant.MaxNotificationCountShown ? Constant.MaxNotificationCountShown : leaveCount));

            }
        }
    }

    /**
     * Same badge rule for expenses waiting for approval.
     */
    public static void updateExpenseApproveCount(TextView pTextExpenseCount){
        if(pTextExpenseCount!=null){
            int expenseCount = PreferenceManager.getInstance().getExpenseWaitForApprove();
            if(expenseCount==0){
                pTextExpenseCount.setVisibility(View.GONE);
            }else{
                pTextExpenseCount.setVisibility(View.VISIBLE);
                pTextExpenseCount.setText(String.valueOf(expenseCount > Constant.MaxNotificationCountShown ? Constant.MaxNotificationCountShown : expenseCount));

            }
        }
    }

    /**
     * Same badge rule for attendance requests waiting for approval.
     */
    public static void updateRequestAttendanceApproveCount(TextView pTextRequestAttendanceCount){
        if(pTextRequestAttendanceCount!=null){
            int requestCount = PreferenceManager.getInstance().getRequestAttendanceWaitForApprove();
            if(requestCount==0){
                pTextRequestAttendanceCount.setVisibility(View.GONE);
            }else{
                pTextRequestAttendanceCount.setVisibility(View.VISIBLE);
                pTextRequestAttendanceCount.setText(String.valueOf(requestCount > Constant.MaxNotificationCountShown ? Constant.MaxNotificationCountShown : requestCount));

            }
        }
    }

    /**
     * Same badge rule for overtime requests waiting for approval.
     */
    public static void updateRequestOverTimeApproveCount(TextView pRequestOverTimeCount){
        if(pRequestOverTimeCount!=null){
            int requestOverTimeCount = PreferenceManager.getInstance().getRequestOverTimeWaitForApprove();
            if(requestOverTimeCount==0){
                pRequestOverTimeCount.setVisibility(View.GONE);
            }else{
                pRequestOverTimeCount.setVisibility(View.VISIBLE);
                pRequestOverTimeCount.setText(String.valueOf(requestOverTimeCount > Constant.MaxNotificationCountShown ? Constant.MaxNotificationCountShown : requestOverTimeCount));
            }
        }
    }

    /**
     * Same day as pDate with the given hour and minute; seconds and milliseconds are cleared
     * through removeSecond.
     */
    public static Calendar makeTime(Date pDate, int pHour, int pMinute) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(pDate.getTime());
        cal.set(Calendar.HOUR_OF_DAY, pHour);
        cal.set(Calendar.MINUTE, pMinute);
        // removeSecond makes a further copy, so the Calendar built above is not reused.
        return removeSecond(cal);
    }

    /**
     * Keeps pDate's time of day and replaces the date; pMonth is zero-based. The default calendar
     * is lenient, so day 31 with month 1 (February) rolls into early March.
     */
    public static Calendar makeDate(Date pDate, int pYear, int pMonth, int pDay) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(pDate.getTime());
        cal.set(Calendar.YEAR, pYear);
        cal.set(Calendar.MONTH, pMonth);
        cal.set(Calendar.DATE, pDay);
        return cal;

    }

    /**
     * A new Date holding the Calendar's instant, so later changes to the Calendar do not affect
     * it.
     */
    public static Date makeDate(Calendar pCalendar) {

        Date param = new Date();
        param.setTime(pCalendar.getTimeInMillis());
        return param;

    }

    /**
     * Wraps the Date in a default-zone Calendar; pDate must not be null.
     */
    public static Calendar makeCalendar(Date pDate) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTime(pDate);
        return cal;
    }

    /**
     * Turns a cache file name, as returned by saveBitmapToCache or saveFileToCache, into a
     * multipart part. It returns null when the name is empty or no such file exists.
     */
    public static MultipartBody.Part getMultipartFileBody(String pFile) {
        // pFile must not be null; only the empty string is turned away here.
        if (pFile.length() == 0)
            return null;
        File cacheFolder = Contextor.getInstance().getContext().getCacheDir();
        File file = new File(cacheFolder, pFile);
        if (file.exists()) {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);

            // The form field is named "file" and the part carries the cache file's own name, e.g.
            // the UUID-based name.
            return MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        } else
            return null;
    }

    /**
     * Sets the status name as text, then a rounded background and text color per status: grey for
     * draft, orange waiting, green approved, red rejected. Any other value keeps the view's
     * existing style. The same view is returned so calls can be chained.
     */
    public static TextView setLeaveStatus(enumLeaveStatus pLeaveStatus, TextView pTextViewStatus) {

        pTextViewStatus.setText(Utils.getBlankIfStringNullOrEmpty(pLeaveStatus.getName()));
        // The text was already set above, so a value with no case here still gets its name shown.
        switch (pLeaveStatus) {
            case Draft:
                pTextViewStatus.setBackgroundResource(R.drawable.round_grey_opacity);
                pTextViewStatus.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.grey));
                break;
            case Waiting:
                pTextViewStatus.setBackgroundResource(R.drawable.round_orange_opacity);
                pTextViewStatus.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.orange));
                break;
            case Approved:
                pTextViewStatus.setBackgroundResource(R.drawable.round_green_opacity);
                pTextViewStatus.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.green));
                break;
            case Rejected:
                pTextViewStatus.setBackgroundResource(R.drawable.round_red_opacity);
                pTextViewStatus.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.red));
                break;
        }
        return pTextViewStatus;
    }

    /**
     * Overtime version of the status badge: orange waiting, green approved, red rejected, any
     * other status left unstyled.
     */
    public static TextView setRequestOvertimeStatus(enumOtStatus pRequestOvertimeStatus, TextView pTextViewStatus) {

        pTextViewStatus.setText(Utils.getBlankIfStringNullOrEmpty(pRequestOvertimeStatus.getName()));
        switch (pRequestOvertimeStatus) {
            case Waiting:
                pTextViewStatus.setBackgroundResource(R.drawable.round_orange_opacity);
                pTextViewStatus.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.orange));
                break;
            case Approved:
                pTextViewStatus.setBackgroundResource(R.drawable.round_green_opacity);
                pTextViewStatus.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.green));
                break;
            case Rejected:
                pTextViewStatus.setBackgroundResource(R.drawable.round_red_opacity);
                pTextViewStatus.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.red));
                break;
        }
        return pTextViewStatus;
    }

    // Hours between clock-in and clock-out, excluding the part that overlaps the rest period
    private static float calDuration
            (Date pClockInTime, Date pClockOutTime, String pStartRestTimeCode, String pEndRestTimeCode) {
        // The rest start is placed on the clock-in day and the rest end on the clock-out day, so a
        // shift spanning midnight gets its rest window stretched across both days.
        Date restStartTime = createTimeFromTimeCode(pClockInTime, pStartRestTimeCode);
        Date restEndTime = createTimeFromTimeCode(pClockOutTime, pEndRestTimeCode);

        float resultDuration;
        // No overlap: the work ends by rest start or begins at or after rest end, so the full span
        // counts. Example: 13:00–17:00 with rest 12:00–13:00 gives 4 hours.
        if (pClockOutTime.getTime() <= restStartTime.getTime() || pClockInTime.getTime() >= restEndTime.getTime()) {
            resultDuration = pClockOutTime.getTime() - pClockInTime.getTime();
        } else if (restStartTime.getTime() >= pClockInTime.getTime() &&
                restEndTime.getTime() <= pClockOutTime.getTime()) {
            // Rest lies wholly inside the work span and is subtracted. Example: 08:00–17:00 with
            // rest 12:00–13:00 gives 9 − 1 = 8 hours.
            resultDuration = pClockOutTime.getTime() - pClockInTime.getTime() -
                    (restEndTime.getTime() - restStartTime.getTime());
        } else if (restStartTime.getTime() <= pClockInTime.getTime() &&
                restEndTime.getTime() >= pClockOutTime.getTime()) {
            // Work lies entirely within the rest period, so nothing counts.
            resultDuration = 0;
        } else {
            // Partial overlap: count from the earlier of clock-in and rest end to the later of
            // rest start and clock-out. Example: 12:30–17:00 with rest 12:00–13:00 counts
            // 13:00–17:00, i.e. 4 hours; 08:00–12:30 counts 08:00–12:00.
            long lastTime;
            long firstTime;
            if (pClockOutTime.getTime() < restEndTime.getTime()) {
                lastTime = restStartTime.getTime();
            } else {
                lastTime = pClockOutTime.getTime();
            }
            if (pClockInTime.getTime() < restStartTime.getTime()) {
                firstTime = pClockInTime.getTime();
            } else {
                firstTime = restEndTime.getTime();
            }
            resultDuration = lastTime - firstTime;
        }
        // Milliseconds to hours with 3,600,000 ms per hour, e.g. 30,600,000 ms gives 8.5.
        return resultDuration / (float) (1000 * 60 * 60);
    }

    /**
     * Sums calDuration over every attendance record of the day, using each record's valid clock-in
     * and clock-out times and rest codes. An empty list gives 0.
     */
    private static float calDateWorkingHour(List<TimeAttendance> pListTa, Calendar pCurrentCal) {
        float result = 0;
        for (TimeAttendance ta : pListTa) {
            float tempDuration;
            tempDuration = calDuration(ta.getValidClockInTime(),
                    ta.getValidClockOutTime(),
                    ta.getStartRestTimeCode(),
                    ta.getEndRestTimeCode());
            result = result + tempDuration;
        }
        return result;
    }


    /**
     * Modal error dialog with the error title, the given message, a close button and red accent,
     * shown under the tag "AlertDialog".
     */
    public static void showCallServiceError(FragmentManager pmanager, String message) {
        AlertDialog alertDialog = AlertDialog.newInstance(
                Contextor.getInstance().getContext().getResources().getString(R.string.error),
                message,
                Contextor.getInstance().getContext().getResources().getString(R.string.close),
                Contextor.getInstance().getContext().getResources().getColor(R.color.red)

        );
        alertDialog.show(pmanager, "AlertDialog");
    }

    /**
     * Builds the same error dialog as showCallServiceError.
     */
    public static void showDialogError(FragmentManager pmanager,String pMessage){
        AlertDialog alertDialog = AlertDialog.newInstance(
                Contextor.getInstance().getContext().getResources().getString(R.string.error),
                pMessage,
                Contextor.getInstance().getContext().getResources().getString(R.string.close),
                Contextor.getInstance().getContext().getResources().getColor(R.color.red)
        );
        alertDialog.show(pmanager, "AlertDialog");
    }

    /**
     * Whole days are the floor of the value, and the fraction is read as part of an 8-hour day.
     * Example: 1.5 gives the one-day text plus 4 hours, and 0.25 gives 2 hours in the plural form.
     */
    public static String convertLeaveDayToFriendlyText(Double pLeaveDayNumber) {
        String retText = "";

        if (pLeaveDayNumber == null)
            return "";

        // Math.floor rounds toward negative infinity, so -0.5 gives -1 and neither day text is
        // added; negative input therefore ends as an empty string.
        int leaveDay = (int) Math.floor(pLeaveDayNumber);
        // The fraction is cast to float before multiplying, so results such as 0.1 × 8 carry float
        // rounding.
        double leaveHour = (float) (pLeaveDayNumber % 1.0) * 8.0;
        if (leaveDay == 1)
            retText = Contextor.getInstance().getContext().getString(R.string.leave_num_day, leaveDay);
        else if (leaveDay > 1)
            retText = Contextor.getInstance().getContext().getString(R.string.leave_num_days, leaveDay);

        // Below 2 hours the singular resource is used, from 2 hours on the plural. The hour value
        // goes through getNumberWithThousandComma, so 1.5 shows as "1.5".
        if (leaveHour > 0 && leaveHour < 2)
            retText += Contextor.getInstance().getContext().getString(R.string.leave_num_hour, getNumberWithThousandComma(leaveHour));
        else if (leaveHour >= 2)
            retText += Contextor.getInstance().getContext().getString(R.string.leave_num_hours, getNumberWithThousandComma(leaveHour));

        // Zero days and zero hours fall back to the one-day resource filled with 0, so 0.0 never
        // yields an empty string.
        if (leaveDay == 0 && leaveHour == 0)
            retText = Contextor.getInstance().getContext().getString(R.string.leave_num_day, 0);

        return retText;
    }

    /**
     * Like convertLeaveDayToFriendlyText, but the fraction is multiplied by the real working hours
     * recorded for that day, and the result is split into whole hours and minutes. Example: 0.5
     * with 9 working hours gives 4.5 h, i.e. 4 hours and 30 minutes.
     */
    public static String convertLeaveDayToFriendlyTextItem(Double pLeaveDayNumber, Calendar pCal) {
        String retText = "";

        if (pLeaveDayNumber == null)
            return "";

        // Working hours come from that day's attendance records through calDateWorkingHour, so a
        // day with no records gives 0 and the fraction contributes nothing.
        List<TimeAttendance> listTa = DBUtils.getTimeAttendanceList(pCal);
        float totalWorkingHour = calDateWorkingHour(listTa, pCal);

        int leaveDay = (int) Math.floor(pLeaveDayNumber);
        // leaveHour is the fractional day converted to hours; the next two lines separate its
        // whole and fractional parts.
        float leaveHour = (float) (pLeaveDayNumber % 1.0) * totalWorkingHour;
        // The fractional hour is kept here and turned into minutes by multiplying by 60 when
        // appended below.
        float leaveMinute = leaveHour % 1.0f;
        leaveHour = leaveHour - leaveMinute;
        if (leaveDay == 1)
            retText = Contextor.getInstance().getContext().getString(R.string.leave_num_day, leaveDay);
        else if (leaveDay > 1)
            retText = Contextor.getInstance().getContext().getString(R.string.leave_num_days, leaveDay);

        if (leaveHour > 0 && leaveHour < 2)
            retText += Contextor.getInstance().getContext().getString(R.string.leave_num_hour, getNumberWithThousandComma((double) leaveHour));
        else if (leaveHour >= 2)
            retText += Contextor.getInstance().getContext().getString(R.string.leave_num_hours, getNumberWithThousandComma((double) leaveHour));

        // The minute count is passed as a float, e.g. 0.5 hour passes 30.0.
        if (leaveMinute > 0)
            retText += Contextor.getInstance().getContext().getString(R.string.leave_num_min, leaveMinute * 60);

        // Only a fully zero value falls back to the "0 day" text.
        if (leaveDay == 0 && leaveHour == 0 && leaveMinute == 0)
            retText = Contextor.getInstance().getContext().getString(R.string.leave_num_day, 0);


        return retText;
    }

    /**
     * True only when the "ShowRatingOnJobDone" entry exists and its value is exactly "Y",
     * case-sensitive.
     */
    public static Boolean IsShowRatingOnJobDone() {
        Boolean returnResult = false;
        UserEnvironment env = DBUtils.getUserEnvironment("ShowRatingOnJobDone");
        if (env != null)
            if (env.getEnvValue().equals("Y"))
                returnResult = true;
        return returnResult;
    }

    /**
     * Paid hours of a job from clock-in to clock-out, adding one value per calendar day from the
     * clock-in day through the clock-out day. Each day's value is limited to that day's scheduled
     * working hours. Every day in the range needs at least one attendance record, or get(0)
     * throws.
     */
    public static float calJobDuration(Calendar pClockInCal, Calendar pClockOutCal) {
        float result = 0;
        Calendar clockInCal = removeTime(pClockInCal);
        Calendar clockOutCal = removeTime(pClockOutCal);

        // The loop walks a clone so that clockInCal keeps the first day for the comparisons below.
        Calendar currentCal = (Calendar) clockInCal.clone();

        // Both ends are midnight-truncated, so the loop runs once per local calendar day,
        // inclusive.
        while (currentCal.getTimeInMillis() <= clockOutCal.getTimeInMillis()) {

            List<TimeAttendance> listTa = DBUtils.getTimeAttendanceList(currentCal);
            float totalWorkingHour = calDateWorkingHour(listTa, currentCal);
            // The rest window for the day runs from the first record's rest start to the last
            // record's rest end.
            String dateStartRestTimeCode = listTa.get(0).getStartRestTimeCode();
            String dateEndRestTimeCode = listTa.get(listTa.size() - 1).getEndRestTimeCode();

            float tempDuration;
            // Clock-in and clock-out on the same day: the actual times are used. Example:
            // 08:00–17:00 with rest 12:00–13:00 and 8 scheduled hours gives 8.
            if (clockInCal.getTimeInMillis() == clockOutCal.getTimeInMillis()) {
                tempDuration = calDuration(makeDate(pClockInCal), makeDate(pClockOutCal),
                        dateStartRestTimeCode, dateEndRestTimeCode);
                result = result + (tempDuration <= totalWorkingHour
                        ? tempDuration
                        : totalWorkingHour);
            } else if (clockInCal.getTimeInMillis() == currentCal.getTimeInMillis()) {
                // First day of a multi-day job: from the actual clock-in to the last record's
                // valid clock-out. Example: clock-in 15:00 with a schedule ending 17:00 gives 2
                // hours.
                Calendar lastClockOutTimeValidCal = makeCalendar(
                        listTa.get(listTa.size() - 1).getValidClockOutTime());
                tempDuration = calDuration(makeDate(pClockInCal), makeDate(lastClockOutTimeValidCal),
                        dateStartRestTimeCode, dateEndRestTimeCode);
                result = result + (tempDuration <= totalWorkingHour
                        ? tempDuration
                        : totalWorkingHour);
            } else if (clockOutCal.getTimeInMillis() == currentCal.getTimeInMillis()) {
                // Last day: from the first record's valid clock-in to the actual clock-out.
                // Example: schedule from 08:00 and clock-out 10:00 gives 2, so together with the
                // first-day example the total is 4.
                Calendar firstClockInTimeValidCal = makeCalendar(listTa.get(0).getValidClockInTime());
                tempDuration = calDuration(makeDate(firstClockInTimeValidCal),
                        makeDate(pClockOutCal),
                        dateStartRestTimeCode, dateEndRestTimeCode);
                result = result + (tempDuration <= totalWorkingHour
                        ? tempDuration
                        : totalWorkingHour);
            } else {
                // A day strictly between the ends counts the whole scheduled span, from the first
                // record's valid clock-in to the last record's valid clock-out.
                Calendar firstClockInValidCal = makeCalendar(listTa.get(0).getValidClockInTime());
                Calendar lastClockInValidCal = makeCalendar(listTa.get(listTa.size() - 1).getValidClockOutTime());

                tempDuration = calDuration(makeDate(firstClockInValidCal),
                        makeDate(lastClockInValidCal),
                        dateStartRestTimeCode, dateEndRestTimeCode);

                result = result + (tempDuration <= totalWorkingHour
                        ? tempDuration
                        : totalWorkingHour);
            }

            // Moves on by one calendar day; add keeps the date correct across month and year ends.
            currentCal.add(Calendar.DAY_OF_YEAR, +1);
        }

        return result;
    }

    /**
     * Minutes before a shift's clock-in during which findShift still treats a clock action as
     * belonging to the previous day, from the "AllowClockOutBeforeClockInMinute" entry. Zero and
     * positive values are accepted; a missing, negative or non-numeric value gives the default
     * constant.
     */
    public static int AllowClockOutBeforeClockIn() {
        int result = Constant.DEFAULT_ALLOW_CLOCK_OUT_BEFORE_CLOCKIN;
        UserEnvironment env = DBUtils.getUserEnvironment("AllowClockOutBeforeClockInMinute");
        if (env != null) {
            try {
                int envValue = Integer.parseInt(env.getEnvValue());
                // Values below zero, such as -1, fall through to the default.
                if (envValue > -1)
                    return envValue;
            } catch (NumberFormatException ignored) {

            }
        }
        return result;
    }

    /**
     * The stored value is an ordinal into the enum's values, e.g. "1" selects the second constant.
     * A non-numeric value throws NumberFormatException and an out-of-range one throws
     * ArrayIndexOutOfBoundsException; without an entry the default constant is returned.
     */
    public static enumCheckInOverDistanceBehavior getCheckInOverDistBehavior() {
        enumCheckInOverDistanceBehavior result = Constant.DEFAULT_CHECK_IN_OVER_DISTANCE_BEHAVIOR;
        UserEnvironment env = DBUtils.getUserEnvironment("CheckInOverDistanceBehavior");
        if (env == null)
            return result;
        return enumCheckInOverDistanceBehavior.values()[Integer.parseInt(env.getEnvValue())];
    }

    /**
     * Same ordinal lookup as getCheckInOverDistBehavior for the job variant, with its own default
     * constant.
     */
    public static enumJobCheckInOverDistanceBehavior getJobCheckInOverDistBehavior() {
        UserEnvironment env = DBUtils.getUserEnvironment("JobCheckInOverDistanceBehavior");
        if (env == null)
            return Constant.DEFAULT_JOB_CHECK_IN_OVER_DISTANCE_BEHAVIOR;
        else
            return enumJobCheckInOverDistanceBehavior.values()[Integer.parseInt(env.getEnvValue())];
    }

    /**
     * Picks which day's attendance record a moment belongs to. The candidates are the records for
     * the day before, the same day and the day after, all looked up by midnight-truncated dates.
     * The result may be null when there is no record for the chosen day.
     */
    public static TimeAttendance findShift(Calendar pCal) {
        Calendar todayCal = removeTime(pCal);
        Calendar yesterdayCal = removeTime(pCal);
        Calendar tomorrowCal = removeTime(pCal);
        yesterdayCal.add(Calendar.DAY_OF_YEAR, -1);
        tomorrowCal.add(Calendar.DAY_OF_YEAR, 1);

        TimeAttendance todayTA = DBUtils.getTimeAttendance(todayCal);
        TimeAttendance yesterdayTA = DBUtils.getTimeAttendance(yesterdayCal);
        TimeAttendance tomorrowTA = DBUtils.getTimeAttendance(tomorrowCal);

        // "ChangeOnDateOverNight" set to "Y" means each moment stays with its own calendar day;
        // any other value or no entry keeps the overnight rules below.
        boolean changeOnDateOverNight = DBUtils.getStringEnvironment(
                "ChangeOnDateOverNight", "N").equals("Y");
        // With "HoldUnfinishedCheckOutDay" at N > 0, up to N earlier days are searched for an open
        // record, one clocked in but not out.
        int holdUnfinishedClockOutDateAllow = DBUtils.getIntEnvironment("HoldUnfinishedCheckOutDay", 0);
        if (holdUnfinishedClockOutDateAllow > 0) {
            Calendar tempCal = Utils.removeTime(pCal);
            for (int i = 1; i <= holdUnfinishedClockOutDateAllow; i++) {
                tempCal.add(Calendar.DAY_OF_YEAR, -1);
                TimeAttendance tempTA = DBUtils.getTimeAttendance(tempCal);
                // Walking back one day at a time: a day with no record stops the search with the
                // same day's record.
                if (tempTA == null)
                    return todayTA;
                // A completed earlier day, with both times set, also stops the search, so an older
                // open record behind it is never reached.
                if (tempTA.getClockInTime() != null && tempTA.getClockOutTime() != null)
                    return todayTA;
                // An open earlier record is returned, letting the employee clock out days later. A
                // record with no clock-in lets the search continue; if all N days are like that,
                // the rules below run.
                if (tempTA.getClockInTime() != null && tempTA.getClockOutTime() == null) {
                    return tempTA;
                }

            }
        }

        // Without a record for the previous day, or with date changes at midnight enabled, the
        // same day's record is used even if it is null.
        if (yesterdayTA == null)
            return todayTA;
        else if (changeOnDateOverNight)
            return todayTA;

        // Null when there is no record for that day, once a previous-day record exists and
        // overnight handling is on.
        if (todayTA == null)
            return null;

        // Cut-off = that day's valid clock-in minus the allowance plus one minute. Example:
        // clock-in 08:00 and allowance 60 give 07:01.
        Calendar clockInCal = Utils.makeCalendar(todayTA.getValidClockInTime());
        clockInCal.add(Calendar.MINUTE, AllowClockOutBeforeClockIn() * -1);
        clockInCal.add(Calendar.MINUTE, 1);
        // At or before the cut-off, an open previous-day record takes precedence, e.g. 06:30 with
        // the previous day clocked in but not out returns the previous day's record.
        if (pCal.getTimeInMillis() <= clockInCal.getTimeInMillis()
                && yesterdayTA.getClockInTime() != null && yesterdayTA.getClockOutTime() == null)
            return yesterdayTA;

        // Without a record for the next day, the same day's record is used.
        if (tomorrowTA == null)
            return todayTA;

        // Same cut-off for the next day's shift. Example: next-day clock-in 00:30 with allowance
        // 60 gives a cut-off of 23:31 on the current day, so 23:45 returns the next day's record
        // and 23:00 keeps the current one.
        clockInCal = Utils.makeCalendar(tomorrowTA.getValidClockInTime());
        clockInCal.add(Calendar.MINUTE, AllowClockOutBeforeClockIn() * -1);
        clockInCal.add(Calendar.MINUTE, 1);
        if (pCal.getTimeInMillis() <= clockInCal.getTimeInMillis())
            return todayTA;
        else
            return tomorrowTA;

    }

    /**
     * Null gives "". Below 1000 the metres are shown with grouping and the metre unit string;
     * otherwise whole kilometres with the km unit string.
     */
    public static String getBeautyDistance(Integer pDistance) {
        if (pDistance == null)
            return "";
        if (pDistance < 1000)
            return getNumberWithThousandComma(pDistance) + " " + Contextor.getInstance().getContext().getResources().getString(R.string.distance_unit_m);
        else {

            // Integer division truncates, so 1999 m shows as 1 km and 25,400 m as 25 km.
            int km = Integer.valueOf(pDistance / 1000);
            return getNumberWithThousandComma(km) + " " + Contextor.getInstance().getContext().getResources().getString(R.string.distance_unit_km);
        }

    }

    /**
     * True only when the "JobAcceptCameraOnly" entry exists with the exact value "Y".
     */
    public static Boolean IsJobAcceptCameraOnly() {
        Boolean returnResult = false;
        UserEnvironment env = DBUtils.getUserEnvironment("JobAcceptCameraOnly");
        if (env != null)
            if (env.getEnvValue().equals("Y"))
                returnResult = true;
        return returnResult;
    }


    /**
     * Expense status badge: orange waiting, green approved, red rejected; other values show only
     * the name.
     */
    public static TextView setExpenseStatus(enumExpenseStatus pExpenseStatus, TextView pTextViewStatus) {
        pTextViewStatus.setText(Utils.getBlankIfStringNullOrEmpty(pExpenseStatus.getName()));
        switch (pExpenseStatus) {
            case Waiting:
                pTextViewStatus.setBackgroundResource(R.drawable.round_orange_opacity);
                pTextViewStatus.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.orange));
                break;
            case Approved:
                pTextViewStatus.setBackgroundResource(R.drawable.round_green_opacity);
                pTextViewStatus.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.green));
                break;
            case Rejected:
                pTextViewStatus.setBackgroundResource(R.drawable.round_red_opacity);
                pTextViewStatus.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.red));
                break;
        }
        return pTextViewStatus;
    }

    /**
     * Attendance request status badge with the same colors; here the waiting constant is named
     * Wait.
     */
    public static TextView setRequestAttendanceStatus(enumRequestStatus pRequestAttendanceStatus,
                                                      TextView pTextViewStatus) {

        pTextViewStatus.setText(Utils.getBlankIfStringNullOrEmpty(pRequestAttendanceStatus.getName()));
        switch (pRequestAttendanceStatus) {
            case Wait:
                pTextViewStatus.setBackgroundResource(R.drawable.round_orange_opacity);
                pTextViewStatus.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.orange));
                break;
            case Approved:
                pTextViewStatus.setBackgroundResource(R.drawable.round_green_opacity);
                pTextViewStatus.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.green));
                break;
            case Rejected:
                pTextViewStatus.setBackgroundResource(R.drawable.round_red_opacity);
                pTextViewStatus.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.red));
                break;
        }
        return pTextViewStatus;
    }

    /**
     * A shift of 0 returns the argument itself, even null, so the caller shares that instance.
     * Otherwise a new Calendar is built from the argument, or from now when it is null, and moved
     * by pShift months.
     */
    public static Calendar getShiftMonth(Calendar pCurrentMonth, int pShift) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        // Calendar.add on MONTH clamps the day, e.g. day 31 moved into a 30-day month becomes day
        // 30.
        if (pShift == 0)
            return pCurrentMonth;
        if (pCurrentMonth == null)
            cal.setTime(Calendar.getInstance(TimeZone.getDefault()).getTime());
        else
            cal.setTime(pCurrentMonth.getTime());
        cal.add(Calendar.MONTH, pShift);
        return cal;
    }

    /**
     * Same rules as getShiftMonth, counting days; a shift of 0 returns the same instance, possibly
     * null.
     */
    public static Calendar getShiftDay(Calendar pCurrentDay, int pShift) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());

        if (pShift == 0)
            return pCurrentDay;

        if (pCurrentDay == null)
            cal.setTime(Calendar.getInstance(TimeZone.getDefault()).getTime());
        else
            cal.setTime(pCurrentDay.getTime());
        cal.add(Calendar.DAY_OF_YEAR, pShift);
        return cal;
    }


    /**
     * Like showDialogError but with a caller-supplied title; the close button text and red color
     * are fixed.
     */
    public static void showWarningMessageDialog(FragmentManager pManager, String pTitle, String pMessage) {
        AlertDialog alertDialog = AlertDialog.newInstance(
                pTitle,
                pMessage,
                Contextor.getInstance().getContext().getResources().getString(R.string.close),
                Contextor.getInstance().getContext().getResources().getColor(R.color.red)

        );
        alertDialog.show(pManager, "AlertDialog");
    }

    /**
     * Turns server leave text with placeholders {0}–{4} into localized text. Null or empty input
     * gives "-".
     */
    public static String getDisplayLeaveText(String pLeaveText) {
        if (pLeaveText == null || pLeaveText.isEmpty())
            return "-";
        // {0}…{4} become %1$s…%5$s. Example: "3{0} 2{1}" becomes "3%1$s 2%2$s", which formats to 3
        // plus the day word and 2 plus the hour word.
        String replacedTokenText = pLeaveText.replace("{0}", "%1$s")
                .replace("{1}", "%2$s")
                .replace("{2}", "%3$s")
                .replace("{3}", "%4$s")
                .replace("{4}", "%5$s");

        // The resources fill the slots in order: day, hour, minute, half and half-day. Any other %
        // in the text is read by String.format as a format specifier and can throw.
        String formattedText = String.format(replacedTokenText,
                Contextor.getInstance().getContext().getString(R.string.leave_text_day),
                Contextor.getInstance().getContext().getString(R.string.leave_text_hour),
                Contextor.getInstance().getContext().getString(R.string.leave_text_min),
                Contextor.getInstance().getContext().getString(R.string.leave_text_half),
                Contextor.getInstance().getContext().getString(R.string.leave_text_half_day));

        return formattedText;
    }

    /**
     * Asynchronously fetches the expense named by the notification and opens ExpenseDetailActivity
     * with the first one returned. An empty result shows the not-found dialog, and a server error
     * code shows the server's error detail.
     */
    public static void openExpense(Context context, Notification item) {

        // The notification's content key must be numeric text, or Long.valueOf throws
        // NumberFormatException before any request is sent.
        long contentPrimaryKey = Long.valueOf(item.getContentPrimaryKey());

        Call<ResultExpenseListOnlineDao> resultExpenseListCall = HttpManager.getInstance().getService().getExpense(contentPrimaryKey);

        // The notification type is an ordinal into enumNotificationType and is read before the
        // call, so the callback can use the final copy.
        final enumNotificationType notificationType = enumNotificationType.values()[item.getNotificationType()];
        resultExpenseListCall.enqueue(new Callback<ResultExpenseListOnlineDao>() {
            @Override
            public void onResponse(Call<ResultExpenseListOnlineDao> call, Response<ResultExpenseListOnlineDao> response) {
                try {
                    // Non-success HTTP responses and network failures produce no dialog or
                    // navigation, and exceptions inside the handler are swallowed.
                    if (response.isSuccessful()) {
                        final ResultExpenseListOnlineDao data = response.body();
                        // The body is not checked for null; a missing body makes the next lines
                        // throw and the exception is silently caught.
                        if (data.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            if (data.getData().getExpenses().size() > 0) {
                                ExpenseModel expense = data.getData().getExpenses().get(0);
                                Intent localIntent = new Intent(context, ExpenseDetailActivity.class);
                                localIntent.putExtra("EXTRA_OBJ", expense);
                                // Only the ExpenseApprove type opens the detail with
                                // EXTRA_IS_APPROVED false; every other type passes true.
                                if (notificationType == enumNotificationType.ExpenseApprove)
                                    localIntent.putExtra("EXTRA_IS_APPROVED", false);
                                else
                                    localIntent.putExtra("EXTRA_IS_APPROVED", true);
                                // The extra is always true, whatever the notification type.
                                localIntent.putExtra("EXTRA_IS_APPROVED_LISE", true);
                                context.startActivity(localIntent);
                            } else
                                openPopupDialog(context);
                        } else
                            openPopupDialog(context, data.getResultDao().getErrorDetail());
                    }
                } catch (Exception ignored) {

                }

            }

            @Override
            public void onFailure(Call<ResultExpenseListOnlineDao> call, Throwable t) {

            }
        });

    }

    /**
     * Opens without a network call. Leave-approve and leave-approved-alert notifications go to
     * PreviewLeaveActivity, every other type to LeaveApproveActivity. Both receive the leave id as
     * a long under "EXTRA_LEAVE_ID".
     */
    public static void openLeaveApprove(Context context, Notification item) {

        long leaveID = Long.valueOf(item.getContentPrimaryKey());
        enumNotificationType notificationType = enumNotificationType.values()[item.getNotificationType()];
        // The type is an ordinal; a value outside the enum throws ArrayIndexOutOfBoundsException.
        if (notificationType == enumNotificationType.LeaveApprove || notificationType == enumNotificationType.LeaveApprovedAlert) {
            Intent localIntent = new Intent(context, PreviewLeaveActivity.class);
            localIntent.putExtra("EXTRA_LEAVE_ID", leaveID);
            context.startActivity(localIntent);
        } else {
            Intent localIntent = new Intent(context, LeaveApproveActivity.class);
            localIntent.putExtra("EXTRA_LEAVE_ID", leaveID);
            context.startActivity(localIntent);
        }
    }

    /**
     * Fetches the overtime request behind the notification. When found, it marks the notification
     * read on the server, then opens OverTimeDetailActivity; a missing item shows the not-found
     * dialog.
     */
    public static void openRequestOvertime(Context context, Notification item) {
        long contentPrimaryKey = Long.valueOf(item.getContentPrimaryKey());
        Call<ResultRequestOvertimeDao> resultRequestOvertimeDaoCall = HttpManager.getInstance().getService().getRequestOvertime(contentPrimaryKey);

        resultRequestOvertimeDaoCall.enqueue(new Callback<ResultRequestOvertimeDao>() {
            @Override
            public void onResponse(Call<ResultRequestOvertimeDao> call, Response<ResultRequestOvertimeDao> response) {
                try {
                    if (response.isSuccessful()) {
                        ResultRequestOvertimeDao data = response.body();
                        // Unlike openExpense, a non-success error code shows nothing.
                        if (data.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            if (data.getRequestOverTimeDao().getRequestOvertimeItem() != null) {
                                // The read update runs first, but as a separate asynchronous call,
                                // so the detail screen opens without waiting for it.
                                remoteUpdateReadTime(item);
                                RequestOvertimeItem requestOvertimeItem = data.getRequestOverTimeDao().getRequestOvertimeItem();
                                Intent localIntent = new Intent(context, OverTimeDetailActivity.class);
                                localIntent.putExtra("EXTRA_REQ_ID", requestOvertimeItem.getOtRequestID());

                                // A waiting request opens in approve mode and any other status in
                                // preview mode; the mode goes as its int value under "EXTRA_MODE".
                                if (requestOvertimeItem.getOtStatus() == enumOtStatus.Waiting.getValue())
                                    localIntent.putExtra("EXTRA_MODE", enumFragmentMode.Approve.getValue());
                                else
                                    localIntent.putExtra("EXTRA_MODE", enumFragmentMode.Preview.getValue());

                                context.startActivity(localIntent);
                            } else
                                openPopupDialog(context);
                        }
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(Call<ResultRequestOvertimeDao> call, Throwable t) {

            }
        });
    }

    /**
     * Marks an unread notification as read locally and sends the whole notification to the server
     * as JSON.
     */
    public static void remoteUpdateReadTime(final Notification item) {
        // The status and read time change only when the notification is unread; already-read items
        // are sent unchanged with their existing read time.
        if (item.getNotificationStatus() == enumNotificationStatus.UnRead.getValue()) {
            item.setNotificationStatus(enumNotificationStatus.Read.getValue());
            item.setReadTime(new Date());
        }
        // The request is sent in every case, not only when the status changed.
        Call<ResultNotificationDao> resultNotificationDaoCall = HttpManager.getInstance().getService().updateNotification(HttpManager.getInstance().getGson().toJson(item));
        resultNotificationDaoCall.enqueue(new Callback<ResultNotificationDao>() {
            @Override
            public void onResponse(Call<ResultNotificationDao> call, Response<ResultNotificationDao> response) {
                try {
                    if (response.isSuccessful()) {
                        final ResultNotificationDao data = response.body();
                        // The local database is written only when the server reports success. It
                        // stores the server's returned notification through insertOrReplace, so an
                        // existing row with the same key is overwritten.
                        if (data.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            MainApplication app = (MainApplication) Contextor.getInstance().getContext().getApplicationContext();
                            app.getDaoSession().getNotificationDao()
                                    .insertOrReplace(data.getData().getNotification());
                        }
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(Call<ResultNotificationDao> call, Throwable t) {

            }
        });
    }

    /**
     * Error dialog with the not-found message; the close button has no listener and simply
     * dismisses it. The context must be one that can show a dialog.
     */
    private static void openPopupDialog(Context context) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.error))
                .setMessage(context.getResources().getString(R.string.not_found_item))
                .setNegativeButton(context.getResources().getString(R.string.close), null);
        builder.create().show();
    }

    /**
     * Same dialog as the not-found version, with the message supplied by the caller.
     */
    private static void openPopupDialog(Context context, String msg) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.error))
                .setMessage(msg)
                .setNegativeButton(context.getResources().getString(R.string.close), null);
        builder.create().show();
    }

    /**
     * Parses with the default locale and zone. If parsing fails, the failure is logged at verbose
     * level and the current time is returned instead, so callers cannot tell a failure from a real
     * value.
     */
    public static Date convertStringToDate(String date, String format) {
        // Pre-filled with now so that the catch path still returns a Date rather than null.
        Date strDate = Calendar.getInstance().getTime();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            strDate = sdf.parse(date);
        } catch (Exception e) {
            Log.v("Exception", e.getLocalizedMessage());
        }
        return strDate;
    }

    /**
     * Formats the current instant with the pattern in the current UI locale.
     */
    public static String getGTMStringTimeZoneWithPatternFormat(String pPattern) {
        // getTime gives the same instant whatever zone the Calendar uses, and the formatter below
        // has no zone set, so the text is in the device's default zone.
        Date now = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Utils.getCurrentLocale()).getTime();
        return new SimpleDateFormat(pPattern, Utils.getCurrentLocale()).format(now);
    }

    /**
     * UTF-8 bytes of the text encoded with Base64.DEFAULT, which inserts line breaks into the
     * output.
     */
    public static String getHtmlContentWithBase64(String html) {
        String base64 = Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        return base64;
    }

    /**
     * MIME type chosen by substring tests on the name, so a match anywhere counts, not only at the
     * end. The tests are case-sensitive, e.g. "A.PDF" gets the fallback. Null input gives "".
     */
    public static String getMimeTypeFromFile(String fileName) {
        String contentType = "";
        if (fileName != null) {
            // ".doc" also matches ".docx", so the plain type is taken only when ".docx" is absent.
            // Example: "report.docx" skips this test and matches the next one. The same pairing is
            // used for .xls and .ppt.
            if (fileName.contains(".doc") && !fileName.contains(".docx")) {
                contentType = "application/msword";
            } else if (fileName.contains(".docx")) {
                contentType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            } else if (fileName.contains(".xls") && !fileName.contains(".xlsx")) {
                contentType = "application/vnd.ms-excel";
            } else if (fileName.contains(".xlsx")) {
                contentType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            } else if (fileName.contains(".ppt") && !fileName.contains(".pptx")) {
                contentType = "application/vnd.ms-powerpoint";
            } else if (fileName.contains(".pptx")) {
                contentType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            } else if (fileName.contains(".txt")) {
                contentType = "text/plain";
            } else if (fileName.contains(".pdf")) {
                contentType = "application/pdf";
            } else if (fileName.contains(".png")) {
                contentType = "image/png";
            } else if (fileName.contains(".jpg")) {
                // ".jpg" maps to image/pjpeg while ".jpeg" maps to image/jpeg.
                contentType = "image/pjpeg";
            } else if (fileName.contains(".jpeg")) {
                contentType = "image/jpeg";
            } else if (fileName.contains(".gif")) {
                contentType = "image/gif";
            } else {
                contentType = "file/*";
            }
        }
        return contentType;
    }

    /**
     * Scales uniformly so the larger side becomes maxSize; smaller images are scaled up as well.
     * Example: 4000×3000 with maxSize 1000 gives scales 0.25 and 0.333, so 0.25 is used and the
     * result is 1000×750. isMax is passed as createScaledBitmap's filter flag.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, float maxSize, boolean isMax) {
        //scale the imported image
        float xScale = maxSize / bm.getWidth();
        float yScale = maxSize / bm.getHeight();
        // The smaller factor is taken so neither side exceeds maxSize.
        float scale = (xScale <= yScale) ? xScale : yScale;
        int width = Math.round(scale * bm.getWidth());
        int height = Math.round(scale * bm.getHeight());
        //end scale the imported image
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, width, height, isMax);
        return resizedBitmap;
    }

    /**
     * Same as the other saveBitmapToCache overload but with a caller-chosen JPEG quality, and it
     * returns the File. The File is returned even if writing failed, since the exception is only
     * printed.
     */
    public static File saveBitmapToCache(Bitmap bitmap, int quality) {
        File cacheFolder = Contextor.getInstance().getContext().getCacheDir();
        if (cacheFolder == null)
            return null;
        File cacheFile = new File(cacheFolder, UUID.randomUUID().toString() + ".jpg");

        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(cacheFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheFile;
    }

    /**
     * Copies the content behind a URI into the cache directory under a new random name and returns
     * that name, or null if there is no cache directory or the copy fails.
     */
    public static String saveFileToCache(Uri uri) {
        File cacheFolder = Contextor.getInstance().getContext().getCacheDir();
        if (cacheFolder == null)
            return null;
        // The stored name always ends in ".pdf", whatever the source content is.
        String destinationFileName = UUID.randomUUID().toString() + ".pdf";

        // The last path segment of the URI is used only to look up a MIME type when the source is
        // a virtual document.
        File originalFile = new File(uri.getPath());
        String sourcePathUsedToExtractFileName = originalFile.getName();
        if (saveFile(Contextor.getInstance().getContext(), sourcePathUsedToExtractFileName, uri, cacheFolder.getPath(), destinationFileName))
            return destinationFileName;
        return null;
    }

    /**
     * Copies the stream behind sourceUri to destinationDir/destinationFileName and returns true on
     * success. Any exception, a directory that cannot be created, or a path held by a file that
     * cannot be replaced gives false.
     */
    private static boolean saveFile(Context context, String sourcePathUsedToExtractFileName,
                                    Uri sourceUri, String destinationDir, String destinationFileName) {
        InputStream is = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        boolean returnVal = true;

        // Virtual documents have no raw bytes, so they are opened as a convertible typed stream;
        // other URIs are opened directly through the content resolver.
        try {
            is = isVirtualFile(context, sourceUri) ?
                    getInputStreamForVirtualFile(context, sourceUri, getMimeType(sourcePathUsedToExtractFileName)) :
                    context.getContentResolver().openInputStream(sourceUri);

            // The early returns below still pass through the finally block, so an opened input
            // stream is closed.
            File destinationDirectory = new File(destinationDir);
            if (!destinationDirectory.exists()) {
                if (!destinationDirectory.mkdirs()) {
                    return false;
                }
            } else if (!destinationDirectory.isDirectory()) {
                // If directory is actually a file, delete it
                if (!replaceFileWithDir(destinationDir)) {
                    return false;
                }
            }

            String destinationPath = destinationDir + File.separator + destinationFileName;

            // available() only sizes the buffer, with at least 1 byte. The loop reads until -1, so
            // a stream that reports 0 is still copied fully, just in smaller chunks.
            int bytesAvailable = is.available();
            int bufferSize = Math.max(bytesAvailable, 1);
            byte[] buffer = new byte[bufferSize];

            int bytesRead;
            bis = new BufferedInputStream(is);
            bos = new BufferedOutputStream(new FileOutputStream(destinationPath));
            bytesRead = bis.read(buffer);

            // Each pass writes exactly the bytes read, so the last, partly filled buffer is not
            // padded.
            while (bytesRead != -1) {
                bos.write(buffer, 0, bytesRead);

                bytesRead = bis.read(buffer);
            }
        } catch (Exception e) {
            returnVal = false;
            e.printStackTrace();
        } finally {
            // The output is flushed and closed before the input, and close errors are ignored, so
            // they never change the returned result.
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (Exception ignored) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Stays true unless an exception was caught above.
        return returnVal;
    }


    /**
     * @param uri The Uri to check.
     * @return Whether the Uri is a document flagged as a virtual document.
     */
    private static boolean isVirtualFile(Context context, Uri uri) {
        // Non-document URIs return false before any query, so the flags column is queried only for
        // DocumentsContract URIs on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!DocumentsContract.isDocumentUri(context, uri)) {
                return false;
            }

            // Only the flags column is requested; when the cursor has no row the flags stay 0 and
            // the result is false.
            Cursor cursor = context.getContentResolver().query(
                    uri,
                    new String[]{DocumentsContract.Document.COLUMN_FLAGS},
                    null, null, null);

            int flags = 0;
            if (cursor.moveToFirst()) {
                flags = cursor.getInt(0);
            }

            cursor.close();

            // Tests the single bit FLAG_VIRTUAL_DOCUMENT within the document's flags.
            return (flags & DocumentsContract.Document.FLAG_VIRTUAL_DOCUMENT) != 0;
        } else {
            return false;
        }
    }

    /**
     * Asks the provider which stream types matching mimeTypeFilter it can produce for the URI and
     * opens the first of them. FileNotFoundException is thrown when there are none.
     */
    private static InputStream getInputStreamForVirtualFile(Context context, Uri uri, String mimeTypeFilter)
            throws IOException {
        ContentResolver resolver = context.getContentResolver();

        // A filter such as "application/pdf" limits the returned list to convertible types that
        // match it.
        String[] openableMimeTypes = resolver.getStreamTypes(uri, mimeTypeFilter);

        if (openableMimeTypes == null ||
                openableMimeTypes.length < 1) {
            throw new FileNotFoundException();
        }

        // The asset descriptor's input stream reads the converted content; closing that stream is
        // left to the caller.
        return resolver.openTypedAssetFileDescriptor(uri, openableMimeTypes[0], null)
                .createInputStream();
    }

    /**
     * Makes sure a directory exists at the path. A missing path is created with mkdirs; an
     * existing entry is deleted and recreated as a directory. The result is true only if those
     * steps succeeded.
     */
    private static boolean replaceFileWithDir(String destinationPath) {
        File destDir = new File(destinationPath);
        if (!destDir.exists()) {
            if (destDir.mkdirs()) {
                return true;
            }
            return false;
        }
        // delete fails on a non-empty directory, so pathReplaced is false in that case and mkdirs
        // is never attempted.
        boolean deleted = destDir.delete();
        boolean pathReplaced = deleted && (new File(destinationPath).mkdirs());

        return pathReplaced;
    }

    /**
     * MIME type from the extension of a URL or file name using the platform MimeTypeMap, e.g.
     * "report.pdf" gives "application/pdf". An unknown extension gives null.
     */
    public static String getMimeType(String url) {
        String type = null;
        // The extension is taken from the text after the last dot of the URL-style string.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

}
