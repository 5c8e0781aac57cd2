/*
 * Drives the job screens end to end through the running app, then checks the rows the
 * BackendServer stored and the app's local database. Each test logs in and taps through the UI. It
 * follows each started activity by hand and passes that activity's result back to its caller with
 * answer(), so a child screen's outcome reaches the job screen only after that hand-off. The
 * private helpers at the end perform the shared gestures: choosing a location, a time, a photo or
 * a signature. The last test skips the UI and calls the API directly under two sign-ins to check
 * who may change a job.
 */
package com.dalsaren.humanos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.dalsaren.humanos.activities.ChooseProjectActivity;
import com.dalsaren.humanos.activities.JobActivity;
import com.dalsaren.humanos.activities.JobSignActivity;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.PreviewJobActivity;
import com.dalsaren.humanos.activities.SelectLocationActivity;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Job;
import com.dalsaren.humanos.databases.JobPhoto;
import com.dalsaren.humanos.fragments.AssignedJobStatusDialog;
import com.dalsaren.humanos.fragments.CalendarFragment;
import com.dalsaren.humanos.fragments.ClockCheckFragment;
import com.dalsaren.humanos.fragments.JobFragment;
import com.dalsaren.humanos.fragments.PickRatingDialog;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import backend.BackendServer;

/**
 * Jobs and assigned tasks: a manual job with project, location, times, status, photo and signature; editing and
 * deleting it from its row; clocking in and out of an assigned task; previewing a task from the calendar.
 */
public class JobTest extends AppTestBase {

