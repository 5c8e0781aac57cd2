/*
 * Drives the master-data screens end to end under Robolectric, logging in as the staff user and
 * checking each result both on the server rows and through the device's DAOs. Small helpers open
 * the overview, read one text view from every RecyclerView row, switch ViewPager tabs, read and
 * dismiss alert dialogs and fill the project-name dialog. The tests chain these in screen order
 * and use waitFor wherever a save finishes asynchronously. The assertions rely on seeded data: six
 * locations across three tabs, four projects, Sathorn Branch as location ID 2 and Warehouse audit
 * as project ID 2.
 */
package com.dalsaren.humanos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalsaren.humanos.activities.EditMasterLocationActivity;
import com.dalsaren.humanos.activities.MasterLocationActivity;
import com.dalsaren.humanos.activities.SelectLocationActivity;
import com.dalsaren.humanos.databases.MasLocation;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Master data: the counts, the locations by type with the search, and adding or editing locations and projects. */
public class MasterDataTest extends AppTestBase {

    /**
     * Logs in as staff, picks the master-data drawer entry and returns the activity that entry
     * launched, which is the counts overview.
     */
    private static Activity openMasterData() throws Exception {
        Activity main = loginAs("staff", "staff123");
        drawer(main, R.id.nav_master_data);
        return followNextActivity();
    }

