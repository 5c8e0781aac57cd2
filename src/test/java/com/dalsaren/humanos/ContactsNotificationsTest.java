/*
 * Tests phone calls, contacts and notifications by driving the app under Robolectric against
 * BackendServer. For calls, phone-state broadcasts go to the app's receivers. The CallerService
 * they start is then run by hand, and its overlay is found among the window manager's views. For
 * contacts, the screen is opened from the drawer, searched, and a row is dialled. For
 * notifications, rows are seeded straight into BackendServer, then listed, opened and deleted
 * through NotificationListActivity, and the results are checked both on screen and in the server's
 * rows.
 */
package com.dalsaren.humanos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.activities.CompanyMessageActivity;
import com.dalsaren.humanos.activities.ContactsActivity;
import com.dalsaren.humanos.activities.NotificationListActivity;
import com.dalsaren.humanos.activities.PreviewLeaveActivity;
import com.dalsaren.humanos.constants.enumNotificationType;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.services.CallerService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;

/** The contacts list, the caller's contact shown after a call, and the notification list. */
public class ContactsNotificationsTest extends AppTestBase {

    // region calls

    /** A phone-state broadcast as the system sends it to the manifest's receivers. */
    private static void phone(String state, String number) {
        // The number may be null, as for an outgoing call's states. idle() runs before returning,
        // so a caller can look for a started service straight after.
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle();
    }

    private static Intent nextService() {
        // Robolectric hands back each started service's intent once, oldest first, and null when
        // none is left. So null here means the last broadcasts started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /** Runs the started CallerService and returns its floating view. */
    private static View floatingViewOf(Intent started) {
        // The intent must name CallerService before the service is built from it. startCommand(0,
        // 1) runs onStartCommand with no flags and start id 1, and only then is the overlay looked
        // up.
        assertEquals(CallerService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(CallerService.class, started).create().startCommand(0, 1);
        return floatingView();
    }

    private static View floatingView() {
        View found = null;
        // The overlay is told apart from other windows by holding tvIncomingNumber. If several do,
        // the last one listed wins. Null means no such window remains, which is how a dismissal is
        // checked.
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View v : windows.getViews())
            if (v.findViewById(R.id.tvIncomingNumber) != null) found = v;
        return found;
    }

    @Test
    public void aMissedCallShowsTheCallersContactOverOtherApps() throws Exception {
        loginAs("staff", "staff123");
        phone(TelephonyManager.EXTRA_STATE_RINGING, "0810000002");
        // Ringing alone starts nothing; the service starts only once the call goes idle.
        assertNull("nothing shows while it rings", nextService());
        phone(TelephonyManager.EXTRA_STATE_IDLE, "0810000002");

        View shown = floatingViewOf(nextService());
        assertEquals("0810000002", text(shown, R.id.tvIncomingNumber));
        assertEquals("นิตยา ชัยพร", text(shown, R.id.tvContactName));
        shown.findViewById(R.id.imvDismiss).performClick();
        assertNull(floatingView());
    }

    @Test
    public void theOverlaysServiceStopsWhenDismissedOrRestartedWithoutACall() throws Exception {
        loginAs("staff", "staff123");
        phone(TelephonyManager.EXTRA_STATE_RINGING, "0810000002");
        phone(TelephonyManager.EXTRA_STATE_IDLE, "0810000002");
        // get() keeps the service instance so its shadow can report whether it stopped itself.
        CallerService shown = Robolectric.buildService(CallerService.class, nextService()).create().startCommand(0, 1).get();
        floatingView().findViewById(R.id.imvDismiss).performClick();
        assertTrue("the next call starts it anew, with its overlay", shadowOf(shown).isStoppedBySelf());

        // Built without an intent, so onStartCommand below gets null and has no number to show.
        CallerService restarted = Robolectric.buildService(CallerService.class).create().get();
        restarted.onStartCommand(null, 0, 1); // as the system restarts it after its process was killed
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }

    @Test
    public void endedCallsShowTheNumberAndTheContactWhenKnown() throws Exception {
        loginAs("staff", "staff123");
        // An outgoing call: the number comes with NEW_OUTGOING_CALL, the states follow.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, "0810000001"));
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, "0810000001");
        // Going off hook starts nothing either; the number from NEW_OUTGOING_CALL is kept until
        // the call goes idle.
        assertNull(nextService());
        phone(TelephonyManager.EXTRA_STATE_IDLE, "0810000001");
        View shown = floatingViewOf(nextService());
        assertEquals("0810000001", text(shown, R.id.tvIncomingNumber));
        assertEquals("ประเสริฐ วงศ์สกุล", text(shown, R.id.tvContactName));
        shown.findViewById(R.id.imvDismiss).performClick();

        // An answered call from a number no contact has.
        phone(TelephonyManager.EXTRA_STATE_RINGING, "0899999999");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, "0899999999");
        phone(TelephonyManager.EXTRA_STATE_IDLE, "0899999999");
        Intent started = nextService();
        // The number reaches the service as the EXTRA_INCOMING_NUMBER extra of its start intent.
        assertEquals("0899999999", started.getStringExtra(CallerService.EXTRA_INCOMING_NUMBER));
        shown = floatingViewOf(started);
        assertEquals("0899999999", text(shown, R.id.tvIncomingNumber));
        // A number that matches no contact leaves the name empty and still shows the overlay.
        assertEquals("", text(shown, R.id.tvContactName));
        shown.findViewById(R.id.imvDismiss).performClick();

