package com.dalsaren.humanos.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide settings, defaults and date patterns.
 */
public class Constant {

    /**
     * Base URL of the server, without a trailing slash. The one setting that points the app at a
     * server: the system property humanos.baseUrl, by default the replacement server on this
     * machine.
     */
    public static final String BaseWebsiteUrl = System.getProperty("humanos.baseUrl", "http://localhost:8089");
    /**
     * Production host, compared with BaseWebsiteUrl to tell a test server (dev theme, host name
     * shown). The real host is not known here, so this is a reserved name that never matches.
     */
    public static final String CheckProductionServer = "https://humanos.invalid";

    /**
     * Prefixes for files served by the server; callers append the bare file name.
     */
    public static final String AttachFileUrl = BaseWebsiteUrl + "/files/attach/";
    public static final String PhotoContactUrl = BaseWebsiteUrl + "/files/contact/";
    public static final String ProjectIconUrl = BaseWebsiteUrl + "/files/project/";
    public static final String AppManualURL = BaseWebsiteUrl + "/Manual.aspx";
    public static final String PrivacyPolicyURL = BaseWebsiteUrl + "/PrivacyPolicy.aspx";
    /**
     * Placeholder number, dialled with "tel:".
     */
    public static final String SupportPhoneNo = "020000000";

    public static final String NotificationChannelName = "Notifications";

    /**
     * Java package of the greenDAO entities and Daos, which sync loads by class name.
     */
    public static final String DBPackageName = "com.dalsaren.humanos.databases";
    /**
     * Server table name of a change-feed entry to the simple class name of its entity. The server
     * names its tables after the entities; a table not listed here is skipped.
     */
    public static final Map<String, String> MapTableNameToClass = new HashMap<>();

    static {
        String[] entities = {"Contact", "ContactDetail", "Holiday", "Job", "JobPhoto", "JobSign", "Leave",
                "MasBeacon", "MasExpenseType", "MasLeaveType", "MasLocation", "MasProject", "Notification",
                "RequestAttendance", "Task", "TaskUserAssignment", "TimeAttendance", "UserEnvironment"};
        for (String entity : entities) {
            MapTableNameToClass.put(entity, entity);
        }
    }

    /**
     * Features shown in the menu; all on, so every screen is reachable.
     */
    public static final boolean UseLeave = true;
    public static final boolean UseExpense = true;
    public static final boolean UseOverTime = true;
    public static final boolean UseSalary = true;
    public static final boolean UseMap = true;
    /**
     * When false the contact list holds only the current user.
     */
    public static final boolean ShowOthersOnContact = true;

    /**
     * Days before and after today a leave may be requested when the user's settings give none.
     */
    public static final int DEFAULT_ADVANCED_LEAVE_DAY_NUMBER = 30;
    /**
     * Minutes before a shift's clock-in from which a clock action belongs to that shift.
     */
    public static final int DEFAULT_ALLOW_CLOCK_OUT_BEFORE_CLOCKIN = 120;
    /**
     * Metres from a location within which a clock action counts as in distance.
     */
    public static final double DEFAULT_VALID_DISTANCE = 200;
    public static final enumCheckInOverDistanceBehavior DEFAULT_CHECK_IN_OVER_DISTANCE_BEHAVIOR = enumCheckInOverDistanceBehavior.ALLOW;
    public static final enumJobCheckInOverDistanceBehavior DEFAULT_JOB_CHECK_IN_OVER_DISTANCE_BEHAVIOR = enumJobCheckInOverDistanceBehavior.ALLOW;
    /**
     * Found locations are dropped and scanned again after this many milliseconds.
     */
    public static final long ReScanLocationInMills = 5 * 60 * 1000L;
    /**
     * Badge counts above this show as this number.
     */
    public static final int MaxNotificationCountShown = 99;
    /**
     * Years before and after today covered by the local leave lists.
     */
    public static final int MaxYearLeaveRetrieval = 2;
    /**
     * Longest side in pixels and JPEG quality of an attached image.
     */
    public static final int DefaultMaxJobImageSize = 1024;
    public static final int DefaultJobImageCompression = 80;

    /**
     * SimpleDateFormat patterns. JsonDateTimeFormat and ISO8601Format are for the server; the
     * others are for display, where a Thai locale formats Thai names and Buddhist years.
     */
    public static final String JsonDateTimeFormat = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String ISO8601Format = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String FullDateFormat = "yyyy-MM-dd";
    public static final String TimeFullHourFormat = "HH:mm";
    /**
     * The device's offset, e.g. "GMT+0700".
     */
    public static final String TimeZoneHourFormat = "'GMT'Z";
    public static final String FullDateAndTime = "dd/MM/yyyy HH:mm";
    public static final String FullDateFormatDMY = "dd/MM/yyyy";
    public static final String FullDateFormatDMY2 = "dd/MM/yy";
    public static final String FullDateFormatDMY3 = "d MMM yyyy";
    public static final String FullDateTimeFormat2 = "dd/MM/yyyy HH:mm";
    public static final String FullDateTimeFormat3 = "dd/MM/yy HH:mm";
    public static final String FullDateTimeFormatDMY3 = "d MMM yyyy HH:mm";
    public static final String FullDayNameFormat = "EEEE";
    /**
     * Month selector of the leave and expense lists, e.g. "May 2024".
     */
    public static final String FullDateNotDay = "MMMM yyyy";
    /**
     * English puts the month first, Thai the day.
     */
    public static final String FullDateNoYear = "EEE, MMM d";
    public static final String FullDateNoYearTH = "EEE d MMM";
    public static final String FullDateTimeNoYear = "EEE, MMM d HH:mm";
    public static final String FullDateTimeNoYearTH = "EEE d MMM HH:mm";
    public static final String FullDate4Leave = "EEE, MMM d, yyyy";
    public static final String FullDate4LeaveTH = "EEE d MMM yyyy";
    public static final String ShortDateMonthNoYear = "d MMM";
    public static final String ShortDateMonthTimeNoYear = "d MMM HH:mm";
    public static final String UnusualApproveOnDateFormat = "EEEE d MMMM yyyy";
}
