/*
 * End-to-end tests of the profile screen and of the vaccine records reached from its last row, run
 * under Robolectric against the in-process BackendServer. openVaccineRecords walks from login to
 * the record list. openDetail opens a record form and waits until its vaccine types have loaded.
 * pick and pickDate fill in the form's pickers the way a user's choices would. The tests compare
 * the screens and the server's rows after adds, edits, deletes and refused saves.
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
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.dalsaren.humanos.activities.VaccineRecordDetailActivity;
import com.dalsaren.humanos.activities.VaccineRecordListActivity;
import com.dalsaren.humanos.activities.ViewProfileActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.fragments.VaccineRecordDetailFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

import backend.BackendServer;

/** My profile, and my vaccine records reached from it: listed by year, added with a photo, edited and deleted. */
public class ProfileVaccineTest extends AppTestBase {

    /**
     * Read once when the class loads. The year pickers and the expected rows are worked out from
     * it.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /** Taps the row of the list dialog shown under tag whose text starts with text. */
    private static void pick(FragmentManager fm, String tag, String text) throws Exception {
        // Moves down the rows until one begins with text. If none matches, get throws and the test
        // fails.
        RecyclerView rv = dialog(fm, tag).getView().findViewById(R.id.recyclerView);
        int row = 0;
        while (!rowTexts(rv).get(row).startsWith(text)) row++;
        // The click goes to the row's lyt_parent view, not to the item view itself.
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.lyt_parent).performClick();
        idle();
    }

    /** From the app's start: staff's profile from the drawer, then its vaccination-history row. */
    private static ActivityController<VaccineRecordListActivity> openVaccineRecords() throws Exception {
        Activity main = loginAs("staff", "staff123");
        drawer(main, R.id.nav_profile);
        RecyclerView profile = list(followActivity(waitForStarted(ViewProfileActivity.class)));
        // Waiting for the rows means the last view holder exists before it is looked up.
        rows(profile);
        // The last profile row is the vaccination history, position 4 of the five rows checked in
        // the profile test.
        profile.findViewHolderForAdapterPosition(profile.getAdapter().getItemCount() - 1).itemView.performClick();
        // Built as a controller so that tests can pause and resume the list to make it reload.
        ActivityController<VaccineRecordListActivity> records = Robolectric.buildActivity(VaccineRecordListActivity.class,
                waitForStarted(VaccineRecordListActivity.class)).setup();
        // A set adapter means the year's records have arrived.
        waitFor("the year's records", () -> list(records.get()).getAdapter() != null);
        return records;
    }

    private static AppCompatActivity openDetail() throws Exception {
        AppCompatActivity detail = (AppCompatActivity) followActivity(waitForStarted(VaccineRecordDetailActivity.class));
        // The brand picker is tapped again and again until its dialog appears, which only happens
        // once the vaccine types have loaded.
        waitFor("the vaccine types", () -> {
            detail.findViewById(R.id.lyt_vaccine_brand).performClick();
            return detail.getSupportFragmentManager().findFragmentByTag("VaccineSubTypeDialog") != null;
        });
        ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("VaccineSubTypeDialog")).dismissNow();
        return detail;
    }

    private static void pickDate(AppCompatActivity detail, int year, int month, int day) throws Exception {
        // The tap shows the date dialog tagged "on_date". The fragment's onDateSet is then called
        // with it, as a user's pick would.
        detail.findViewById(R.id.lyt_receive_date).performClick();
        ((VaccineRecordDetailFragment) fm(detail).findFragmentById(R.id.contentContainer))
                .onDateSet((CalendarDatePickerDialogFragment) dialog(detail, "on_date"), year, month, day);
    }

    @Test
    public void myProfileShowsMyContactEntries() throws Exception {
        Activity main = loginAs("staff", "staff123");
        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.tvName).performClick();
        Activity profile = followActivity(waitForStarted(ViewProfileActivity.class));

        RecyclerView rv = list(profile);
        // In order, the rows are the name, mobile, telephone, email and then the vaccination
        // history.
        assertEquals(List.of("สมชาย รัตนากร  (E003)|Somchai Rattanakorn", "0810000003|Mobile", "021234567|Telephone",
                "somchai@example.com|EMail", "Vaccination history"), rowTexts(rv));
        View vaccines = rv.findViewHolderForAdapterPosition(4).itemView;
        assertEquals(View.VISIBLE, vaccines.findViewById(R.id.imvArrowRight).getVisibility());
        vaccines.performClick();
        // The extra's default is true, so the assertion also fails when the extra is missing.
        assertFalse(waitForStarted(VaccineRecordListActivity.class).getBooleanExtra(VaccineRecordListActivity.EXTRA_IS_APPROVED, true));
    }

    @Test
    public void aVaccineRecordIsAddedWithItsPhotoAndListedUnderItsYear() throws Exception {
        VaccineRecordListActivity records = openVaccineRecords().get();
        // The year's list shows a type header row, then a dose row with this month's date.
        assertEquals(List.of("Influenza", "Dose #1 : Vaxigrip Tetra|1 " + new java.text.SimpleDateFormat("MMM yyyy", java.util.Locale.US)
                .format(new java.util.Date())), rowTexts(list(records)));

        records.findViewById(R.id.fab).performClick();
        AppCompatActivity detail = openDetail();
        FragmentManager fm = detail.getSupportFragmentManager();
        detail.findViewById(R.id.lyt_year).performClick();
        pick(fm, "YearDialog", String.valueOf(YEAR - 1));
        detail.findViewById(R.id.lyt_vaccine).performClick();
        pick(fm, "VaccineTypeDialog", "COVID-19");
        detail.findViewById(R.id.lyt_vaccine_brand).performClick();
        pick(fm, "VaccineSubTypeDialog", "Spikevax");
        // Choosing a brand fills in its manufacturer.
        assertEquals("Moderna", text(detail, R.id.etManufacturer));
        // The month is given as Calendar.MARCH, and the server stores the date as the 9th of March
        // last year.
        pickDate(detail, YEAR - 1, Calendar.MARCH, 9);
        ((TextView) detail.findViewById(R.id.etDoseNo)).setText("2");
        ((TextView) detail.findViewById(R.id.etLotNumber)).setText("SPK-22");
        detail.findViewById(R.id.btnGallery).performClick();
        // The gallery intent is captured, a small JPEG is written to a temp file, and its URI is
        // returned as the picker's result.
        Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
        File image = File.createTempFile("gallery", ".jpg");
        try (OutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        idle();

        shadowOf(detail).clickMenuItem(R.id.action_save);
        waitFor("the record saved", detail::isFinishing);
        // The form finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("Submitted successfully", ShadowToast.getTextOfLatestToast());
        // The new record is row 2, after the seeded row 1.
        JsonObject saved = serverRow("VaccineRecord", "VaccineRecordID", 2);
        assertEquals(3, saved.get("UserID").getAsInt());
        assertEquals(YEAR - 1, saved.get("OnYear").getAsInt());
        assertEquals(1, saved.get("VaccineTypeID").getAsInt());
        assertEquals(2, saved.get("VaccineSubTypeID").getAsInt());
        assertEquals(2, saved.get("DoseNo").getAsInt());
        assertEquals("SPK-22", saved.get("LotNumber").getAsString());
        assertTrue(saved.get("ReceivedDate").getAsString().startsWith((YEAR - 1) + "-03-09"));
        // The photo went as a picture[] part under the name the record holds.
        String photo = saved.get("AtthFile1").getAsString();
        // The stored name is fetched from the attachment URL. Its size must match the copy in the
        // app's cache directory, the file that was uploaded.
        HttpURLConnection served = (HttpURLConnection) new URL(Constant.AttachFileUrl + photo).openConnection();
        assertEquals(200, served.getResponseCode());
        assertEquals(new File(RuntimeEnvironment.getApplication().getCacheDir(), photo).length(), served.getInputStream().readAllBytes().length);

        // This year's list is unchanged; the menu's year picker shows last year's.
        shadowOf(records).clickMenuItem(R.id.action_select_year);
        pick(records.getSupportFragmentManager(), "YearDialog", String.valueOf(YEAR - 1));
        // The list's subtitle shows the chosen year.
        assertEquals(String.valueOf(YEAR - 1), records.getSupportActionBar().getSubtitle());
        waitFor("last year's records", () -> rowTexts(list(records)).equals(List.of("COVID-19", "Dose #2 : Spikevax|9 Mar " + (YEAR - 1))));
    }

    @Test
    public void aRecordOpensWithItsBrandChosenAndIsChangedThenDeleted() throws Exception {
        ActivityController<VaccineRecordListActivity> records = openVaccineRecords();
        RecyclerView rv = list(records.get());
        rows(rv);
        // Row 0 is the type header, so position 1 is the seeded dose.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppCompatActivity detail = openDetail();
        assertEquals("Vaccine record", detail.getSupportActionBar().getTitle());
        assertEquals(String.valueOf(YEAR), text(detail, R.id.tvOnYear));
        assertEquals("Influenza", text(detail, R.id.tvVaccine));
        assertEquals("Vaxigrip Tetra", text(detail, R.id.tvVaccineBrand));
        assertEquals("FLU-0001", text(detail, R.id.etLotNumber));

        // The type picker marks the record's type, and the brand picker offers the type's brands with its one marked.
        detail.findViewById(R.id.lyt_vaccine).performClick();
        DialogFragment typeDialog = dialog(detail, "VaccineTypeDialog");
        RecyclerView types = typeDialog.getView().findViewById(R.id.recyclerView);
        int influenza = rowTexts(types).indexOf("Influenza");
        // The type picker marks the record's current type.
        assertEquals(View.VISIBLE, types.findViewHolderForAdapterPosition(influenza).itemView.findViewById(R.id.ivPreviousSelected).getVisibility());
        typeDialog.dismiss();
        detail.findViewById(R.id.lyt_vaccine_brand).performClick();
        RecyclerView brands = dialog(detail, "VaccineSubTypeDialog").getView().findViewById(R.id.recyclerView);
        // The brand picker lists only the brands of the chosen type.
        assertEquals(List.of("Vaxigrip Tetra (Sanofi)"), rowTexts(brands));
        assertEquals(View.VISIBLE, brands.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivPreviousSelected).getVisibility());
        pick(detail.getSupportFragmentManager(), "VaccineSubTypeDialog", "Vaxigrip");

        ((TextView) detail.findViewById(R.id.etLotNumber)).setText("FLU-0002");
        shadowOf(detail).clickMenuItem(R.id.action_save);
        waitFor("the record changed", detail::isFinishing);
        JsonObject changed = serverRow("VaccineRecord", "VaccineRecordID", 1);
        assertEquals("FLU-0002", changed.get("LotNumber").getAsString());
        // UpdateBy records the staff member, user 3, as the editor.
        assertEquals(3, changed.get("UpdateBy").getAsInt());
        assertEquals(4, changed.get("VaccineSubTypeID").getAsInt());

        // The same list row opens the changed record again, this time to delete it.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        detail = openDetail();
        shadowOf(detail).clickMenuItem(R.id.action_delete);
        confirm(detail, "ConfirmDialog");
        waitFor("the record deleted", detail::isFinishing);
        assertNull(serverRow("VaccineRecord", "VaccineRecordID", 1));
        records.pause().resume(); // back on the list
        waitFor("the emptied list", () -> rows(rv).isEmpty());
    }

    @Test
    public void theFormNamesWhatIsMissingAndShowsTheServersAnswer() throws Exception {
        VaccineRecordListActivity records = openVaccineRecords().get();
        records.findViewById(R.id.fab).performClick();
        AppCompatActivity detail = openDetail();
        // Saving an empty form marks every missing field, and nothing is sent.
        shadowOf(detail).clickMenuItem(R.id.action_save);
        assertEquals("Please select", ((TextView) detail.findViewById(R.id.tvOnYear)).getError().toString());
        assertEquals("Please select", ((TextView) detail.findViewById(R.id.tvVaccine)).getError().toString());
        assertEquals("This field is required", ((TextView) detail.findViewById(R.id.tvReceiveDate)).getError().toString());
        assertEquals("This field is required", ((TextView) detail.findViewById(R.id.etDoseNo)).getError().toString());

        // A type with brands needs one; choosing another type drops the brand chosen for the first.
        FragmentManager fm = detail.getSupportFragmentManager();
        detail.findViewById(R.id.lyt_year).performClick();
        pick(fm, "YearDialog", String.valueOf(YEAR));
        detail.findViewById(R.id.lyt_vaccine).performClick();
        pick(fm, "VaccineTypeDialog", "COVID-19");
        pickDate(detail, YEAR, Calendar.JANUARY, 4);
        ((TextView) detail.findViewById(R.id.etDoseNo)).setText("1");
        shadowOf(detail).clickMenuItem(R.id.action_save);
        // A type that has brands needs one chosen, and the error on the vaccine field is cleared.
        assertEquals("Please select", ((TextView) detail.findViewById(R.id.tvVaccineBrand)).getError().toString());
        assertNull(((TextView) detail.findViewById(R.id.tvVaccine)).getError());
        detail.findViewById(R.id.lyt_vaccine_brand).performClick();
        pick(fm, "VaccineSubTypeDialog", "Comirnaty");
        // Switching the type clears the chosen brand and its manufacturer.
        detail.findViewById(R.id.lyt_vaccine).performClick();
        pick(fm, "VaccineTypeDialog", "Influenza");
        assertEquals("", text(detail, R.id.tvVaccineBrand));
        assertEquals("", text(detail, R.id.etManufacturer));
        // None of these refused saves added a row; the seeded record is still the only one.
        assertEquals(1, BackendServer.rows("VaccineRecord").size());
        assertFalse(detail.isFinishing());

        // A record deleted meanwhile (here through the API, in the same session) can't be changed: the server says so.
        detail.finish();
        RecyclerView rv = list(records);
        rows(rv);
        // The seeded record is opened for editing before it is deleted underneath the form.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        detail = openDetail();
        assertTrue(api().deleteVaccineRecord(1).execute().isSuccessful());
        shadowOf(detail).clickMenuItem(R.id.action_save);
        // The server's not-found answer is shown in a dialog, and the form stays open.
        assertEquals("The record was not found.", dialogText(detail, "AlertDialog"));
        assertFalse(detail.isFinishing());
    }
}