        // The states of an outgoing call carry no number; nor do a ringing call's where the call
        // log may not be read, and then nothing shows.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, "0810000002"));
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
        // The number given with NEW_OUTGOING_CALL is used although both states carried null.
        assertEquals("0810000002", nextService().getStringExtra(CallerService.EXTRA_INCOMING_NUMBER));
        phone(TelephonyManager.EXTRA_STATE_RINGING, null);
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
        // No number came by any route, so no service was started.
        assertNull(nextService());
    }

    // endregion

    @Test
    public void contactsAreListedSearchedAndDialled() throws Exception {
        Activity main = loginAs("staff", "staff123");
        drawer(main, R.id.nav_contact);
        Activity contacts = followActivity(waitForStarted(ContactsActivity.class));
        RecyclerView rv = contacts.findViewById(R.id.recyclerView);
        // Each expected entry pairs a row's name with its number, in the order the screen gives
        // them.
        assertEquals(List.of("Somchai Rattanakorn (Chai)|0810000003", "Kanya Boonmee (Kan)|0810000004",
                "Nittaya Chaiyaporn (Nit)|0810000002", "Prasert Wongsakul (Pete)|0810000001"), rowTexts(rv));

        // The search field is the action view of the options menu's search item, reached through
        // the activity's shadow.
        SearchView search = (SearchView) shadowOf(contacts).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // With submit false, setQuery only changes the text. The lower-case query still finds the
        // capitalised nickname, and the filtered rows come later, hence the wait.
        search.setQuery("nit", false);
        waitFor("the search's result", () -> rowTexts(rv).equals(List.of("Nittaya Chaiyaporn (Nit)|0810000002")));

        // The call button asks for ACTION_DIAL with a tel: URI, so the dialer opens with the
        // number and no call is placed.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnCall).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0810000002", dial.getDataString());
    }

    // region notifications

    private static JsonObject notification(int type, String title, String message, String key, Date pushTime) {
        // Every seeded row goes from user 2 to user 3 and starts with status 1; opening a row
        // turns its status to 2. PushTime is ISO 8601 with a zone offset, formatted in Locale.US
        // so the digits stay ASCII. The returned object is the inserted row, whose NotificationID
        // the tests read back.
        JsonObject n = new JsonObject();
        n.addProperty("FromUserID", 2);
        n.addProperty("ToUserID", 3);
        n.addProperty("Title", title);
        n.addProperty("Message", message);
        n.addProperty("NotificationType", type);
        n.addProperty("NotificationStatus", 1);
        n.addProperty("ContentPrimaryKey", key);
        n.addProperty("PushTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(pushTime));
        n.addProperty("IsDeleted", "N");
        return BackendServer.insert("Notification", n);
    }

    private static ActivityController<NotificationListActivity> openList() throws Exception {
        // Built from the intent the app started, so the test holds a controller and can pause and
        // resume the list itself.
        return Robolectric.buildActivity(NotificationListActivity.class, waitForStarted(NotificationListActivity.class)).setup();
    }

    private static void menu(ActivityController<NotificationListActivity> list, int item) throws Exception {
        // These menu items ask first; confirm accepts the dialog tagged ConfirmDialog.
        shadowOf(list.get()).clickMenuItem(item);
        confirm(list.get(), "ConfirmDialog");
    }

    @Test
    public void theBellListsMyNotificationsAndARowOpensItsMessage() throws Exception {
        Activity main = loginAs("staff", "staff123");
        ((Toolbar) main.findViewById(R.id.toolbar_viewpager)).getMenu().findItem(R.id.action_notif).getActionView().performClick();
        ActivityController<NotificationListActivity> list = openList();
        RecyclerView rv = list.get().findViewById(R.id.recyclerView);
        assertEquals(1, rows(rv).size());
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        // The row's title shows the sender's name. Its message line shows the notification's title
        // after a Message: prefix, as the opened object's getTitle confirms.
        assertEquals("Prasert", text(row, R.id.tvTitle));
        assertEquals("Message: Office closed on the foundation day", text(row, R.id.tvMessage));
        // The read mark stays hidden until the notification has been opened.
        assertEquals(View.GONE, row.findViewById(R.id.ivReadStatus).getVisibility());

        row.performClick();
        Intent opened = waitForStarted(CompanyMessageActivity.class);
        assertEquals("Office closed on the foundation day",
                ((Notification) opened.getParcelableExtra(CompanyMessageActivity.EXTRA_OBJ)).getTitle());
        // Status 2 on the server is the read mark the list shows once it reloads.
        waitFor("the read mark on the server", () -> BackendServer.rows("Notification").stream()
                .anyMatch(n -> n.get("ToUserID").getAsInt() == 3 && n.get("NotificationStatus").getAsInt() == 2));
        list.pause().resume(); // back on the list
        rows(rv);
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivReadStatus).getVisibility());
    }

    @Test
    public void notificationsBeforeThisMonthThenAllAreDeleted() throws Exception {
        // 40 days of 86,400,000 ms each reach back past the start of any month, since no month has
        // more than 31 days. So this row is always before the current month.
        JsonObject old = notification(enumNotificationType.InnerMessage.getValue(), "Old", "Last quarter's plan", "", new Date(System.currentTimeMillis() - 40L * 86400000));
        // The key 15 is the leave id this row must open.
        JsonObject recent = notification(enumNotificationType.LeaveApprove.getValue(), "Leave", "Your leave was approved", "15", new Date());
        Activity main = loginAs("staff", "staff123");
        drawer(main, R.id.nav_notification);
        ActivityController<NotificationListActivity> list = openList();
        RecyclerView rv = list.get().findViewById(R.id.recyclerView);
        List<String> shown = rowTexts(rv);
        // Three rows: the two seeded here and the fixture's one, newest first. The recent row
        // leads and the 40-day-old one ends the list.
        assertEquals(3, shown.size());
        assertTrue(shown.get(0).startsWith("Nittaya|Your leave was approved"));
        assertTrue(shown.get(2).startsWith("Nittaya|Last quarter's plan"));
        // A leave notification opens the leave, as its push does.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row passes its ContentPrimaryKey as the leave id; 0 is only the default for a
        // missing extra.
        assertEquals(15, waitForStarted(PreviewLeaveActivity.class).getLongExtra(PreviewLeaveActivity.EXTRA_LEAVE_ID, 0));

        menu(list, R.id.action_delete_previous);
        waitFor("the old one gone", () -> rowTexts(rv).stream().noneMatch(r -> r.contains("Last quarter's plan")));
        // Deleting marks rows IsDeleted Y instead of removing them, and only the row from before
        // this month is marked.
        assertEquals("Y", serverRow("Notification", "NotificationID", old.get("NotificationID").getAsLong()).get("IsDeleted").getAsString());
        assertEquals("N", serverRow("Notification", "NotificationID", recent.get("NotificationID").getAsLong()).get("IsDeleted").getAsString());
        assertTrue(rowTexts(rv).get(0).startsWith("Nittaya|Your leave was approved"));

        menu(list, R.id.action_delete_all);
        // Delete all marks every row of user 3, and the list then shows its empty label.
        waitFor("an empty list", () -> rows(rv).isEmpty());
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.tvEmpty).getVisibility());
        assertTrue(BackendServer.rows("Notification").stream()
                .filter(n -> n.get("ToUserID").getAsInt() == 3).allMatch(n -> n.get("IsDeleted").getAsString().equals("Y")));
    }

    // endregion
}
