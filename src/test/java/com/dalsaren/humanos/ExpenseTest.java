/*
 * Tests the expense flow against BackendServer under Robolectric, checking each result against the
 * server's Expense and Notification rows. Claims and decisions are made either straight through
 * the app's HTTP API inside as(user, password, …), or through the screens after loginAs. The
 * screen helpers open ExpenseListActivity from the drawer and follow a detail screen once it has
 * loaded. They also drive the type picker, the place picker and the approval filter dialog by
 * clicking their rows. The asserted ids show the roles: staff is user 3, manager is user 2 and
 * approves staff's claims, and admin is user 1.
 */
package com.dalsaren.humanos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.activities.ExpenseDetailActivity;
import com.dalsaren.humanos.activities.ExpenseListActivity;
import com.dalsaren.humanos.activities.SelectLocationDistanceActivity;
import com.dalsaren.humanos.constants.enumNotificationType;
import com.dalsaren.humanos.fragments.ExpenseListFragment;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.models.result.ExpenseModel;
import com.dalsaren.humanos.models.result.ResultExpenseItemOnlineDao;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Expenses: the requester's list and claim form, the approver's list, the notification, and the decisions. */
public class ExpenseTest extends AppTestBase {

    // region helpers

    /** A claim as the app sends it, made by user; returns its id. */
    private static int claim(String user, String password, long typeId, double amount, String note) throws Exception {
        // Posts a claim through the API as the given user, dated now so it falls in the current
        // month. Returns the new ExpenseID read from the response.
        return as(user, password, () -> {
            ExpenseModel m = new ExpenseModel();
            m.setExpenseTypeID(typeId);
            m.setOnDate(new Date());
            m.setAmount(amount);
            m.setNote(note);
            // The model goes as a Gson JSON part typed multipart/form-data; the empty map below
            // sends no attachment.
            RequestBody json = RequestBody.create(MediaType.parse("multipart/form-data"), HttpManager.getInstance().getGson().toJson(m));
            return api().createExpense(json, new HashMap<>()).execute().body().getData().getExpense().getExpenseID();
        });
    }

    /**
     * how picks the call: 0 approves, 1 forces approval, any other value rejects. Returns the
     * response's error detail, which the tests expect to be null on success and a message on
     * refusal.
     */
    private static String decide(String user, String password, int id, int how) throws Exception {
        ResultExpenseItemOnlineDao r = as(user, password, () -> {
            String json = "{\"ExpenseID\":" + id + "}";
            return (how == 0 ? api().approveExpense(json) : how == 1
                    ? api().forceApproveExpense(json) : api().rejectExpense(json)).execute().body();
        });
        return r.getResultDao().getErrorDetail();
    }

    private static boolean shown(View root, int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE both read as not shown.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static boolean shown(Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id);
    }

    /** The drawer's expense item (mine or to approve), followed to the list with its first load done. */
    private static Activity openList(Activity main, int navItem) throws Exception {
        drawer(main, navItem);
        Activity list = followActivity(waitForStarted(ExpenseListActivity.class));
        // The first load is over once there are rows or the empty label shows, so this also works
        // for an empty list.
        waitFor("the list", () -> listRows(list) != null || shown(list, R.id.tvEmpty));
        return list;
    }

    private static ExpenseListFragment listFragment(Activity list) {
        return fragment(list, ExpenseListFragment.class);
    }

    private static List<View> listRows(Activity list) {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Returns null, not an empty list, while the adapter is missing or holds nothing, so
        // callers test for null before counting.
        return rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 ? rows(rv) : null;
    }

    /** Opens a started detail screen and waits for its initial data. */
    private static Activity followDetail(Intent intent) throws Exception {
        Activity detail = followActivity(intent);
        // The date field is filled once the form has loaded, so a non-empty date marks the screen
        // ready, for new and existing claims alike.
        waitFor("the initial data", () -> !text(detail, R.id.tvOnDate).isEmpty());
        return detail;
    }

