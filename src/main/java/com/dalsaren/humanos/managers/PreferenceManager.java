package com.dalsaren.humanos.managers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.Locale;

/**
 * The signed-in user's session and counters, kept in one private SharedPreferences file. Reads
 * are from memory, so a value set is seen at once even though it is written in the background.
 */
public class PreferenceManager {
    private static final String PREF_NAME = "HumanOSPreference";

    private static final String KEY_USER_ID = "UserID";
    private static final String KEY_USER_NAME = "UserName";
    private static final String KEY_TOKEN = "Token";
    private static final String KEY_LOCAL_DB_CHANGED_VERSION = "LocalDBChangedVersion";
    private static final String KEY_PREVIOUS_DEVICE_TIME_ZONE = "PreviousDeviceTimeZone";
    private static final String KEY_LAST_SYNC_TIME = "LastSyncTime";
    private static final String KEY_LEAVE_WAIT_FOR_APPROVE = "LeaveWaitForApprove";
    private static final String KEY_EXPENSE_WAIT_FOR_APPROVE = "ExpenseWaitForApprove";
    private static final String KEY_REQUEST_ATTENDANCE_WAIT_FOR_APPROVE = "RequestAttendanceWaitForApprove";
    private static final String KEY_REQUEST_OVER_TIME_WAIT_FOR_APPROVE = "RequestOverTimeWaitForApprove";
    private static final String KEY_HAS_ALERT_TURN_ON_BLUETOOTH_FOR_BEACON = "HasAlertTurnOnBluetoothForBeacon";
    private static final String KEY_LOCALE_LANGUAGE = "LocaleLanguage";
    private static final String KEY_LOCALE_COUNTRY = "LocaleCountry";

    private static PreferenceManager instance;

    public static PreferenceManager getInstance() {
        if (instance == null) instance = new PreferenceManager();
        return instance;
    }

    private PreferenceManager() {

    }

    /**
     * Looked up on each call (the context caches it), so it always belongs to the current
     * application context.
     */
    private SharedPreferences getPrefs() {
        return Contextor.getInstance().getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 0 means nobody is signed in.
     */
    public int getUserId() {
        return getPrefs().getInt(KEY_USER_ID, 0);
    }

    public void setUserId(int userId) {
        getPrefs().edit().putInt(KEY_USER_ID, userId).apply();
    }

    public void setUserName(String userName) {
        getPrefs().edit().putString(KEY_USER_NAME, userName).apply();
    }

    /**
     * The bearer token from login; null when signed out. HttpManager reads it in createService.
     */
    public String getToken() {
        return getPrefs().getString(KEY_TOKEN, null);
    }

    public void setToken(String token) {
        getPrefs().edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * The server version the local database was synced to; 0 asks the server for everything.
     */
    public long getLocalDBChangedVersion() {
        return getPrefs().getLong(KEY_LOCAL_DB_CHANGED_VERSION, 0L);
    }

    public void setLocalDBChangedVersion(long version) {
        getPrefs().edit().putLong(KEY_LOCAL_DB_CHANGED_VERSION, version).apply();
    }

    /**
     * Offset in minutes, as Utils.getTimeZoneOffsetInMinute gives it.
     */
    public int getPreviousDeviceTimeZone() {
        return getPrefs().getInt(KEY_PREVIOUS_DEVICE_TIME_ZONE, 0);
    }

    public void setPreviousDeviceTimeZone(int offsetInMinute) {
        getPrefs().edit().putInt(KEY_PREVIOUS_DEVICE_TIME_ZONE, offsetInMinute).apply();
    }

    /**
     * Stored as milliseconds since the epoch.
     */
    public void setLastSyncTime(Date time) {
        getPrefs().edit().putLong(KEY_LAST_SYNC_TIME, time.getTime()).apply();
    }

    public int getLeaveWaitForApprove() {
        return getPrefs().getInt(KEY_LEAVE_WAIT_FOR_APPROVE, 0);
    }

    public void setLeaveWaitForApprove(int count) {
        getPrefs().edit().putInt(KEY_LEAVE_WAIT_FOR_APPROVE, count).apply();
    }

    public int getExpenseWaitForApprove() {
        return getPrefs().getInt(KEY_EXPENSE_WAIT_FOR_APPROVE, 0);
    }

    public void setExpenseWaitForApprove(int count) {
        getPrefs().edit().putInt(KEY_EXPENSE_WAIT_FOR_APPROVE, count).apply();
    }

    public int getRequestAttendanceWaitForApprove() {
        return getPrefs().getInt(KEY_REQUEST_ATTENDANCE_WAIT_FOR_APPROVE, 0);
    }

    public void setRequestAttendanceWaitForApprove(int count) {
        getPrefs().edit().putInt(KEY_REQUEST_ATTENDANCE_WAIT_FOR_APPROVE, count).apply();
    }

    public int getRequestOverTimeWaitForApprove() {
        return getPrefs().getInt(KEY_REQUEST_OVER_TIME_WAIT_FOR_APPROVE, 0);
    }

    public void setRequestOverTimeWaitForApprove(int count) {
        getPrefs().edit().putInt(KEY_REQUEST_OVER_TIME_WAIT_FOR_APPROVE, count).apply();
    }

    public boolean getHasAlertTurnOnBluetoothForBeacon() {
        return getPrefs().getBoolean(KEY_HAS_ALERT_TURN_ON_BLUETOOTH_FOR_BEACON, false);
    }

    public void setHasAlertTurnOnBluetoothForBeacon(boolean hasAlert) {
        getPrefs().edit().putBoolean(KEY_HAS_ALERT_TURN_ON_BLUETOOTH_FOR_BEACON, hasAlert).apply();
    }

    /**
     * The language chosen in settings, or null when none was chosen. MainApplication applies it
     * at start.
     */
    public Locale getLocale() {
        SharedPreferences prefs = getPrefs();
        String language = prefs.getString(KEY_LOCALE_LANGUAGE, null);
        if (language == null)
            return null;
        return new Locale(language, prefs.getString(KEY_LOCALE_COUNTRY, ""));
    }

    public void setLocale(Locale locale) {
        getPrefs().edit()
                .putString(KEY_LOCALE_LANGUAGE, locale.getLanguage())
                .putString(KEY_LOCALE_COUNTRY, locale.getCountry())
                .apply();
    }

    /**
     * Removes every value, so the user id goes back to 0, the token to null and the Bluetooth
     * alert flag to false.
     */
    public void clearPreference() {
        getPrefs().edit().clear().apply();
    }
}