    /**
     * Collects the text of the given view from each row, in row order; an empty list means the
     * RecyclerView shows no rows, which the search check relies on.
     */
    private static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (View row : rows(rv)) out.add(text(row, id));
        return out;
    }

    /**
     * Selects the page and idles so the pager attaches its fragment, then finds that fragment by
     * the tag FragmentPagerAdapter gives its pages, "android:switcher:<pager id>:<position>";
     * requireView throws if the page has no view yet. The list is looked up again on every call,
     * so it reflects the current search.
     */
    private static RecyclerView tab(FragmentActivity screen, int position) {
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(position);
        idle();
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return page.requireView().findViewById(R.id.recyclerView);
    }

    /**
     * Returns the open alert dialog's text, then dismisses it and idles, so a later dialog lookup
     * cannot pick up this stale dialog.
     */
    private static String errorShown(FragmentActivity a) throws Exception {
        String text = dialogText(a, "AlertDialog");
        dialog(a, "AlertDialog").dismiss();
        idle();
        return text;
    }

    /**
     * Fires the editor's save menu item through the Robolectric shadow, as a toolbar tap would.
     */
    private static void save(Activity editor) {
        shadowOf(editor).clickMenuItem(R.id.action_save);
    }

    @Test
    public void theCountsOpenTheLocationsOfEachTypeWhichTheSearchNarrows() throws Exception {
        Activity overview = openMasterData();
        RecyclerView grid = overview.findViewById(R.id.recyclerView);
        // Locations is row 0 and Projects row 1, the indexes the later tests click.
        assertEquals(List.of("Locations", "Projects"), texts(grid, R.id.tvMasterDataName));
        // Two offices, three client places (one inactive) and the staff's own private place; all four projects.
        assertEquals(List.of("6", "4"), texts(grid, R.id.tvItemCount));

        rows(grid).get(0).performClick();
        MasterLocationActivity locations = (MasterLocationActivity) followActivity(waitForStarted(MasterLocationActivity.class));
        assertEquals(List.of("Head Office", "Sathorn Branch"), texts(tab(locations, 0), R.id.tvNearestLocationName));
        assertEquals(List.of("Bang Na Factory (client)", "Chatuchak Warehouse (client)", "Old Rama 9 site"), texts(tab(locations, 1), R.id.tvNearestLocationName));
        assertEquals(List.of("Somchai's home"), texts(tab(locations, 2), R.id.tvNearestLocationName));

        // The upper-case query still matches "Sathorn Branch", so the filter ignores case, and it
        // narrows every tab, leaving tab 1 with no rows.
        locations.getSearchView().setQuery("BRANCH", false);
        idle();
        assertEquals(List.of("Sathorn Branch"), texts(tab(locations, 0), R.id.tvNearestLocationName));
        assertEquals(List.of(), texts(tab(locations, 1), R.id.tvNearestLocationName));

        // Row 0 of the filtered tab is Sathorn Branch, passed to the editor as the LOCATION extra
        // with ID 2.
        rows(tab(locations, 0)).get(0).performClick();
        MasLocation picked = waitForStarted(EditMasterLocationActivity.class).getParcelableExtra("LOCATION");
        assertEquals(2, picked.getLocationId());
    }

    @Test
    public void editingALocationRenamesItOnTheServerAndTheDeviceUnlessTheNameIsTaken() throws Exception {
        Activity overview = openMasterData();
        rows((RecyclerView) overview.findViewById(R.id.recyclerView)).get(0).performClick();
        FragmentActivity locations = (FragmentActivity) followActivity(waitForStarted(MasterLocationActivity.class));
        // Row 1 of the unfiltered tab 0 is Sathorn Branch, ID 2.
        rows(tab(locations, 0)).get(1).performClick();
        FragmentActivity editor = (FragmentActivity) followActivity(waitForStarted(EditMasterLocationActivity.class));
        assertEquals("Edit location", ((AppCompatActivity) editor).getSupportActionBar().getTitle().toString());
        EditText name = editor.findViewById(R.id.etLocationName);
        assertEquals("Sathorn Branch", name.getText().toString());
        assertEquals("13.7220", text(editor, R.id.etLatitude));

        // The name differs from Head Office only in case, yet it is rejected with
        // location_name_exists and the server row keeps its old name, so the uniqueness check
        // ignores case and blocks the save.
        name.setText("head office");
        save(editor);
        assertEquals(editor.getString(R.string.location_name_exists), errorShown(editor));
        assertEquals("Sathorn Branch", serverRow("MasLocation", "LocationID", 2).get("LocationText").getAsString());

        name.setText("Sathorn Branch (Silom)");
        ((Spinner) editor.findViewById(R.id.spinnerLocationType)).setSelection(1);
        // Spinner position 1 is stored as LocationType 2. The position is one less than the type,
        // as position 2 becoming type 3 in the next test also shows.
        save(editor);
        // The server and device rows are read only after the editor finishes, once the save has
        // gone through.
        waitFor("the editor to close", editor::isFinishing);
        JsonObject row = serverRow("MasLocation", "LocationID", 2);
        assertEquals("Sathorn Branch (Silom)", row.get("LocationText").getAsString());
        assertEquals(2, row.get("LocationType").getAsInt());
        assertEquals("Sathorn Branch (Silom)", db().getMasLocationDao().load(2L).getLocationText());
        assertEquals(2, db().getMasLocationDao().load(2L).getLocationType());
    }

    @Test
    public void aPlaceAddedFromTheLocationChooserStartsWhereTheDeviceIsAndIsPrivateToItsOwner() throws Exception {
        Activity main = loginAs("staff", "staff123");
        // Sets the device position before the chooser opens, so the add editor can prefill it; the
        // fields show it to four decimals.
        standAt(13.7301, 100.5702);
        main.findViewById(R.id.lytIdentifyLocation).performClick();
        Activity chooser = followActivity(waitForStarted(SelectLocationActivity.class));
        // The chooser's floating button opens the editor in add mode, titled "Add location".
        chooser.findViewById(R.id.fab).performClick();
        FragmentActivity editor = (FragmentActivity) followActivity(waitForStarted(EditMasterLocationActivity.class));
        assertEquals("Add location", ((AppCompatActivity) editor).getSupportActionBar().getTitle().toString());
        assertEquals("13.7301", text(editor, R.id.etLatitude));
        assertEquals("100.5702", text(editor, R.id.etLongitude));

        ((EditText) editor.findViewById(R.id.etLocationName)).setText("Customer in Ekkamai");
        ((Spinner) editor.findViewById(R.id.spinnerLocationType)).setSelection(2);
        save(editor);
        waitFor("the editor to close", editor::isFinishing);
        JsonObject row = serverRow("MasLocation", "LocationText", "Customer in Ekkamai");
        assertEquals(3, row.get("LocationType").getAsInt());
        // OwnerID 3 is what the staff login is expected to own, which makes the place private to
        // that user; the device copy returns the same owner as a Long.
        assertEquals(3, row.get("OwnerID").getAsLong());
        assertEquals("13.7301", row.get("Latitude").getAsString());
        MasLocation saved = db().getMasLocationDao().load(row.get("LocationID").getAsLong());
        assertEquals("Customer in Ekkamai", saved.getLocationText());
        assertEquals(Long.valueOf(3), saved.getOwnerId());
    }

    /** The name dialog's field, filled, and its save button pressed. */
    private static void nameProject(String name) {
        // Takes the latest dialog Robolectric recorded, which must be the project-name AlertDialog
        // just opened. Its field is found by searching the decor view rather than by ID.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) findEditText(dialog.getWindow().getDecorView())).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * A depth-first search that returns the first EditText in child order, or null when the tree
     * holds none; in that case the caller's setText would throw a NullPointerException.
     */
    private static View findEditText(View v) {
        if (v instanceof EditText) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findEditText(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void projectsAreListedAddedAndRenamedUnlessTheNameIsTaken() throws Exception {
        Activity overview = openMasterData();
        rows((RecyclerView) overview.findViewById(R.id.recyclerView)).get(1).performClick();
        FragmentActivity projects = (FragmentActivity) followNextActivity();
        RecyclerView list = projects.findViewById(R.id.recyclerView);
        // Every project the overview counts, by name.
        assertEquals(List.of("Customer support", "Legacy migration", "Warehouse audit", "Website renewal"), texts(list, R.id.tvLeaveType));

        shadowOf(projects).clickMenuItem(R.id.action_add);
        nameProject("Office move");
        // The add completes asynchronously, so this polls the list until the new name appears
        // before the server and the device are checked.
        waitFor("the new project listed", () -> texts(list, R.id.tvLeaveType).contains("Office move"));
        JsonObject added = serverRow("MasProject", "ProjectName", "Office move");
        // A new project is stored as active, with IsActive set to "Y".
        assertEquals("Y", added.get("IsActive").getAsString());
        assertEquals("Office move", db().getMasProjectDao().load(added.get("ProjectID").getAsLong()).getProjectName());

        // With Office move now listed, row 3 is expected to be Warehouse audit (ProjectID 2); the
        // checks after the later rename confirm this.
        rows(list).get(3).performClick();
        // The name matches Website renewal apart from case, so the rename is refused with
        // project_name_exists.
        nameProject("website RENEWAL");
        assertEquals(projects.getString(R.string.project_name_exists), errorShown(projects));

        rows(list).get(3).performClick();
        nameProject("Stock audit");
        waitFor("the renamed project listed", () -> texts(list, R.id.tvLeaveType).contains("Stock audit"));
        assertEquals("Stock audit", serverRow("MasProject", "ProjectID", 2).get("ProjectName").getAsString());
        assertEquals("Stock audit", db().getMasProjectDao().load(2L).getProjectName());
        // unique() returns null when no row matches. So no device row keeps the old name, meaning
        // the rename updated the existing row instead of adding another.
        assertNull(db().getMasProjectDao().queryBuilder().where(com.dalsaren.humanos.databases.MasProjectDao.Properties.ProjectName.eq("Warehouse audit")).unique());
    }
}
