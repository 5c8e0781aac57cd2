package com.dalsaren.humanos;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.SplashActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumNotificationType;
import com.dalsaren.humanos.databases.DaoSession;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.managers.ApiService;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Runs the app as a user does: from its launcher activity, against the replacement backend (stubs/server) on the
 * loopback port of the app's base-URL setting. Started activities are followed by hand, as Robolectric starts none.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** A few metres from Head Office of the seed (LocationID 1, 13.7465, 100.5348). */
    protected static final double OFFICE_LAT = 13.7468, OFFICE_LON = 100.5348;

    private static boolean serverStarted;

    @Before
    public void startServer() throws Exception {
        if (!serverStarted) {
            BackendServer.main(new String[0]);
            serverStarted = true;
        }
        BackendServer.reset();
        // Activities of earlier tests are never stopped: a fresh default EventBus keeps them from hearing this test.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // A set-up device: location on, and the permissions the app asks for granted.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The Retrofit service outlives a test's application: rebuild it without the last test's token.
        HttpManager.getInstance().createService();
    }

    /** Idles the main looper until the condition holds, while the network and background threads work. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The next activity the app started, created, started and resumed. */
    protected static Activity followNextActivity() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return followActivity(intent);
    }

    @SuppressWarnings("unchecked")
    protected static Activity followActivity(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches the app from SplashActivity and follows it to the screen it routes to. */
    protected static Activity launchApp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        return followNextActivity();
    }

    /** Launches the app, logs in on the login screen and follows it to MainActivity. */
    protected static Activity loginAs(String user, String password) throws Exception {
        submitLogin(user, password);
        return followActivity(waitForStarted(MainActivity.class));
    }

    /** Launches the app and submits the login screen filled with the user and password; returns the login screen. */
    protected static Activity submitLogin(String user, String password) {
        Activity login = launchApp();
        ((EditText) login.findViewById(R.id.etUserName)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnSubmit).performClick();
        return login;
    }

    /** Waits until the app starts an activity of the given type; other intents started meanwhile are passed over. */
    protected static Intent waitForStarted(Class<? extends Activity> type) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName() + " to start", () -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Logs out through the drawer's confirm dialog, as a user switching accounts does; the next launch reaches login. */
    protected static void logout(Activity main) throws Exception {
        drawer(main, R.id.nav_logout);
        confirm(main, "ConfirmDialog");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * FileProvider keeps its roots per authority for the whole process, while each test has its own data dir: they
     * are forgotten before each test, so the camera's file Uri (ImagePicker) lies in this test's cache dir.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        synchronized (cache.get(null)) {
            ((Map<?, ?>) cache.get(null)).clear();
        }
    }

    /** Pulls a list down as a user does: its spinner shows and its refresh listener runs. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    // region helpers shared by the tests

    /** Runs the main looper's due work. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's local database. */
    protected static DaoSession db() {
        return ((MainApplication) RuntimeEnvironment.getApplication()).getDaoSession();
    }

    /** The app's ApiService, sending the token stored when it was last created. */
    protected static ApiService api() {
        return HttpManager.getInstance().getService();
    }

    /** Runs calls through the app's ApiService as another user (another device), then restores this device's token. */
    protected static <T> T as(String user, String password, Callable<T> calls) throws Exception {
        String own = PreferenceManager.getInstance().getToken();
        PreferenceManager.getInstance().setToken(api().preLogin(user, password, null, "Robolectric", "1.47", "420")
                .execute().body().getLoginDataDao().getToken());
        HttpManager.getInstance().createService();
        try {
            return calls.call();
        } finally {
            PreferenceManager.getInstance().setToken(own);
            HttpManager.getInstance().createService();
        }
    }

    /** Taps an item of MainActivity's drawer. */
    protected static void drawer(Activity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /** The screen's fragment manager. */
    protected static FragmentManager fm(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager();
    }

    /** The screen's fragment of the type. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(Activity a, Class<T> type) {
        for (Fragment f : fm(a).getFragments()) if (type.isInstance(f)) return (T) f;
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The text of a TextView (or EditText) in the view or the screen. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A view's text, or its children's texts joined by "|". */
    protected static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = texts(((ViewGroup) v).getChildAt(i));
                if (!t.isEmpty()) s.append(s.length() > 0 ? "|" : "").append(t);
            }
        return s.toString();
    }

    /** The rows a RecyclerView shows, laid out. */
    protected static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 5000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < (rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount()); i++)
            out.add(rv.findViewHolderForAdapterPosition(i).itemView);
        return out;
    }

    /** The texts of the rows a RecyclerView shows, laid out (see texts). */
    protected static List<String> rowTexts(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (View row : rows(rv)) out.add(texts(row));
        return out;
    }

    /**
     * The dialog shown under the tag, by the screen or one of its fragments, once its view is made: the fragment is
     * there a moment before its view, which a slow machine shows.
     */
    protected static <T extends DialogFragment> T dialog(Activity a, String tag) throws Exception {
        return dialog(fm(a), tag);
    }

    /** The same for a fragment manager (and its fragments' own). */
    @SuppressWarnings("unchecked")
    protected static <T extends DialogFragment> T dialog(FragmentManager fm, String tag) throws Exception {
        DialogFragment[] found = new DialogFragment[1];
        waitFor("dialog " + tag, () -> (found[0] = find(fm, tag)) != null && found[0].getView() != null);
        return (T) found[0];
    }

    private static DialogFragment find(FragmentManager fm, String tag) {
        if (fm.findFragmentByTag(tag) != null) return (DialogFragment) fm.findFragmentByTag(tag);
        for (Fragment f : fm.getFragments()) {
            DialogFragment d = f.isAdded() ? find(f.getChildFragmentManager(), tag) : null;
            if (d != null) return d;
        }
        return null;
    }

    /** The message of the dialog shown under the tag. */
    protected static String dialogText(Activity a, String tag) throws Exception {
        return text(dialog(a, tag).requireView(), R.id.tvInfo);
    }

    /** Taps the positive button of the dialog shown under the tag. */
    protected static void confirm(Activity a, String tag) throws Exception {
        dialog(a, tag).requireView().findViewById(R.id.btnPositive).performClick();
        idle();
    }

    /** The server's row of the table whose key holds the value (a number or a string), or null. */
    protected static JsonObject serverRow(String table, String key, Object value) {
        for (JsonObject o : BackendServer.rows(table)) {
            JsonElement v = o.get(key);
            if (v != null && (value instanceof Number ? v.getAsLong() == ((Number) value).longValue() : v.getAsString().equals(value))) return o;
        }
        return null;
    }

    /** The user's (first) shift row of the day on the server, or null. */
    protected static JsonObject serverShift(long userId, Calendar day) {
        for (JsonObject r : BackendServer.rows("TimeAttendance"))
            if (r.get("UserID").getAsLong() == userId && r.get("OnDate").getAsString().startsWith(ymd(day))) return r;
        return null;
    }

    /** Adds to the user's day on the server a second shift, 18:00-22:00 without a break, copied from the first. */
    protected static void addEveningShift(long userId, Calendar day) {
        JsonObject second = serverShift(userId, day);
        second.remove("TimeAttendanceID");
        second.addProperty("ShiftNo", 2);
        second.addProperty("ValidClockInTime", second.get("ValidClockInTime").getAsString().replace("T08:30", "T18:00"));
        second.addProperty("ValidClockOutTime", second.get("ValidClockOutTime").getAsString().replace("T17:30", "T22:00"));
        second.remove("ValidBreakStart");
        second.remove("ValidBreakEnd");
        BackendServer.insert("TimeAttendance", second);
    }

    /** The day as the server's dates begin. */
    protected static String ymd(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** Whether the day is a holiday on the server. */
    protected static boolean isHoliday(Calendar c) {
        for (JsonObject h : BackendServer.rows("Holiday")) if (h.get("HolidayDate").getAsString().startsWith(ymd(c))) return true;
        return false;
    }

    /** The first working day (no weekend, no holiday on the server) from c on, at c's time. */
    protected static Calendar workdayFrom(Calendar c) {
        c = (Calendar) c.clone();
        while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || isHoliday(c))
            c.add(Calendar.DAY_OF_YEAR, 1);
        return c;
    }

    /** The device's position, as the GPS reports it a second after its last fix. */
    protected static void standAt(double lat, double lon) {
        standAt(lat, lon, false);
    }

    /** The same, reported by a mock location app when mock is set. */
    protected static void standAt(double lat, double lon, boolean mock) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(5);
        l.setMock(mock);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        idle();
    }

    /** A file the server serves from its attachments. */
    protected static byte[] served(String name) throws Exception {
        try (InputStream in = new URL(Constant.AttachFileUrl + name).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The device's notification of the type. */
    protected static Notification localNotification(enumNotificationType type) {
        for (Notification n : db().getNotificationDao().loadAll())
            if (n.getNotificationType() == type.getValue()) return n;
        throw new AssertionError(type);
    }

    /** MainActivity opened by a tapped notification, and the screen it then starts. */
    protected static Intent open(Notification item, Class<? extends Activity> screen) throws Exception {
        followActivity(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_NOTIFICATION_ITEM, item));
        return waitForStarted(screen);
    }

    // endregion
}