    /** Picks the type at row position of the type picker. */
    private static void pickType(Activity detail, int position) {
        // The picker opens inside the detail screen, and idling after each click lets it settle
        // before the next step.
        detail.findViewById(R.id.lyt_expense_type).performClick();
        idle();
        rows(detail.findViewById(R.id.lytPicker).findViewById(R.id.recyclerView)).get(position).performClick();
        idle();
    }

    /** Picks a place in SelectLocationDistanceActivity, started by the trip picker, and hands it back. */
    private static void pickPlace(Activity detail, int row, String name) throws Exception {
        detail.findViewById(row).performClick();
        // The trip picker starts the places screen for a result. The test runs that screen itself,
        // then hands its result code and intent back to the detail screen with receiveResult.
        Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
        Activity places = followActivity(picker);
        waitFor("the places", () -> ((RecyclerView) places.findViewById(R.id.recyclerView)).getAdapter() != null);
        // Every row whose name matches is clicked; the place names sit in each row's tvLeaveName
        // field.
        for (View v : rows(places.findViewById(R.id.recyclerView)))
            if (text(v, R.id.tvLeaveName).equals(name)) v.performClick();
        shadowOf(detail).receiveResult(picker, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        idle();
    }

    /** Picks row position of the approval list's filter dialog opened by the menu item. */
    private static void pickFilter(Activity list, int menuItem, int position) throws Exception {
        shadowOf(list).clickMenuItem(menuItem);
        // The filter dialog is a child of ExpenseListFragment, found by its Dialog tag.
        DialogFragment filter = dialog(listFragment(list).getChildFragmentManager(), "Dialog");
        rows(filter.getDialog().findViewById(R.id.recyclerView)).get(position).performClick();
    }

    private static boolean listShows(Activity list, String... notes) {
        List<View> rows = listRows(list);
        // True only for exactly these rows in this order, compared by their remark.
        if (rows == null || rows.size() != notes.length) return false;
        for (int i = 0; i < notes.length; i++) if (!text(rows.get(i), R.id.tvExpenseRemark).equals(notes[i])) return false;
        return true;
    }

    private static void clickAndWaitToClose(Activity detail, int buttonId) throws Exception {
        detail.findViewById(buttonId).performClick();
        // The screen must close after the server accepts, and then the success toast is expected.
        waitFor("the screen to close", detail::isFinishing);
        assertEquals(detail.getString(R.string.submit_successfully), ShadowToast.getTextOfLatestToast());
    }

    // endregion

    @Test
    public void staffClaimsATaxiWithAPhotoFromTheListsFabAndTheListShowsItWaiting() throws Exception {
        Activity main = loginAs("staff", "staff123");
        Activity list = openList(main, R.id.nav_expense);
        assertFalse(shown(list, R.id.lytMonthSelector)); // the waiting tab has no month
        list.findViewById(R.id.fab).performClick();
        Activity detail = followDetail(waitForStarted(ExpenseDetailActivity.class));
        // A new claim shows no status and no approval buttons.
        assertFalse(shown(detail, R.id.lyt_status));
        assertFalse(shown(detail, R.id.lyt_button_approve));

        pickType(detail, 1); // Taxi
        assertEquals("Taxi", text(detail, R.id.tvExpenseType));
        // Taxi asks for no trip, so the amount is typed in.
        assertFalse(shown(detail, R.id.lyt_trip));
        assertEquals("THB", ((EditText) detail.findViewById(R.id.etAmount)).getHint().toString());
        ((EditText) detail.findViewById(R.id.etAmount)).setText("250");
        ((EditText) detail.findViewById(R.id.etNote)).setText("To the client");
        detail.findViewById(R.id.btnCamera).performClick();
        // The camera button starts a chooser for a result. The shot is written to tempImage.jpg in
        // the cache before RESULT_OK comes back with no data, so the photo is taken from that
        // file.
        Intent chooser = shadowOf(detail).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(new java.io.File(detail.getCacheDir(), "tempImage.jpg"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out); // the receipt's shot
        }
        shadowOf(detail).receiveResult(chooser, Activity.RESULT_OK, null);
        idle();
        shadowOf(detail).clickMenuItem(R.id.action_save);
        waitFor("the form to close", detail::isFinishing);

        JsonObject row = BackendServer.rows("Expense").get(0);
        assertEquals(3, row.get("UserID").getAsInt());
        // Picker position 1 became type id 2. Status 1 is waiting, user 3 is the staff account and
        // user 2 is its next approver.
        assertEquals(2, row.get("ExpenseTypeID").getAsInt());
        assertEquals(250.0, row.get("Cost").getAsDouble(), 0.001);
        assertEquals(1, row.get("ExpenseStatus").getAsInt()); // Waiting
        assertEquals(2, row.get("NextApproverID").getAsInt());
        // The stored attachment name keeps the JPEG extension.
        assertTrue(row.get("AttnFile").getAsString().endsWith(".jpg"));
        // onRefresh reloads the list so the new claim can be looked for.
        listFragment(list).onRefresh();
        waitFor("the new claim", () -> listRows(list) != null);
        View shownRow = listRows(list).get(0);
        assertEquals("Taxi", text(shownRow, R.id.tvExpenseTypeAndProject));
        assertEquals("To the client", text(shownRow, R.id.tvExpenseRemark));
        assertEquals(list.getString(R.string.wait), text(shownRow, R.id.tvStatus));
        assertFalse(shown(shownRow, R.id.tvName)); // one's own list names no requester
    }

    @Test
    public void aTripTakesTheDistanceBetweenTheTwoPlacesAsItsAmount() throws Exception {
        Activity list = openList(loginAs("staff", "staff123"), R.id.nav_expense);
        list.findViewById(R.id.fab).performClick();
        Activity detail = followDetail(waitForStarted(ExpenseDetailActivity.class));
        pickType(detail, 0); // Own car, 5 THB a km
        assertTrue(shown(detail, R.id.lyt_trip));

        detail.findViewById(R.id.lyt_trip).performClick();
        idle();
        // Editing the trip hides the claim form until the trip is confirmed.
        assertFalse(shown(detail, R.id.lytForm));
        pickPlace(detail, R.id.lyt_auto_location_start_from, "Head Office");
        pickPlace(detail, R.id.lyt_auto_location_to_end, "Bang Na Factory (client)");
        waitFor("the distance", () -> shown(detail, R.id.lyt_distance));
        // The distance between the two picked places appears only once worked out, hence the wait.
        assertEquals("13.9", text(detail, R.id.etDistance));
        shadowOf(detail).clickMenuItem(R.id.action_confirm);
        idle();

        assertTrue(shown(detail, R.id.lytForm));
        assertEquals("Head Office - Bang Na Factory (client)", text(detail, R.id.tvTrip));
        // The amount field takes the distance, 13.9 km. The cost stored below is that times the
        // rate: 13.9 × 5 = 69.5 THB.
        assertEquals("13.9", text(detail, R.id.etAmount));
        shadowOf(detail).clickMenuItem(R.id.action_save);
        waitFor("the form to close", detail::isFinishing);
        JsonObject row = BackendServer.rows("Expense").get(0);
        // The picked place names are stored as text in the From and To fields.
        assertEquals("Head Office", row.get("FromLocationOther").getAsString());
        assertEquals("Bang Na Factory (client)", row.get("ToLocationOther").getAsString());
        assertEquals(69.5, row.get("Cost").getAsDouble(), 0.001);
    }

    @Test
    public void aTypedEndStaysShownWhenTheStartIsPickedAgain() throws Exception {
        Activity list = openList(loginAs("staff", "staff123"), R.id.nav_expense);
        list.findViewById(R.id.fab).performClick();
        Activity detail = followDetail(waitForStarted(ExpenseDetailActivity.class));
        pickType(detail, 0);
        detail.findViewById(R.id.lyt_trip).performClick();
        idle();
        pickPlace(detail, R.id.lyt_auto_location_start_from, "Head Office");
        // Other place opens a field for typing the end, which is filled next.
        pickPlace(detail, R.id.lyt_auto_location_to_end, "Other place");
        ((EditText) detail.findViewById(R.id.etToEnd)).setText("Airport");
        pickPlace(detail, R.id.lyt_auto_location_start_from, "Sathorn Branch");
        // Picking the start again keeps the typed end and its field.
        assertTrue(shown(detail, R.id.lyt_to_end));
        assertEquals("Airport", text(detail, R.id.etToEnd));
    }

    @Test
    public void savingWithoutTypeAmountOrTripShowsTheFormsMessagesAndSendsNothing() throws Exception {
        Activity list = openList(loginAs("staff", "staff123"), R.id.nav_expense);
        list.findViewById(R.id.fab).performClick();
        Activity detail = followDetail(waitForStarted(ExpenseDetailActivity.class));
        shadowOf(detail).clickMenuItem(R.id.action_save);
        idle();
        // Saving an empty form sets errors on both the type and the amount.
        assertEquals(detail.getString(R.string.error_message_required_expense_type), ((TextView) detail.findViewById(R.id.tvExpenseType)).getError().toString());
        assertEquals(detail.getString(R.string.error_message_required_amount), ((EditText) detail.findViewById(R.id.etAmount)).getError().toString());
        pickType(detail, 0); // Own car asks for a trip
        ((EditText) detail.findViewById(R.id.etAmount)).setText("10");
        shadowOf(detail).clickMenuItem(R.id.action_save);
        idle();
        // With type and amount set, Own car still needs a trip.
        assertEquals(detail.getString(R.string.error_message_required_trip), ((TextView) detail.findViewById(R.id.tvTrip)).getError().toString());
        assertFalse(detail.isFinishing());
        // The screen stays open and no Expense row was written.
        assertTrue(BackendServer.rows("Expense").isEmpty());
    }

    @Test
    public void theApprovalStepsFailingOfflineAfterTheClaimIsClosedShowNothing() throws Exception {
        claim("staff", "staff123", 2, 90, "Taxi");
        listRows(openList(loginAs("staff", "staff123"), R.id.nav_expense)).get(0).performClick();
        // The detail is built from the started intent so the test can drive its lifecycle.
        ActivityController<ExpenseDetailActivity> c = Robolectric.buildActivity(ExpenseDetailActivity.class, waitForStarted(ExpenseDetailActivity.class)).setup();
        waitFor("the approval steps", () -> shown(c.get(), R.id.lyt_consideration));
        // With the server stopped, the resume below asks for the steps offline, and the screen is
        // destroyed before the failure comes back.
        BackendServer.stop();
        try {
            c.pause().resume(); // asks for the steps again, offline
            c.pause().stop().destroy();
            // Fifty rounds of idling plus a 20 ms sleep, about one second, give the failed request
            // time to return to the destroyed screen. The test passes if nothing throws.
            for (int i = 0; i < 50; i++) {
                idle();
                Thread.sleep(20);
            }
        } finally {
            // Restarted whatever happens, so the server runs again after this test.
            BackendServer.main(new String[0]);
        }
    }

    @Test
    public void theOwnerChangesAndDeletesAWaitingClaimButOnlyViewsADecidedOne() throws Exception {
        int waiting = claim("staff", "staff123", 2, 100, "Taxi");
        int decided = claim("staff", "staff123", 3, 300, "Lunch");
        // The second claim is approved at once, leaving one waiting and one decided.
        assertNull(decide("manager", "manager123", decided, 0));
        Activity list = openList(loginAs("staff", "staff123"), R.id.nav_expense);
        // The waiting tab lists only the Taxi claim, so row 0 is that one.
        listRows(list).get(0).performClick();
        Activity detail = followDetail(waitForStarted(ExpenseDetailActivity.class));
        assertEquals("Taxi", text(detail, R.id.tvExpenseType));
        // A waiting claim opens editable for its owner, with delete in the menu.
        assertTrue(detail.findViewById(R.id.etAmount).isEnabled());
        assertTrue(((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_delete).isVisible());
        ((EditText) detail.findViewById(R.id.etAmount)).setText("180");
        shadowOf(detail).clickMenuItem(R.id.action_save);
        waitFor("the form to close", detail::isFinishing);
        // Saving writes the new amount to the same claim.
        assertEquals(180.0, serverRow("Expense", "ExpenseID", waiting).get("Cost").getAsDouble(), 0.001);

        listRows(list).get(0).performClick();
        Activity again = followDetail(waitForStarted(ExpenseDetailActivity.class));
        shadowOf(again).clickMenuItem(R.id.action_delete);
        // Deleting asks first, then marks the claim IsDeleted Y.
        confirm(again, "ConfirmDialog");
        waitFor("the form to close", again::isFinishing);
        assertEquals("Y", serverRow("Expense", "ExpenseID", waiting).get("IsDeleted").getAsString());

        ((TabLayout) list.findViewById(R.id.tabStatus)).getTabAt(1).select(); // Approved, this month
        // Rows arrive after the tab switch, so the wait checks the status text of the first.
        waitFor("the decided claim", () -> listRows(list) != null && text(listRows(list).get(0), R.id.tvStatus).equals(list.getString(R.string.approved)));
        listRows(list).get(0).performClick();
        Activity view = followDetail(waitForStarted(ExpenseDetailActivity.class));
        assertEquals(view.getString(R.string.approved), text(view, R.id.tvStatus));
        // A decided claim opens read-only.
        assertFalse(view.findViewById(R.id.etAmount).isEnabled());
        assertEquals(0, ((Toolbar) view.findViewById(R.id.toolbar)).getMenu().size()); // no save or delete
        assertFalse(shown(view, R.id.lyt_button_approve));
    }

    @Test
    public void theManagerSeesWhoClaimedAndTheStepsAndApprovesWithANote() throws Exception {
        int id = claim("staff", "staff123", 3, 420, "Client lunch");
        Activity list = openList(loginAs("manager", "manager123"), R.id.nav_approve_expense);
        // The approver's list has no button for adding a claim.
        assertFalse(shown(list, R.id.fab));
        View row = listRows(list).get(0);
        assertEquals("Somchai Rattanakorn", text(row, R.id.tvName));
        row.performClick();
        Activity detail = followDetail(waitForStarted(ExpenseDetailActivity.class));
        // The requester shows as employee code and full name.
        assertEquals("E003 : Somchai Rattanakorn", text(detail, R.id.tvUserFullName));
        waitFor("the approval steps", () -> shown(detail, R.id.lyt_consideration));
        List<View> steps = rows(detail.findViewById(R.id.lytConsideration).findViewById(R.id.recyclerView));
        // Two steps, the second still waiting.
        assertEquals(2, steps.size());
        assertEquals(detail.getString(R.string.wait), text(steps.get(1), R.id.tvStatus));
        // The approver cannot change the amount, and force approve stays hidden for the manager.
        assertFalse(detail.findViewById(R.id.etAmount).isEnabled());
        assertFalse(shown(detail, R.id.btnForceApprove));
        ((EditText) detail.findViewById(R.id.etApproveNote)).setText("OK, within budget");
        clickAndWaitToClose(detail, R.id.btnApprove);

        JsonObject e = serverRow("Expense", "ExpenseID", id);
        // Approval sets status 2 and records user 2 as approver along with the note. A
        // notification then goes to user 3.
        assertEquals(2, e.get("ExpenseStatus").getAsInt());
        assertEquals(2, e.get("ApproveUserID").getAsInt());
        assertEquals("OK, within budget", e.get("ApproveNote").getAsString());
        JsonObject told = BackendServer.rows("Notification").get(BackendServer.rows("Notification").size() - 1);
        assertEquals(3, told.get("ToUserID").getAsInt());
        assertEquals(10, told.get("NotificationType").getAsInt()); // ExpenseApprove
    }

    @Test
    public void anExpenseNotificationOpensTheClaimForItsApproverWhoRejectsIt() throws Exception {
        int id = claim("staff", "staff123", 2, 90, "Taxi");
        loginAs("manager", "manager123");
        // An ExpenseRequest notification opens the claim's detail, where the manager gets the
        // approval buttons.
        Activity detail = followDetail(open(localNotification(enumNotificationType.ExpenseRequest), ExpenseDetailActivity.class));
        assertTrue(shown(detail, R.id.lyt_button_approve));
        clickAndWaitToClose(detail, R.id.btnReject);
        // Rejection sets status 3.
        assertEquals(3, serverRow("Expense", "ExpenseID", id).get("ExpenseStatus").getAsInt());
    }

    @Test
    public void theAdminFiltersOthersClaimsAndForceApprovesOne() throws Exception {
        int staffs = claim("staff", "staff123", 2, 90, "Taxi");
        claim("manager", "manager123", 4, 60, "Parking"); // the admin approves the manager's
        Activity list = openList(loginAs("admin", "admin123"), R.id.nav_approve_expense);
        // The admin sees both claims before filtering.
        assertEquals(2, listRows(list).size());
        pickFilter(list, R.id.action_filter, 2); // Others
        waitFor("the filtered list", () -> listRows(list).size() == 1);
        listRows(list).get(0).performClick();
        Activity detail = followDetail(waitForStarted(ExpenseDetailActivity.class));
        // The approval buttons stay hidden for the admin on this claim, so force approve is used.
        assertFalse(shown(detail, R.id.lyt_button_approve));
        clickAndWaitToClose(detail, R.id.btnForceApprove);
        assertEquals(2, serverRow("Expense", "ExpenseID", staffs).get("ExpenseStatus").getAsInt());
        // Forcing records the admin, user 1, as approver.
        assertEquals(1, serverRow("Expense", "ExpenseID", staffs).get("ApproveUserID").getAsInt());
    }

    @Test
    public void onlyTheApproverDecidesOnlyAnAdminForcesAndADecidedClaimStays() throws Exception {
        int id = claim("staff", "staff123", 2, 90, "Taxi");
        // field is not this claim's approver, and manager is refused force approval.
        assertEquals("You are not the approver of this expense.", decide("field", "field123", id, 0));
        assertEquals("You are not the approver of this expense.", decide("manager", "manager123", id, 1));
        // Rejecting succeeds; after that no decision is accepted and the status stays 3.
        assertNull(decide("manager", "manager123", id, 2));
        assertEquals("This expense has already been decided.", decide("manager", "manager123", id, 0));
        assertEquals(3, serverRow("Expense", "ExpenseID", id).get("ExpenseStatus").getAsInt());
        String deleted = as("staff", "staff123", () -> api().deleteExpense(id).execute().body().getResultDao().getErrorDetail());
        // The owner cannot delete a decided claim.
        assertEquals("An approved or rejected expense cannot be deleted.", deleted);
    }

    @Test
    public void withTheCheckerListTheManagerSplitsClaimsWaitingForHimFromConsideredOnes() throws Exception {
        claim("staff", "staff123", 2, 90, "Taxi");
        assertNull(decide("manager", "manager123", claim("staff", "staff123", 3, 300, "Lunch"), 0));
        // This UserEnvironment row turns on the checker list for user 2, the manager, under client
        // 1.
        JsonObject env = new JsonObject();
        env.addProperty("ClientID", 1);
        env.addProperty("UserID", 2);
        env.addProperty("EnvName", "UseCheckerApprovalList");
        env.addProperty("EnvValue", "Y");
        BackendServer.insert("UserEnvironment", env);
        Activity list = openList(loginAs("manager", "manager123"), R.id.nav_approve_expense);
        // The check menu item shows once the setting is on.
        assertTrue(((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_check).isVisible());
        ((TabLayout) list.findViewById(R.id.tabStatus)).getTabAt(3).select(); // every status, this month
        // Filter position 1 keeps the claims waiting for this manager, marked with the checked
        // icon. Position 2 keeps those already considered, and position 0 shows both.
        pickFilter(list, R.id.action_check, 1); // waiting for my consideration
        waitFor("the claim waiting", () -> listShows(list, "Taxi"));
        assertTrue(shown(listRows(list).get(0), R.id.lyt_ivChecked));
        pickFilter(list, R.id.action_check, 2); // considered
        waitFor("the considered claim", () -> listShows(list, "Lunch"));
        pickFilter(list, R.id.action_check, 0);
        waitFor("both", () -> listRows(list) != null && listRows(list).size() == 2);
    }
}