    /**
     * Takes a manual job through the whole form: detail, project, location, times, status, a photo
     * and a four-star signature. It then saves and checks the stored fields, compares the photo
     * bytes with the cached file, and checks that both tabs list the job.
     */
    @Test
    public void aManualJobWithPhotoAndSignatureIsSavedAndListedInClockAndCalendar() throws Exception {
        MainActivity main = (MainActivity) loginAs("staff", "staff123");
        JobActivity job = openNewJobFromClockTab(main);
        ((EditText) job.findViewById(R.id.etDetail)).setText("Fix the printer");

        job.findViewById(R.id.lyt_project).performClick();
        // The Intent that started the chooser is kept so that answer() can return the chooser's
        // result to the job screen under the same request.
        Intent request = waitForStarted(ChooseProjectActivity.class);
        Activity chooser = followActivity(request);
        RecyclerView projects = chooser.findViewById(R.id.recyclerView);
        assertEquals("active projects only", 3, projects.getAdapter().getItemCount());
        // Row 1 is picked, which the save below expects to see as ProjectID 2 and on screen as
        // Warehouse audit.
        row(projects, 1).performClick();
        answer(job, request, chooser);
        assertEquals("Warehouse audit", text(job, R.id.tvProjectValue));

        // The helper puts the device at Chatuchak Warehouse, so the first and nearest row is
        // location 3, which the save checks as LocationID.
        chooseLocation(job, R.id.lyt_location);
        assertEquals("Chatuchak Warehouse (client)", text(job, R.id.tvLocationValue));
        // These two times, 09:00 and 13:30 today, produce the TotalHour asserted after saving.
        pickTime(job, R.id.lyt_from_time, "from", 9, 0);
        pickTime(job, R.id.lyt_to_time, "to", 13, 30);

        job.findViewById(R.id.lyt_status).performClick();
        settle();
        // The status picker is a dialog fragment tagged Dialog; its row 1 shows as In progress and
        // is saved as JobStatus 2.
        AssignedJobStatusDialog status = dialog(job, "Dialog");
        row(status.getView().findViewById(R.id.recyclerView), 1).performClick();
        settle();
        assertEquals("In progress", text(job, R.id.tvStatus));

        addPhoto(job);
        // Draws one stroke and rates it four stars; the returned PNG bytes come from the signature
        // screen's result Intent, not from the server.
        byte[] png = addSignature(job, 4);
        assertArrayEquals("a PNG", new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        // The stroke only spans x 20 to 200, so a decoded width of 320 shows that the image covers
        // the pad rather than a crop around the ink.
        assertEquals("of the whole pad", 320, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());

        shadowOf(job).clickMenuItem(R.id.action_save);
        // The server rows are read only after the screen has closed, which the test takes as the
        // save having finished.
        waitFor("the job screen to close", job::isFinishing);

        // The GUID of the first Job row links it to its photo and signature rows checked below.
        JsonObject saved = BackendServer.rows("Job").get(0);
        String guid = saved.get("JobGUID").getAsString();
        assertEquals("Fix the printer", saved.get("JobDetail").getAsString());
        assertEquals(2, saved.get("ProjectID").getAsInt());
        assertEquals(3, saved.get("LocationID").getAsInt());
        assertEquals(2, saved.get("JobStatus").getAsInt());
        // SourceType is 1 for this job from the form, against 2 for the assigned task's clock-in
        // in a later test.
        assertEquals(1, saved.get("SourceType").getAsInt());
        // 09:00 to 13:30 spans 4.5 hours, and taking out the one-hour rest leaves 3.5; the 0.001
        // tolerance absorbs floating-point error.
        assertEquals("09:00 to 13:30 less the 12:00-13:00 rest", 3.5, saved.get("TotalHour").getAsDouble(), 0.001);

        JsonObject photo = BackendServer.rows("JobPhoto").get(0);
        assertEquals(guid, photo.get("JobGUID").getAsString());
        String photoFile = photo.get("FileName").getAsString();
        // The photo is compared byte for byte: the file the app kept in its cache directory under
        // the reported name, against what the server serves for that name.
        assertArrayEquals(Files.readAllBytes(new File(job.getCacheDir(), photoFile).toPath()), served(photoFile));
        JsonObject sign = BackendServer.rows("JobSign").get(0);
        assertEquals(guid, sign.get("JobGUID").getAsString());
        assertEquals(4, sign.get("Rating").getAsInt());
        assertTrue(served(sign.get("FileName").getAsString()).length > 0);
        // N in the local photo's upload flag shows the app no longer treats the file as waiting to
        // be uploaded.
        assertEquals("N", db().getJobPhotoDao().load(photo.get("JobPhotoGUID").getAsString()).getFileNeedUpload());
        assertEquals("Fix the printer", db().getJobDao().load(guid).getJobDetail());

        // Page 0 is the Clock tab and page 1 the Calendar tab, and each lists the new job as its
        // first row.
        assertEquals("Fix the printer", jobDetailShown(main, 0));
        assertEquals("Fix the printer", jobDetailShown(main, 1));
    }

    /**
     * Saving with an empty detail must put the required-field error on the detail box, keep the
     * screen open and send no Job row.
     */
    @Test
    public void aJobWithoutDetailIsNotSent() throws Exception {
        JobActivity job = openNewJobFromClockTab((MainActivity) loginAs("staff", "staff123"));
        shadowOf(job).clickMenuItem(R.id.action_save);
        // Lets the posted validation work run before the error is read.
        settle();
        assertEquals(job.getString(R.string.error_message_required), ((EditText) job.findViewById(R.id.etDetail)).getError().toString());
        assertFalse(job.isFinishing());
        assertTrue(BackendServer.rows("Job").isEmpty());
    }

    /**
     * Saves a job with one photo, reopens it from its Clock row, changes the text, deletes that
     * photo and adds another. The server keeps a single Job row that is updated in place, plus two
     * photo rows, with the first one flagged deleted rather than removed.
     */
    @Test
    public void editingAJobFromItsRowUpdatesItAndItsPhotos() throws Exception {
        MainActivity main = (MainActivity) loginAs("staff", "staff123");
        JobActivity job = openNewJobFromClockTab(main);
        ((EditText) job.findViewById(R.id.etDetail)).setText("Fix the printer");
        addPhoto(job);
        shadowOf(job).clickMenuItem(R.id.action_save);
        waitFor("the job screen to close", job::isFinishing);
        // Kept so the loop below can tell the deleted original photo from the new one.
        String firstPhoto = BackendServer.rows("JobPhoto").get(0).get("JobPhotoGUID").getAsString();

        // The tap goes to the row's lyt_parent layout, which is what opens the editor.
        row(fragment(main, ClockCheckFragment.class).getView().findViewById(R.id.recyclerViewJob), 0)
                .findViewById(R.id.lyt_parent).performClick();
        job = (JobActivity) followActivity(waitForStarted(JobActivity.class));
        // The edit title, rather than the new-job title, shows that the screen loaded the existing
        // job.
        assertEquals(job.getString(R.string.edit_job), job.getSupportActionBar().getTitle());
        ((EditText) job.findViewById(R.id.etDetail)).setText("Fix the printer and the fax");
        row(job.findViewById(R.id.rcvPhoto), 0).findViewById(R.id.btnDelete).performClick();
        // Deleting a photo first asks for confirmation in ConfirmDialog.
        confirm(job, "ConfirmDialog");
        addPhoto(job);
        shadowOf(job).clickMenuItem(R.id.action_save);
        waitFor("the job screen to close", job::isFinishing);

        // Still one Job row, so the edit updated the same GUID instead of adding a row.
        assertEquals(1, BackendServer.rows("Job").size());
        assertEquals("Fix the printer and the fax", BackendServer.rows("Job").get(0).get("JobDetail").getAsString());
        List<JsonObject> photos = BackendServer.rows("JobPhoto");
        assertEquals(2, photos.size());
        for (JsonObject p : photos) {
            // The original photo must be flagged Y; any other row must be N and must be served
            // with content.
            boolean first = p.get("JobPhotoGUID").getAsString().equals(firstPhoto);
            assertEquals(first ? "Y" : "N", p.get("IsDeleted").getAsString());
            if (!first) assertTrue(served(p.get("FileName").getAsString()).length > 0);
        }
        assertEquals("Fix the printer and the fax", jobDetailShown(main, 0));
    }

    /**
     * Adds a job from the Calendar tab's FAB menu and deletes it from its Calendar row: the server
     * row is flagged IsDeleted Y and the Calendar list empties.
     */
    @Test
    public void aJobAddedFromTheCalendarMenuIsDeletedFromItsRow() throws Exception {
        MainActivity main = (MainActivity) loginAs("staff", "staff123");
        CalendarFragment calendar = fragment(main, CalendarFragment.class);
        // On the Calendar page the FAB opens a menu, and its add-job entry starts the job screen.
        showPage(main, 1);
        main.fab.performClick();
        main.lytFabMenuAddJob.performClick();
        JobActivity job = (JobActivity) followActivity(waitForStarted(JobActivity.class));
        ((EditText) job.findViewById(R.id.etDetail)).setText("Visit the client");
        shadowOf(job).clickMenuItem(R.id.action_save);
        waitFor("the job screen to close", job::isFinishing);
        assertEquals("Visit the client", jobDetailShown(main, 1));

        row(calendar.getView().findViewById(R.id.recyclerViewJob), 0).findViewById(R.id.lyt_parent).performClick();
        job = (JobActivity) followActivity(waitForStarted(JobActivity.class));
        shadowOf(job).clickMenuItem(R.id.action_delete);
        confirm(job, "ConfirmDialog");
        waitFor("the job screen to close", job::isFinishing);

        assertEquals("Y", BackendServer.rows("Job").get(0).get("IsDeleted").getAsString());
        // The list refresh is posted, so the looper runs before the count is read.
        settle();
        assertEquals(0, ((RecyclerView) calendar.getView().findViewById(R.id.recyclerViewJob)).getAdapter().getItemCount());
    }

    /**
     * Opens an assigned task from the Clock tab. Choosing a location under the clock-in row
     * creates the server Job without any save, and the clock-out row completes that same row. A
     * second clock-in shows an alert instead of adding a row.
     */
    @Test
    public void anAssignedTaskIsClockedInAndOutAtOnceAndOnlyOnce() throws Exception {
        MainActivity main = (MainActivity) loginAs("staff", "staff123");
        RecyclerView tasks = fragment(main, ClockCheckFragment.class).getView().findViewById(R.id.recyclerViewAssignJob);
        // Two assigned tasks are listed for the staff user, and row 0 is the one the clock-in
        // reports as TaskID 1.
        assertEquals(2, tasks.getAdapter().getItemCount());
        row(tasks, 0).findViewById(R.id.lyt_parent).performClick();
        JobActivity job = (JobActivity) followActivity(waitForStarted(JobActivity.class));
        assertEquals("Count the stock at the warehouse", text(job, R.id.etDetail));
        assertEquals("Bring the scanner", text(job, R.id.tvRemark));

        chooseLocation(job, R.id.lyt_in);
        // The clock-in is sent as soon as the location comes back, so the test polls the server
        // for the row.
        waitFor("the clock-in", () -> BackendServer.rows("Job").size() == 1);
        JsonObject in = BackendServer.rows("Job").get(0);
        assertEquals(1, in.get("TaskID").getAsInt());
        assertEquals(2, in.get("SourceType").getAsInt());
        assertEquals(3, in.get("CheckInLocationID").getAsInt());
        assertEquals(2, in.get("JobStatus").getAsInt());
        assertTrue(in.has("CheckInTime"));
        // The local copy can land after the server row, hence a separate wait before reading it.
        waitFor("the local copy", () -> db().getJobDao().load(in.get("JobGUID").getAsString()) != null);
        assertEquals("Chatuchak Warehouse (client)", text(job, R.id.tvLocationClockIn));

        chooseLocation(job, R.id.lyt_out);
        waitFor("the clock-out", () -> BackendServer.rows("Job").get(0).has("CheckOutTime"));
        // This object is used only for its GUID; the checks below reload the row because this copy
        // may predate the clock-out.
        Job local = db().getJobDao().load(in.get("JobGUID").getAsString());
        waitFor("the local clock-out", () -> db().getJobDao().load(local.getJobGuid()).getCheckOutTime() != null);
        assertNotNull(db().getJobDao().load(local.getJobGuid()).getCheckInTime());
        // The clock-out updated the existing row rather than adding a second one.
        assertEquals(1, BackendServer.rows("Job").size());

        chooseLocation(job, R.id.lyt_in);
        // A second clock-in on the same task is refused with this alert.
        assertEquals("This job is already checked in.", dialogText(job, "AlertDialog"));
    }

    /**
     * With over-distance clock-in set to not allowed, a location far from the device is refused
     * inside the selection screen. The device stands at latitude 13.8121 while the factory is
     * moved to -13.6680, about 27.5 degrees of latitude apart, or roughly 3,000 km.
     */
    @Test
    public void aTaskIsNotClockedInFromAFarPlaceSouthOfTheEquatorWhenTheSettingForbidsIt() throws Exception {
        BackendServer.update("UserEnvironment", 4, "EnvValue", "3"); // JobCheckInOverDistanceBehavior: not allowed
        BackendServer.update("MasLocation", 4, "Latitude", "-13.6680"); // Bang Na Factory, mirrored south
        MainActivity main = (MainActivity) loginAs("staff", "staff123");
        row(fragment(main, ClockCheckFragment.class).getView().findViewById(R.id.recyclerViewAssignJob), 0).findViewById(R.id.lyt_parent).performClick();
        JobActivity job = (JobActivity) followActivity(waitForStarted(JobActivity.class));
        standAt(13.8121, 100.5531);
        job.findViewById(R.id.lyt_in).performClick();
        Activity select = followActivity(waitForStarted(SelectLocationActivity.class));
        // The position is set again once the selection screen has started, as chooseLocation also
        // does.
        standAt(13.8121, 100.5531);
        // The factory row is found by its name because, unlike the device's own location, it is
        // not the first row.
        for (View v : rows(select.findViewById(R.id.recyclerView)))
            if (text(v, R.id.tvLocationName).equals("Bang Na Factory (client)")) v.performClick();
        confirm(select, "ConfirmDialog");
        assertEquals(select.getString(R.string.disallow_clockcheck_because_too_far), dialogText(select, "AlertDialog"));
        // The selection screen stays open, so no location is handed back to the job.
        assertFalse(select.isFinishing());
    }

    /**
     * An assigned-task row on the Calendar tab opens the preview screen, which shows the task's
     * detail, project, location, code, status New and remark, plus a due-date range.
     */
    @Test
    public void aTaskRowOfTheCalendarOpensItsPreview() throws Exception {
        MainActivity main = (MainActivity) loginAs("staff", "staff123");
        CalendarFragment calendar = fragment(main, CalendarFragment.class);
        showPage(main, 1);
        row(calendar.getView().findViewById(R.id.recyclerViewAssignJob), 0).findViewById(R.id.lyt_parent).performClick();
        Activity preview = followActivity(waitForStarted(PreviewJobActivity.class));
        assertEquals("Count the stock at the warehouse", text(preview, R.id.etDetail));
        assertEquals("Warehouse audit", text(preview, R.id.tvProjectValue));
        assertEquals("Chatuchak Warehouse (client)", text(preview, R.id.tvLocationValue));
        assertEquals("T-1001", text(preview, R.id.etJobCode));
        assertEquals("New", text(preview, R.id.tvStatus));
        assertEquals("Bring the scanner", text(preview, R.id.tvRemark));
        // Only the range's separator is checked, since the due dates themselves are not fixed
        // here.
        assertTrue(text(preview, R.id.tvDueDate).contains(" - "));
    }

    /**
     * Direct API calls under two sign-ins: staff creates a job, and the manager can then neither
     * update it nor attach a photo to it. Afterwards the server row still holds the staff's detail
     * and there is no photo row.
     */
    @Test
    public void theServerKeepsAJobAndItsFilesToItsOwner() throws Exception {
        signIn("staff", "staff123");
        Job job = new Job();
        job.setJobGuid("job-of-staff");
        job.setJobDetail("Fix the printer");
        // createJob is given only a GUID and a detail; SUCCESS confirms the staff session reached
        // the call.
        assertEquals(enumSyncErrorCode.SUCCESS, api().createJob(gson(job)).execute().body().getResultDao().getErrorCode());

        signIn("manager", "manager123");
        job.setJobDetail("Taken over");
        assertEquals("The job belongs to someone else.", api().updateJob(gson(job)).execute().body().getResultDao().getErrorDetail());
        // The photo is sent with a null file part and only the JSON part; for the manager the
        // reply is job-not-found even though the staff's job exists.
        JobPhoto photo = new JobPhoto("photo-1");
        photo.setJobGuid("job-of-staff");
        RequestBody json = RequestBody.create(MediaType.parse("multipart/form-data"), gson(photo));
        assertEquals("The job was not found; save the job first.",
                api().createJobPhoto(null, json).execute().body().getResultDao().getErrorDetail());
        // Neither refused call changed the server.
        assertEquals("Fix the printer", BackendServer.rows("Job").get(0).get("JobDetail").getAsString());
        assertTrue(BackendServer.rows("JobPhoto").isEmpty());
    }

    // region helpers

    private static String gson(Object o) {
        // Serializes with the app's own Gson, so field names and date formats match what the app
        // itself sends.
        return HttpManager.getInstance().getGson().toJson(o);
    }

    /** Signs in through the API alone and sends the session's token from now on. */
    private static void signIn(String user, String password) throws Exception {
        // The token from preLogin is stored first and createService is called after it, the order
        // that the later api() calls rely on.
        PreferenceManager.getInstance().setToken(api().preLogin(user, password, "token-" + user, "Robolectric", "1.47", "420")
                .execute().body().getLoginDataDao().getToken());
        HttpManager.getInstance().createService();
    }

    /** Runs the main looper's due work and lets its clock move, so views get laid out. */
    private static void settle() {
        // idleFor runs the queued tasks and also moves the shadow clock 100 ms, so posts delayed
        // by up to that much run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // RecyclerView lays out its children lazily, so the looper is run on each poll until a
        // child exists at that index. getChildAt then returns a laid-out view, which matches the
        // adapter position only while the list is not scrolled.
        waitFor("row " + position, () -> {
            settle();
            return list.getChildCount() > position;
        });
        return list.getChildAt(position);
    }

    private static void showPage(MainActivity main, int page) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(page);
        settle();
    }

