/*
 * End-to-end tests of the pay slip screen, run under Robolectric against the in-process
 * BackendServer. The screen first asks for the account password again in a dialog. Once that is
 * verified, a year spinner selects the slips listed, and a row's download saves a PDF, opens a
 * chooser and serves the file through a content provider. The second test shows that cancelling
 * the password closes the screen, and that the API still refuses the slips in that session.
 */
package com.dalsaren.humanos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import backend.BackendServer;

/** Pay slips: the password asked again, the year's slips, and a slip downloaded and opened. */
public class PaySlipTest extends AppTestBase {

    /**
     * Logs in as staff, chooses the drawer's pay slip item and follows the activity it starts.
     */
    private static FragmentActivity openPaySlips() throws Exception {
        Activity main = loginAs("staff", "staff123");
        drawer(main, R.id.nav_payslip);
        return (FragmentActivity) followNextActivity();
    }

    @Test
    public void afterThePasswordTheYearsSlipsShowAndADownloadOpensThePdf() throws Exception {
        FragmentActivity screen = openPaySlips();
        // The password check is a dialog fragment tagged "Dialog"; its view is reused for both
        // attempts.
        View verify = dialog(screen, "Dialog").requireView();
        ((EditText) verify.findViewById(R.id.etPassword)).setText("wrong");
        verify.findViewById(R.id.btnSubmit).performClick();
        // A wrong password brings up the server's message, and the verify dialog stays open.
        assertEquals("The password is incorrect.", dialogText(screen, "AlertDialog"));
        dialog(screen, "AlertDialog").dismiss();

        ((EditText) verify.findViewById(R.id.etPassword)).setText("staff123");
        verify.findViewById(R.id.btnSubmit).performClick();
        waitFor("the verify dialog to close", () -> screen.getSupportFragmentManager().findFragmentByTag("Dialog") == null);

        // Last month's slip is in the list of its year (the spinner shows this year and the three before).
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        int year = lastMonth.get(Calendar.YEAR);
        // The expected count is worked out from the server's rows: slips of user 3 whose OnMonth
        // begins with "<year>-".
        int expected = 0;
        for (JsonObject p : BackendServer.rows("PaySlip"))
            if (p.get("UserID").getAsInt() == 3 && p.get("OnMonth").getAsString().startsWith(year + "-")) expected++;
        Spinner years = screen.findViewById(R.id.spinner_years);
        // This year is the last of the four entries, at index 3. Normally this gives 3, but in
        // January last month belongs to the previous year, giving 3 - 1 = 2.
        years.setSelection(3 - (Calendar.getInstance().get(Calendar.YEAR) - year));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // A copy is needed because expected is reassigned by the count, so the lambda cannot
        // capture it.
        int rows = expected;
        waitFor("the year's slips", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        View first = rows(list).get(0);
        // The first row is last month, named in US English. The newest slip is listed first.
        assertEquals(new java.text.SimpleDateFormat("MMMM", java.util.Locale.US).format(lastMonth.getTime()),
                text(first, R.id.tvOnMonth));
        assertEquals("30,000", text(first, R.id.tvReceiveNet));

        first.findViewById(R.id.btnDownload).performClick();
        // A one-element array lets the lambda keep a result. Started activities are drained until
        // a chooser turns up, so other intents started first are skipped.
        Intent[] chooser = new Intent[1];
        waitFor("the slip to open", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) chooser[0] = next;
            return chooser[0] != null;
        });
        // The chooser wraps the real intent: a PDF view of a content URI, with read permission
        // granted to the chosen viewer.
        Intent view = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        Uri uri = view.getData();
        assertEquals("com.humanos.allkons.provider", uri.getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The file name pads the year to four digits and the month to two, then adds user 3; a
        // month index of 2 gives "03".
        String name = String.format(java.util.Locale.US, "PaySlip_%04d-%02d_3.pdf", year, lastMonth.get(Calendar.MONTH) + 1);
        assertTrue(new File(screen.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name).exists());
        // Read through the provider, as the viewer does (left open: closing it needs java.io opened to Robolectric).
        InputStream in = screen.getContentResolver().openInputStream(uri);
        // ISO-8859-1 maps each byte to one character, so the binary parts of the PDF cannot break
        // the text checks.
        String pdf = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF"));
        assertTrue(pdf.contains("Net pay"));
    }

    @Test
    public void cancellingThePasswordClosesTheScreenAndTheServerKeepsTheSlipsLocked() throws Exception {
        FragmentActivity screen = openPaySlips();
        // Cancelling the password dialog finishes the pay slip screen.
        dialog(screen, "Dialog").requireView().findViewById(R.id.btnCancel).performClick();
        idle();
        assertTrue(screen.isFinishing());

        int year = Calendar.getInstance().get(Calendar.YEAR);
        // In the same session, without the password verified, the list call returns the ERROR code
        // and the download returns HTTP 403.
        assertEquals(enumSyncErrorCode.ERROR, api().getPaySlipList(year).execute().body().getResultDao().getErrorCode());
        assertEquals(403, api().downloadPaySlip(3).execute().code());
    }
}