    /** The detail of the first job row of the Clock (0) or Calendar (1) tab. */
    private static String jobDetailShown(MainActivity main, int page) throws Exception {
        // The page is shown first so that its fragment's list has been laid out before the row is
        // read.
        showPage(main, page);
        Fragment tab = page == 0 ? fragment(main, ClockCheckFragment.class) : fragment(main, CalendarFragment.class);
        return ((TextView) row(tab.getView().findViewById(R.id.recyclerViewJob), 0).findViewById(R.id.tvJobDetail)).getText().toString();
    }

    private static JobActivity openNewJobFromClockTab(MainActivity main) throws Exception {
        // On the Clock page the FAB starts the job screen directly, whereas the Calendar page goes
        // through a menu.
        main.fab.performClick();
        return (JobActivity) followActivity(waitForStarted(JobActivity.class));
    }

    /** Hands the caller what the activity it started (and the test followed) returned. */
    private static void answer(Activity caller, Intent request, Activity started) {
        // Robolectric does not pass results between activities by itself, so the finished child's
        // code and Intent are delivered to the caller under the original request.
        shadowOf(caller).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        settle();
    }

    /**
     * Taps the row that opens SelectLocationActivity, chooses the nearest location (confirming when asked) and returns.
     * The device stands at Chatuchak Warehouse (location 3), so it is the nearest and first in the list.
     */
    private static void chooseLocation(JobActivity job, int rowId) throws Exception {
        // The position is set before the tap and again after the selection screen opens, so
        // whichever screen reads it gets Chatuchak Warehouse.
        standAt(13.8121, 100.5531);
        job.findViewById(rowId).performClick();
        Intent request = waitForStarted(SelectLocationActivity.class);
        AppCompatActivity select = (AppCompatActivity) followActivity(request);
        standAt(13.8121, 100.5531);
        row(select.findViewById(R.id.recyclerView), 0).performClick();
        settle();
        // The test confirms only when a ConfirmDialog has actually appeared, because choosing a
        // location does not always ask.
        if (fm(select).findFragmentByTag("ConfirmDialog") != null) confirm(select, "ConfirmDialog");
        answer(job, request, select);
    }

    /** The date picker (today), then the time picker it opens, answering the job screen as they do. */
    private static void pickTime(JobActivity job, int rowId, String tag, int hour, int minute) throws Exception {
        // The form fragment has the onDateSet and onTimeSet callbacks, so the test calls them
        // directly instead of tapping the pickers.
        JobFragment screen = (JobFragment) fm(job).findFragmentById(R.id.contentContainer);
        job.findViewById(rowId).performClick();
        settle();
        // The date is always today, so only the hour and minute vary between calls.
        Calendar today = Calendar.getInstance();
        // The date dialog is tagged tag_date. Answering it opens the time dialog tagged tag_time,
        // which is why settle() runs before that second lookup.
        screen.onDateSet((CalendarDatePickerDialogFragment) dialog(job, tag + "_date"),
                today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        settle();
        screen.onTimeSet((RadialTimePickerDialogFragment) dialog(job, tag + "_time"), hour, minute);
    }

    /** The FAB's "add image": the test answers the picker as the gallery does, with the Uri of an image file. */
    private static void addPhoto(JobActivity job) throws Exception {
        job.findViewById(R.id.fab).performClick();
        job.findViewById(R.id.lytFabMenuAddImage).performClick();
        // The picker Intent is taken without launching anything, and receiveResult then hands back
        // a file Uri the way a gallery would.
        Intent picker = shadowOf(job).getNextStartedActivityForResult().intent;
        // A 40 by 30 blue JPEG in a temp file gives the app real image bytes to copy and upload.
        File image = File.createTempFile("gallery", ".jpg");
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(image)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(job).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        settle();
    }

    /** The FAB's "add signature": draws a stroke on the pad, saves, and rates. Returns the PNG the pad returned. */
    private static byte[] addSignature(JobActivity job, int stars) throws Exception {
        job.findViewById(R.id.fab).performClick();
        job.findViewById(R.id.lytFabMenuAddSignature).performClick();
        Intent request = waitForStarted(JobSignActivity.class);
        JobSignActivity sign = (JobSignActivity) followActivity(request);
        View pad = ((ViewGroup) sign.findViewById(R.id.contentContainer)).getChildAt(0);
        // All three events share one timestamp, and together they make a single stroke through
        // (20,20), (120,60) and (200,30).
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 120, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 30, 0));
        // Saving sets the pad's result, answer() relays it to the job screen, and the rating
        // dialog is then looked up there.
        shadowOf(sign).clickMenuItem(R.id.action_save);
        answer(job, request, sign);
        PickRatingDialog rating = dialog(job, "Dialog");
        ((RatingBar) rating.getView().findViewById(R.id.rbRating)).setRating(stars);
        rating.getView().findViewById(R.id.btnSubmit).performClick();
        settle();
        // Read from the finished signature screen's result: the same extra the job screen
        // received.
        return shadowOf(sign).getResultIntent().getByteArrayExtra(JobSignActivity.EXTRA_JOB_SIGN_BITMAP);
    }

    // endregion
}
