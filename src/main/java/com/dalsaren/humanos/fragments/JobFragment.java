/*
 * Drives the screen for creating, editing or deleting one job record, which is either a standalone
 * job or the job tied to a task for today's date. onCreate reads the task and job from the
 * arguments, and initData decides whether the job is new and seeds the from and to times.
 * onCreateView then finds the views, loads stored data through bindDataFromModel and bindData, and
 * builds the photo and signature lists. Picks made in other activities and dialogs come back
 * through onActivityResult, onDateSet and onTimeSet and are kept in the mSelected fields. Saving
 * validates, copies those fields into mJob with prepareSubmitData, then submitAll sends the job,
 * each photo and each signature in that order before finishing the activity. The clock-in and
 * clock-out rows send their own request through submitClockCheck as soon as a location is picked.
 */
package com.dalsaren.humanos.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.ChooseProjectActivity;
import com.dalsaren.humanos.activities.SelectLocationActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumCheckTimeType;
import com.dalsaren.humanos.constants.enumJobStatus;
import com.dalsaren.humanos.constants.enumLocalChangedType;
import com.dalsaren.humanos.constants.enumSourceType;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.DaoSession;
import com.dalsaren.humanos.databases.Job;
import com.dalsaren.humanos.databases.JobPhoto;
import com.dalsaren.humanos.databases.JobSign;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.databases.MasProject;
import com.dalsaren.humanos.databases.Task;
import com.dalsaren.humanos.databases.UserEnvironment;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.ImagePicker;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ObservableHttpResponse;
import com.dalsaren.humanos.models.result.ResultJobDao;
import com.dalsaren.humanos.models.result.ResultJobPhotoDao;
import com.dalsaren.humanos.models.result.ResultJobSignDao;
import com.dalsaren.humanos.views.adapters.JobPhotoListAdapter;
import com.dalsaren.humanos.views.adapters.JobSignListAdapter;
import com.dalsaren.humanos.views.widgets.ClockCheckCustomView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for both picker dialogs; onDateSet and onTimeSet tell the from and to
 * pickers apart only by the dialog tag.
 */
public class JobFragment extends Fragment implements RadialTimePickerDialogFragment.OnTimeSetListener,
        CalendarDatePickerDialogFragment.OnDateSetListener {

    /**
     * Captured once when the fragment object is built. initData and bindDataFromModel both pass it
     * to DBUtils.getJobCreatedByTask, while submitClockCheck reads a fresh Utils.getToday() for
     * the same lookup.
     */
    private Calendar today = Utils.getToday();
    // request code from start select activity for result
    private static final int REQUEST_CODE_SELECT_PROJECT = 1;
    /**
     * Each code must stay distinct because onActivityResult routes results by this value alone.
     * The job-location, clock-in and clock-out picks all open SelectLocationActivity and differ
     * only by their code and the extra they read back.
     */
    private static final int REQUEST_CODE_SELECT_LOCATION = 2;
    private static final int REQUEST_CODE_SELECT_LOCATION_CLOCK_IN = 6;
    private static final int REQUEST_CODE_SELECT_LOCATION_CLOCK_OUT = 7;
    /**
     * For this code onActivityResult reads the drawn signature as a byte-array extra; for the
     * snapshot code it reads the photo through ImagePicker.
     */
    private static final int REQUEST_CODE_DRAW_SIGNATURE = 4;
    private static final int REQUEST_CODE_SNAPSHOT = 8;

    // tags of the date and time picker dialogs
    private static final String FRAG_TAG_FROM_DATE_PICKER = "from_date";
    /**
     * onDateSet and onTimeSet compare the shown dialog's tag with these values to decide whether
     * the from or the to time changes, so each must be passed to show() and stay distinct.
     */
    private static final String FRAG_TAG_FROM_TIME_PICKER = "from_time";
    private static final String FRAG_TAG_TO_DATE_PICKER = "to_date";
    private static final String FRAG_TAG_TO_TIME_PICKER = "to_time";


    /**
     * Non-null when the screen was opened for a task; most methods branch on this before anything
     * else.
     */
    private Task mTask;
    /**
     * Must be non-null in every path. bindDataFromModel may swap it for the stored job found for
     * the task, and its guid keys the photos, signatures and update event.
     */
    private Job mJob;//kept for use and save instance state
    /**
     * Chooses createJob over updateJob in getJobRequestObservable and hides the delete menu item.
     * It is cleared once the server accepts the job in submitAll or submitClockCheck.
     */
    private boolean mIsNewJob;

    /**
     * Selections shown in the project and location rows. prepareSubmitData writes their ids to
     * mJob only when they are non-null, so a row never picked keeps the job's existing id.
     */
    private MasProject mSelectedProject;
    private MasLocation mSelectedLocation;
    /**
     * Set from the clock-in and clock-out location picks or loaded from the job.
     * fullFillLocationItem refuses the clock request when the matching one is null or has id 0.
     */
    private MasLocation mSelectedLocationForClockIn;
    private MasLocation mSelectedLocationForClockOut;
    /**
     * Working copies of the start and end shown on screen; mJob's start and end follow them only
     * in onTimeSet and in prepareSubmitData.
     */
    private Calendar mSelectedFromTime;
    private Calendar mSelectedToTime;
    /**
     * Status sent with the job. It is set by bindData, changed by the status dialog, and forced to
     * Success in prepareSubmitData when the status row is configured hidden.
     */
    private enumJobStatus mJobStatus;
    /**
     * These lists are the same objects the adapters display and that submitAll iterates. Entries
     * marked for deletion stay in them with a DELETE change type rather than being removed.
     */
    private ArrayList<JobPhoto> mJobPhotoList;
    private ArrayList<JobSign> mJobSignList;
    private JobPhotoListAdapter mAdapterPhoto;//use for displaying photo preview
    private JobSignListAdapter mAdapterSignature;//use for displaying signature preview

    /**
     * Rebuilt on every clock request in submitClockCheck and filled with location data by
     * fullFillLocationItem before it is serialized.
     */
    private Job job4ClockCheck;

    //declare view item
    private EditText etDetail;
    private EditText etJobCode;
    private EditText etNote;
    private TextView tvProjectName;
    private TextView tvProjectValue;
    private TextView tvProjectNameEmpty;
    private TextView tvLocationValue;
    private TextView tvLocationName;

    private TextView tvFromTime;
    private TextView tvToTime;
    private TextView tvDueDate;
    private TextView tvStatus;
    private TextView tvRemark;
    private TextView tvLocationClockIn;
    private TextView tvLocationClockOut;
    private TextView tvTimeClockIn;
    private TextView tvTimeClockOut;
    /**
     * Takes focus in onResume so the detail field does not start focused.
     */
    private LinearLayout lyt_parent;
    private LinearLayout lyt_detail;
    private LinearLayout lyt_project;
    private LinearLayout lyt_location;
    private LinearLayout lyt_from_time;
    private LinearLayout lyt_to_time;
    private LinearLayout lyt_due_date;
    private LinearLayout lyt_status;
    private LinearLayout lyt_in;
    private LinearLayout lyt_out;
    private LinearLayout lyt_remark;
    private LinearLayout lyt_job_code;
    private LinearLayout lyt_note;
    private LinearLayout lyt_picture_sign;
    /**
     * The clock-in and clock-out rows and their labels are looked up inside this view rather than
     * the root.
     */
    private ClockCheckCustomView cvClockCheck;

    // RecycleView works as a list to show photos and signatures
    private RecyclerView rcvPhoto;
    private RecyclerView rcvSignature;

    /**
     * Created in initInstances, shown for the whole of submitAll, and dismissed on error, on
     * completion or on destroy.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Device position returned with a clock location pick; its latitude and longitude are copied
     * as strings into the clock request.
     */
    private Location mCurrentLocation;

    // use this fragment both start by myTask and myJob.
    //so param Task is considerated as an incompleted Job.
    public static JobFragment newInstance(Task task, Job job) {
        // Either argument may describe what to show, but the job must not be null even when a task
        // is passed, because initData, initInstances and prepareSubmitData dereference it
        // directly. A job whose guid is null or empty is treated as new.
        JobFragment fragment = new JobFragment();
        Bundle args = new Bundle();
        args.putParcelable("TASK", task);
        args.putParcelable("JOB", job);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so all starting
     * state has to come from the arguments bundle set in newInstance.
     */
    public JobFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read again whenever the fragment is recreated, so initData first runs on
        // the argument job, and restoreInstanceState swaps in the saved one afterwards.
        mTask = getArguments().getParcelable("TASK");
        mJob = getArguments().getParcelable("JOB");

        // Fresh calendars are needed before initData because its existing-job branches call
        // setTimeInMillis on them instead of replacing them.
        mSelectedFromTime = Calendar.getInstance(TimeZone.getDefault());
        mSelectedToTime = Calendar.getInstance(TimeZone.getDefault());
        initData();

    }

    /**
     * With a task, the stored job for that task and today decides the case. If none is found, the
     * argument job becomes a new job. If one is found, the times come from it, although mJob
     * itself is only swapped for it later in bindDataFromModel. Without a task, the job is new
     * exactly when its guid is null or empty. A new job, or a missing start or end, gets a slot at
     * the current hour: at 14:35 that is 14:00 to 15:00 on the job's date.
     */
    private void initData() {
        if (mTask != null) { // init for new task
            Job job = DBUtils.getJobCreatedByTask(mTask.getTaskId(), today);
            if (job == null) {
                mIsNewJob = true;
                initNewJob();
                mSelectedFromTime = Utils.makeTime(mJob.getOnDate(), Utils.getCurrentHour(), 0);
                mSelectedToTime = Utils.makeTime(mJob.getOnDate(), Utils.getCurrentHour() + 1, 0);
            } else {
                mIsNewJob = false;
                if (job.getStartTime() != null)
                    mSelectedFromTime.setTimeInMillis(job.getStartTime().getTime());
                else
                    mSelectedFromTime = Utils.makeTime(job.getOnDate(), Utils.getCurrentHour(), 0);
                if (job.getEndTime() != null)
                    mSelectedToTime.setTimeInMillis(job.getEndTime().getTime());
                else
                    mSelectedToTime = Utils.makeTime(job.getOnDate(), Utils.getCurrentHour() + 1, 0);
            }
        } else { // init for new job or existing job detail
            // An empty guid is the only marker of a new standalone job; initNewJob then gives it
            // one.
            mIsNewJob = Utils.isStringNullOrEmpty(mJob.getJobGuid());
            if (mIsNewJob) {
                initNewJob();
                mSelectedFromTime = Utils.makeTime(mJob.getOnDate(), Utils.getCurrentHour(), 0);
                mSelectedToTime = Utils.makeTime(mJob.getOnDate(), Utils.getCurrentHour() + 1, 0);
            } else {
                if (mJob.getStartTime() != null)
                    mSelectedFromTime.setTimeInMillis(mJob.getStartTime().getTime());
                else
                    mSelectedFromTime = Utils.makeTime(mJob.getOnDate(), Utils.getCurrentHour(), 0);
                if (mJob.getEndTime() != null)
                    mSelectedToTime.setTimeInMillis(mJob.getEndTime().getTime());
                else
                    mSelectedToTime = Utils.makeTime(mJob.getOnDate(), Utils.getCurrentHour() + 1, 0);
            }
        }
    }

    /**
     * Gives the job a random UUID, the signed-in user id from PreferenceManager, and the current
     * time as its client creation time. That guid later ties photos, signatures and clock requests
     * to this job.
     */
    private void initNewJob() {
        mJob.setJobGuid(UUID.randomUUID().toString());
        mJob.setUserId(PreferenceManager.getInstance().getUserId());
        mJob.setClientCreateTime(Calendar.getInstance(TimeZone.getDefault()).getTime());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the inflater from attaching the view, since the fragment manager
        // adds the returned root itself.
        View rootView = inflater.inflate(R.layout.fragment_job, container, false);
        initInstances(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus goes to the parent layout first so that clearing the detail field's focus does not
        // hand it to another input. enableFeature runs on every resume, so the configured row
        // visibility is applied again each time the screen returns.
        lyt_parent.requestFocus();
        etDetail.clearFocus();
        enableFeature();
    }

    @Override
    public void onDestroy() {
        // Dismissed before super so a submit still running does not leave its dialog showing after
        // the fragment is destroyed.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Runs from onActivityCreated, after onCreateView has already bound data from the arguments,
     * so these saved values overwrite that first binding. The keys must match those written in
     * onSaveInstanceState. The photo and signature adapters are rebuilt from the saved lists, so
     * unsaved additions and deletion marks survive recreation.
     */
    private void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mTask = savedInstanceState.getParcelable("mTask");
            mJob = savedInstanceState.getParcelable("mJob");
            mIsNewJob = savedInstanceState.getBoolean("mIsNewItem");

            mSelectedProject = savedInstanceState.getParcelable("mSelectedProject");
            mSelectedLocation = savedInstanceState.getParcelable("mSelectedLocation");
            // Calendars are rebuilt in the default time zone from the saved epoch milliseconds.
            mSelectedFromTime = Calendar.getInstance(TimeZone.getDefault());
            mSelectedToTime = Calendar.getInstance(TimeZone.getDefault());
            mSelectedFromTime.setTimeInMillis(savedInstanceState.getLong("mSelectedFromTime"));
            mSelectedToTime.setTimeInMillis(savedInstanceState.getLong("mSelectedToTime"));
            mJobPhotoList = savedInstanceState.getParcelableArrayList("mJobPhotoList");
            mJobSignList = savedInstanceState.getParcelableArrayList("mJobSignList");
            // The time labels are taken from mJob's stored start and end, not from the restored
            // calendars.
            tvFromTime.setText(Utils.getDateString(mJob.getStartTime(), Constant.FullDateAndTime));
            tvToTime.setText(Utils.getDateString(mJob.getEndTime(), Constant.FullDateAndTime));
            if (mSelectedProject != null)
                tvProjectValue.setText(Utils.getBlankIfStringNullOrEmpty(mSelectedProject.getProjectName()));
            if (mSelectedLocation != null)
                tvLocationValue.setText(Utils.getBlankIfStringNullOrEmpty(mSelectedLocation.getLocationText()));
            if (mJob.getCheckInTime() != null)
                tvTimeClockIn.setText(Utils.getDateString(mJob.getCheckInTime(), Constant.TimeFullHourFormat));
            if (mJob.getCheckInLocationId() != null) {
                // The location label is looked up by id in the local database; an id not found
                // there leaves the label as it was bound before.
                DaoSession daoSession =
                        ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession();

                MasLocation masLocation = daoSession.getMasLocationDao().load(mJob.getCheckInLocationId());
                if (masLocation != null)
                    tvLocationClockIn.setText(Utils.getBlankIfStringNullOrEmpty(masLocation.getLocationText()));
            }
            if (mJob.getCheckOutTime() != null)
                tvTimeClockOut.setText(Utils.getDateString(mJob.getCheckOutTime(), Constant.TimeFullHourFormat));
            if (mJob.getCheckOutLocationId() != null) {
                DaoSession daoSession =
                        ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession();

                MasLocation masLocation = daoSession.getMasLocationDao().load(mJob.getCheckOutLocationId());
                if (masLocation != null)
                    tvLocationClockOut.setText(Utils.getBlankIfStringNullOrEmpty(masLocation.getLocationText()));
            }
            setAdapterPhoto(mJobPhotoList);
            setAdapterSignature(mJobSignList);

        }
    }

    /**
     * Start, stop and pause add nothing; state that must outlive the fragment is written only in
     * onSaveInstanceState.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mTask", mTask);
        outState.putParcelable("mJob", mJob);
        // mIsNewJob is stored under the key mIsNewItem, and restoreInstanceState reads it under
        // that same name.
        outState.putBoolean("mIsNewItem", mIsNewJob);

        outState.putParcelable("mSelectedProject", mSelectedProject);
        outState.putParcelable("mSelectedLocation", mSelectedLocation);
        // Calendars are stored as epoch milliseconds and rebuilt in the default zone on restore.
        outState.putLong("mSelectedFromTime", mSelectedFromTime.getTimeInMillis());
        outState.putLong("mSelectedToTime", mSelectedToTime.getTimeInMillis());
        outState.putParcelableArrayList("mJobPhotoList", mJobPhotoList);
        outState.putParcelableArrayList("mJobSignList", mJobSignList);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A null bundle means a first start, where onCreate and onCreateView have already set
        // everything from the arguments.
        super.onActivityCreated(savedInstanceState);

        // Restore the previous serialized activity when screen orientation changes
        if (savedInstanceState != null)
            restoreInstanceState(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Delete is shown only for a job that is not new; both branches on mTask reduce to that
        // rule. bindDataFromModel may already have cleared mIsNewJob when it found a stored job
        // for the task.
        inflater.inflate(R.menu.menu_delete_save, menu);
        if (mTask != null) {
            if (mIsNewJob)
                menu.findItem(R.id.action_delete).setVisible(false);
            else
                menu.findItem(R.id.action_delete).setVisible(true);
        } else if (mIsNewJob)
            menu.findItem(R.id.action_delete).setVisible(false);
        else
            menu.findItem(R.id.action_delete).setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the host activity without saving.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;
            case R.id.action_delete:
                // Deleting marks the job with IsDeleted Y and submits without calling
                // prepareSubmitData, which always sets the flag to N. Photos and signatures are
                // sent as they currently stand.
                ConfirmDialog mConfirmDialog = ConfirmDialog.newInstance(
                        getString(R.string.confirm_delete_job_header),
                        getString(R.string.confirm_delete_job_info),
                        getResources().getColor(R.color.blue_bayoux),
                        getResources().getColor(R.color.red));
                mConfirmDialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult() {
                        mJob.setIsDeleted("Y");
                        submitAll();
                    }
                });
                mConfirmDialog.show(getFragmentManager(), "ConfirmDialog");
                return true;
            case R.id.action_save:
                // When validation fails, the errors are already set on the fields and the item
                // falls through to the superclass, so nothing is submitted.
                if (validateRequiredData()) {
                    prepareSubmitData();
                    submitAll();
                    return true;
                } else {
                    return super.onOptionsItemSelected(item);
                }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored, leaving every field as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SELECT_PROJECT:
                // The extra keys must match what the picker activities put into their result
                // intents.
                mSelectedProject = data.getParcelableExtra("PROJECT");
                if (mSelectedProject != null) {
                    tvProjectValue.setError(null);
                    tvProjectValue.setText(Utils.getBlankIfStringNullOrEmpty(mSelectedProject.getProjectName()));
                }
                break;
            case REQUEST_CODE_SELECT_LOCATION:
                mSelectedLocation = data.getParcelableExtra("CHOSEN_LOCATION");
                if (mSelectedLocation != null) {
                    tvLocationValue.setError(null);
                    tvLocationValue.setText(Utils.getBlankIfStringNullOrEmpty(mSelectedLocation.getLocationText()));
                }
                break;
            case REQUEST_CODE_DRAW_SIGNATURE:
                // The drawn signature arrives as encoded bytes, is decoded, saved to the cache and
                // added as a CREATE entry at the top of the list. createTempSignature returns that
                // entry so the optional rating dialog can set its rating afterwards and refresh
                // the list.
                final byte[] signBytes = data.getByteArrayExtra("JOB_SIGN_BITMAP");
                Bitmap bmpSign = BitmapFactory.decodeByteArray(signBytes, 0, signBytes.length);

                String signPath = Utils.saveBitmapToCache(bmpSign);
                final JobSign sign = createTempSignature(signPath);
                if (Utils.IsShowRatingOnJobDone()) {
                    PickRatingDialog mPickRatingDialog = PickRatingDialog.newInstance();
                    mPickRatingDialog.setOnDialogResultListener(new PickRatingDialog.OnDialogResultListener() {
                        @Override
                        public void onPositiveResult(int rating) {
                            sign.setRating(rating);
                            mAdapterSignature.notifyDataSetChanged();
                        }
                    });
                    mPickRatingDialog.show(getFragmentManager(), "Dialog");
                }
                break;
            case REQUEST_CODE_SNAPSHOT:
                // ImagePicker turns the result into a bitmap, which is cached and listed the same
                // way as a signature but without a rating.
                Bitmap bmpPhoto = ImagePicker.getImageFromResult(getActivity(), requestCode, resultCode, data);
                String photoPath = Utils.saveBitmapToCache(bmpPhoto);
                createTempPhoto(photoPath);
                break;
            case REQUEST_CODE_SELECT_LOCATION_CLOCK_IN:
                // The clock request is sent right after the pick, before the label changes.
                // submitClockCheck shows an error and sends nothing when the picked location is
                // null or has id 0, while the label and arrow tint here change only for a non-null
                // location.
                mSelectedLocationForClockIn = data.getParcelableExtra("OBJ_LOCATION_CLOCK_IN");
                mCurrentLocation = data.getParcelableExtra("CURRENT_LOCATION");
                submitClockCheck(enumCheckTimeType.IN.getValue());
                if (mSelectedLocationForClockIn != null) {
                    tvLocationClockIn.setText(Utils.getBlankIfStringNullOrEmpty(mSelectedLocationForClockIn.getLocationText()));
                    cvClockCheck.ivClockInRightArrow.setColorFilter(getResources().getColor(R.color.blue_bayoux));
                }
                break;
            case REQUEST_CODE_SELECT_LOCATION_CLOCK_OUT:
                // Same flow as clock in, using the clock-out extras and OUT as the check type.
                mSelectedLocationForClockOut = data.getParcelableExtra("OBJ_LOCATION_CLOCK_OUT");
                mCurrentLocation = data.getParcelableExtra("CURRENT_LOCATION");
                submitClockCheck(enumCheckTimeType.OUT.getValue());
                if (mSelectedLocationForClockOut != null) {
                    tvLocationClockOut.setText(Utils.getBlankIfStringNullOrEmpty(mSelectedLocationForClockOut.getLocationText()));
                    cvClockCheck.ivClockOutRightArrow.setColorFilter(getResources().getColor(R.color.blue_bayoux));
                }
                break;
            default:
                break;
        }
    }


    /**
     * Order matters here: bindDataFromModel may replace mJob with the stored job for the task, so
     * the photo and signature lists are loaded afterwards, by the guid of the final mJob. Each
     * list is copied into a new ArrayList that this fragment then owns and adds to. Listeners are
     * attached last, and then enableFeature hides the rows the user settings turn off.
     */
    @SuppressWarnings("ResourceType")
    private void initInstances(View rootView) {
        // Needed so onCreateOptionsMenu is called to add the delete and save items.
        setHasOptionsMenu(true);

        // Init 'View' instance(s) with rootView.findViewById here
        etDetail = rootView.findViewById(R.id.etDetail);
        tvProjectValue = rootView.findViewById(R.id.tvProjectValue);
        tvLocationValue = rootView.findViewById(R.id.tvLocationValue);
        tvProjectName = rootView.findViewById(R.id.tvProjectName);
        tvLocationName = rootView.findViewById(R.id.tvLocationName);
        tvStatus = rootView.findViewById(R.id.tvStatus);
        etJobCode = rootView.findViewById(R.id.etJobCode);
        tvFromTime = rootView.findViewById(R.id.tvFromTime);
        tvToTime = rootView.findViewById(R.id.tvToTime);
        tvDueDate = rootView.findViewById(R.id.tvDueDate);
        etNote = rootView.findViewById(R.id.etNote);
        tvRemark = rootView.findViewById(R.id.tvRemark);

        // LinearLayout
        lyt_parent = rootView.findViewById(R.id.lyt_parent);
        lyt_detail = rootView.findViewById(R.id.lyt_detail);
        lyt_project = rootView.findViewById(R.id.lyt_project);
        lyt_location = rootView.findViewById(R.id.lyt_location);
        lyt_from_time = rootView.findViewById(R.id.lyt_from_time);
        lyt_to_time = rootView.findViewById(R.id.lyt_to_time);
        lyt_due_date = rootView.findViewById(R.id.lyt_due_date);
        lyt_status = rootView.findViewById(R.id.lyt_status);
        lyt_remark = rootView.findViewById(R.id.lyt_remark);
        lyt_job_code = rootView.findViewById(R.id.lyt_job_code);
        lyt_note = rootView.findViewById(R.id.lyt_note);
        lyt_picture_sign = rootView.findViewById(R.id.lyt_picture_sign);

        // Clock custom view
        cvClockCheck = rootView.findViewById(R.id.cv_clock_check);
        lyt_in = cvClockCheck.findViewById(R.id.lyt_in);
        lyt_out = cvClockCheck.findViewById(R.id.lyt_out);
        tvLocationClockIn = cvClockCheck.findViewById(R.id.tvLocationClockIn);
        tvLocationClockOut = cvClockCheck.findViewById(R.id.tvLocationClockOut);
        tvTimeClockIn = cvClockCheck.findViewById(R.id.tvTimeClockIn);
        tvTimeClockOut = cvClockCheck.findViewById(R.id.tvTimeClockOut);

        // Recycle Views
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Each RecyclerView gets its own LinearLayoutManager, since one manager cannot serve two
        // lists at once.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvPhoto = rootView.findViewById(R.id.rcvPhoto);
        rcvPhoto.setLayoutManager(layoutManager);
        rcvPhoto.setHasFixedSize(true);
        rcvPhoto.setItemAnimator(new DefaultItemAnimator());
        rcvPhoto.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rcvSignature = rootView.findViewById(R.id.rcvSignature);
        rcvSignature.setLayoutManager(layoutManager1);
        rcvSignature.setHasFixedSize(true);
        rcvSignature.setItemAnimator(new DefaultItemAnimator());
        rcvSignature.setNestedScrollingEnabled(false);

        mProgressDialog = new ProgressDialog(getContext());

        // GUI config
        bindDataFromModel();
        setAdapterPhoto(new ArrayList<>(DBUtils.getJobPhotos(mJob.getJobGuid())));
        setAdapterSignature(new ArrayList<>(DBUtils.getJobSignatures(mJob.getJobGuid())));

        // Setup any handles to view events here
        lyt_detail.setOnClickListener(clickListener);
        // All row clicks go to one listener, which tells them apart by comparing the view.
        lyt_project.setOnClickListener(clickListener);
        lyt_location.setOnClickListener(clickListener);
        lyt_from_time.setOnClickListener(clickListener);
        lyt_to_time.setOnClickListener(clickListener);
        lyt_status.setOnClickListener(clickListener);
        lyt_in.setOnClickListener(clickListener);
        lyt_out.setOnClickListener(clickListener);
        enableFeature();
    }

    /**
     * Without a task, each selection is loaded from the job only while it is still null, so a
     * selection this instance already holds survives a rebuilt view; remark and due date apply
     * only to tasks and are hidden. With a task, the stored job for today decides. If there is
     * none, the task's own project and location are shown. If there is one, it replaces mJob and
     * is no longer treated as new, so later saves update it.
     */
    private void bindDataFromModel() {
        if (mTask == null) { // display my job detail. Use mJob
            mSelectedProject = mSelectedProject == null ? DBUtils.getProject(mJob) : mSelectedProject;
            mSelectedLocation = mSelectedLocation == null ? DBUtils.getLocation(mJob) : mSelectedLocation;
            mSelectedLocationForClockIn = mSelectedLocationForClockIn == null ? DBUtils.getLocationFromJobClockIn(mJob) : mSelectedLocationForClockIn;
            mSelectedLocationForClockOut = mSelectedLocationForClockOut == null ? DBUtils.getLocationFromJobClockOut(mJob) : mSelectedLocationForClockOut;
            lyt_remark.setVisibility(View.GONE);
            lyt_due_date.setVisibility(View.GONE);
        } else {
            Job job = DBUtils.getJobCreatedByTask(mTask.getTaskId(), today);
            if (job == null) { // display myTask. Use mTask
                mSelectedProject = DBUtils.getProjectFromMyTask(mTask);
                mSelectedLocation = DBUtils.getLocationFromMyTask(mTask);
            } else { // display myJob created from myTask. Use job
                mIsNewJob = false;
                mJob = job;
                mSelectedProject = DBUtils.getProject(mJob);
                mSelectedLocation = DBUtils.getLocation(mJob);
                mSelectedLocationForClockIn = DBUtils.getLocationFromJobClockIn(mJob);
                mSelectedLocationForClockOut = DBUtils.getLocationFromJobClockOut(mJob);
            }
        }

        bindData();
    }

    /**
     * Four cases fill the views. A new job from a task takes detail, code, project and location
     * from the task and shows a dash for both times. An existing job from a task reads mJob. A new
     * standalone job shows only its status and any times already on mJob. An existing standalone
     * job reads everything from mJob. A dash in a time label means no time was chosen, and
     * prepareSubmitData checks for it before writing start, end or hours.
     */
    private void bindData() {
        if (mTask != null) {
            if (mIsNewJob) {//Create new job by task
                etDetail.setText(Utils.getBlankIfStringNullOrEmpty(mTask.getJobDetail()));
                etJobCode.setText(Utils.getBlankIfStringNullOrEmpty(mTask.getJobCode()));

                if (mSelectedProject != null)
                    tvProjectValue.setText(Utils.getBlankIfStringNullOrEmpty(mSelectedProject.getProjectName()));
                if (mSelectedLocation != null)
                    tvLocationValue.setText(Utils.getBlankIfStringNullOrEmpty(mSelectedLocation.getLocationText()));

                tvFromTime.setText("-");
                tvToTime.setText("-");
            } else { // existing job created by task
                etDetail.setText(Utils.getBlankIfStringNullOrEmpty(mJob.getJobDetail()));

                if (mSelectedProject != null)
                    tvProjectValue.setText(Utils.getBlankIfStringNullOrEmpty(mSelectedProject.getProjectName()));
                if (mSelectedLocation != null)
                    tvLocationValue.setText(Utils.getBlankIfStringNullOrEmpty(mSelectedLocation.getLocationText()));
                etJobCode.setText(Utils.getBlankIfStringNullOrEmpty(mJob.getJobCode()));
                tvFromTime.setText(Utils.getDateString(mJob.getStartTime(), Constant.FullDateAndTime));
                tvToTime.setText(Utils.getDateString(mJob.getEndTime(), Constant.FullDateAndTime));

                // Here the clock labels are filled only when both the time and the location id
                // exist, unlike the standalone branch below, which fills each one on its own.
                if (mJob.getCheckInTime() != null && mJob.getCheckInLocationId() != null) {
                    DaoSession daoSession = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession();
                    MasLocation masLocation = daoSession.getMasLocationDao().load(mJob.getCheckInLocationId());
                    if (masLocation != null)
                        tvLocationClockIn.setText(Utils.getBlankIfStringNullOrEmpty(masLocation.getLocationText()));
                    tvTimeClockIn.setText(Utils.getDateString(mJob.getCheckInTime(), Constant.TimeFullHourFormat));
                }
                if (mJob.getCheckOutTime() != null && mJob.getCheckOutLocationId() != null) {
                    DaoSession daoSession = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession();
                    MasLocation masLocation = daoSession.getMasLocationDao().load(mJob.getCheckOutLocationId());
                    if (masLocation != null)
                        tvLocationClockOut.setText(Utils.getBlankIfStringNullOrEmpty(masLocation.getLocationText()));
                    tvTimeClockOut.setText(Utils.getDateString(mJob.getCheckOutTime(), Constant.TimeFullHourFormat));
                }
            }
            // The due date shows the task's start, the end, or "start - end". With neither, the
            // no_time text is shown.
            String dueDate = "";
            if (mTask.getStartTime() != null)
                dueDate = Utils.getDateString(mTask.getStartTime(), Constant.FullDateFormatDMY);
            if (mTask.getEndTime() != null)
                dueDate = (dueDate.length() == 0 ? "" : dueDate + " - ") + Utils.getDateString(mTask.getEndTime(), Constant.FullDateFormatDMY);
            if (dueDate.length() == 0) {
                dueDate = Contextor.getInstance().getContext().getString(R.string.no_time);
            }
            tvDueDate.setText(Utils.getBlankIfStringNullOrEmpty(dueDate));
            // The task status is mapped through getJobStatus, so an unknown value shows as New.
            tvStatus.setText(getJobStatus(mTask.getJobStatus()).getName());
            tvRemark.setText(Utils.getBlankIfStringNullOrEmpty(mTask.getRemark()));
            etNote.setText(Utils.getBlankIfStringNullOrEmpty(mJob.getNote()));
            mJobStatus = getJobStatus(mTask.getJobStatus());
        } else if (mIsNewJob) { // new job
            // A new standalone job always starts as New.
            mJobStatus = enumJobStatus.New;
            tvStatus.setText(mJobStatus.getName());
            if (mJob.getStartTime() != null)
                tvFromTime.setText(Utils.getDateString(mJob.getStartTime(), Constant.FullDateAndTime));
            else
                tvFromTime.setText("-");
            if (mJob.getEndTime() != null)
                tvToTime.setText(Utils.getDateString(mJob.getEndTime(), Constant.FullDateAndTime));
            else
                tvToTime.setText("-");
        } else { // existing job
            mJobStatus = getJobStatus(mJob.getJobStatus());
            etDetail.setText(Utils.getBlankIfStringNullOrEmpty(mJob.getJobDetail()));
            tvFromTime.setText(Utils.getDateString(mJob.getStartTime(), Constant.FullDateAndTime));
            tvToTime.setText(Utils.getDateString(mJob.getEndTime(), Constant.FullDateAndTime));
            tvStatus.setText(getJobStatus(mJob.getJobStatus()).getName());
            etJobCode.setText(Utils.getBlankIfStringNullOrEmpty(mJob.getJobCode()));
            etNote.setText(Utils.getBlankIfStringNullOrEmpty(mJob.getNote()));

            if (mSelectedProject != null)
                tvProjectValue.setText(Utils.getBlankIfStringNullOrEmpty(mSelectedProject.getProjectName()));
            if (mSelectedLocation != null)
                tvLocationValue.setText(Utils.getBlankIfStringNullOrEmpty(mSelectedLocation.getLocationText()));

            if (mJob.getCheckInTime() != null)
                tvTimeClockIn.setText(Utils.getDateString(mJob.getCheckInTime(), Constant.TimeFullHourFormat));
            if (mJob.getCheckInLocationId() != null) {
                DaoSession daoSession = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession();
                MasLocation masLocation = daoSession.getMasLocationDao().load(mJob.getCheckInLocationId());
                if (masLocation != null)
                    tvLocationClockIn.setText(Utils.getBlankIfStringNullOrEmpty(masLocation.getLocationText()));
            }
            if (mJob.getCheckOutTime() != null)
                tvTimeClockOut.setText(Utils.getDateString(mJob.getCheckOutTime(), Constant.TimeFullHourFormat));
            if (mJob.getCheckOutLocationId() != null) {
                DaoSession daoSession = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession();
                MasLocation masLocation = daoSession.getMasLocationDao().load(mJob.getCheckOutLocationId());
                if (masLocation != null)
                    tvLocationClockOut.setText(Utils.getBlankIfStringNullOrEmpty(masLocation.getLocationText()));
            }
        }

    }

    /**
     * Scans every constant but considers only those with a value above NA's, and returns the one
     * equal to status. Any other input, including NA's own value, gives New.
     */
    public enumJobStatus getJobStatus(int status) {
        for (enumJobStatus jStatus : enumJobStatus.values()) {
            if (jStatus.getValue() > enumJobStatus.NA.getValue()) {
                if (jStatus.getValue() == status)
                    return jStatus;
            }
        }
        return enumJobStatus.New;
    }

    /**
     * Picks that leave this screen come back through onActivityResult with the matching request
     * code. The date rows open a date picker whose result continues in onDateSet.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping anywhere on the detail row makes the field touch-focusable and focuses it.
            if (v == lyt_detail) {
                etDetail.setFocusableInTouchMode(true);
                etDetail.requestFocus();
            } else if (v == lyt_project) {
                Intent intent = new Intent(getActivity(), ChooseProjectActivity.class);
                // The current selection is passed so the picker can start from it; the result is
                // read back under the same PROJECT key.
                intent.putExtra("PROJECT", mSelectedProject);
                startActivityForResult(intent, REQUEST_CODE_SELECT_PROJECT);
            } else if (v == lyt_location) {
                Intent intent = new Intent(getActivity(), SelectLocationActivity.class);
                intent.putExtra("LAST_LOCATION", mSelectedLocation);
                // The caller type passed here differs from the value the clock rows pass.
                intent.putExtra("OBJ_CALLER_TYPE", 2);
                startActivityForResult(intent, REQUEST_CODE_SELECT_LOCATION);
            } else if (v == lyt_status) {
                // The dialog starts on the current status. A positive result changes only
                // mJobStatus and its label; the job itself takes the value when saved.
                final AssignedJobStatusDialog mAssignedJobStatusDialog = AssignedJobStatusDialog.newInstance(mJobStatus);
                mAssignedJobStatusDialog.setOnDialogResultListener(new AssignedJobStatusDialog.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult(enumJobStatus jobStatus) {
                        mJobStatus = jobStatus;
                        tvStatus.setText(mJobStatus.getName());
                    }
                });
                mAssignedJobStatusDialog.show(getFragmentManager(), "Dialog");
            } else if (v == lyt_in) {
                // Clock in assigned job special case
                Intent intent = new Intent(getActivity(), SelectLocationActivity.class);
                // Clock in and clock out open the same activity as the job location but under
                // their own request codes, so the result goes to submitClockCheck instead of the
                // location row.
                intent.putExtra("LAST_LOCATION", mSelectedLocationForClockIn);
                intent.putExtra("OBJ_CALLER_TYPE", 3);
                startActivityForResult(intent, REQUEST_CODE_SELECT_LOCATION_CLOCK_IN);
            } else if (v == lyt_out) {
                // Clock out assigned job special case
                Intent intent = new Intent(getActivity(), SelectLocationActivity.class);
                intent.putExtra("LAST_LOCATION", mSelectedLocationForClockOut);
                intent.putExtra("OBJ_CALLER_TYPE", 3);
                startActivityForResult(intent, REQUEST_CODE_SELECT_LOCATION_CLOCK_OUT);
            } else if (v == lyt_from_time) {
                // The date picker starts on the current from date, and onDateSet then opens the
                // time picker, so a full change takes two steps.
                CalendarDatePickerDialogFragment calendarDatePickerDialogFragment = new CalendarDatePickerDialogFragment()
                        .setOnDateSetListener(JobFragment.this)
                        .setFirstDayOfWeek(Calendar.SUNDAY)
                        .setPreselectedDate(mSelectedFromTime.get(Calendar.YEAR), mSelectedFromTime.get(Calendar.MONTH), mSelectedFromTime.get(Calendar.DAY_OF_MONTH));
                calendarDatePickerDialogFragment.show(getFragmentManager(), FRAG_TAG_FROM_DATE_PICKER);
            } else if (v == lyt_to_time) {
                CalendarDatePickerDialogFragment calendarDatePickerDialogFragment = new CalendarDatePickerDialogFragment()
                        .setOnDateSetListener(JobFragment.this)
                        .setFirstDayOfWeek(Calendar.SUNDAY)
                        .setPreselectedDate(mSelectedToTime.get(Calendar.YEAR), mSelectedToTime.get(Calendar.MONTH), mSelectedToTime.get(Calendar.DAY_OF_MONTH));
                calendarDatePickerDialogFragment.show(getFragmentManager(), FRAG_TAG_TO_DATE_PICKER);
            }
        }
    };

    /**
     * Deleting only marks the entry DELETE and keeps it in the list. prepareSubmitData then skips
     * an entry that never got a guid, and flags a saved one IsDeleted Y, which is sent as an
     * update.
     */
    JobPhotoListAdapter.OnButtonDeleteClickListener deletePhotoClickListener = new JobPhotoListAdapter.OnButtonDeleteClickListener() {
        @Override
        public void onButtonDeleteClicked(View view, final JobPhoto item, final int position) {
            ConfirmDialog mConfirmDialog = ConfirmDialog.newInstance(
                    getString(R.string.confirm_delete_photo_info),
                    getString(R.string.delete_job_photo_remark),
                    getResources().getColor(R.color.blue_bayoux),
                    getResources().getColor(R.color.red));
            mConfirmDialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                @Override
                public void onPositiveResult() {
                    item.setLocalChangedType(enumLocalChangedType.DELETE.getValue());
                    mAdapterPhoto.notifyDataSetChanged();
                }
            });
            mConfirmDialog.show(getFragmentManager(), "ConfirmDialog");

        }
    };

    /**
     * Setting retry_upload makes the upload step attach the file again, exactly as for Y. The
     * change type is untouched, so a saved entry still goes through the update call.
     */
    JobPhotoListAdapter.OnButtonReUploadClickListener reUploadPhotoClickListener = new JobPhotoListAdapter.OnButtonReUploadClickListener() {
        @Override
        public void onButtonReUploadClicked(View view, final JobPhoto item, final int position) {
            item.setFileNeedUpload("retry_upload");
            mAdapterPhoto.notifyDataSetChanged();
        }
    };

    /**
     * Same deletion marking as for photos, applied to the signature list.
     */
    JobSignListAdapter.OnButtonDeleteClickListener deleteSignatureClickListener = new JobSignListAdapter.OnButtonDeleteClickListener() {
        @Override
        public void onButtonDeleteClicked(View view, final JobSign item, final int position) {
            ConfirmDialog mConfirmDialog = ConfirmDialog.newInstance(
                    getString(R.string.confirm_delete_sign_info),
                    getString(R.string.delete_job_photo_remark),
                    getResources().getColor(R.color.blue_bayoux),
                    getResources().getColor(R.color.red));
            mConfirmDialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                @Override
                public void onPositiveResult() {
                    item.setLocalChangedType(enumLocalChangedType.DELETE.getValue());
                    mAdapterSignature.notifyDataSetChanged();
                }
            });
            mConfirmDialog.show(getFragmentManager(), "ConfirmDialog");

        }
    };

    /**
     * Same retry marking as for photos, applied to signatures.
     */
    JobSignListAdapter.OnButtonReUploadClickListener reUploadSignatureClickListener = new JobSignListAdapter.OnButtonReUploadClickListener() {
        @Override
        public void onButtonReUploadClicked(View view, final JobSign item, final int position) {
            item.setFileNeedUpload("retry_upload");
            mAdapterSignature.notifyDataSetChanged();
        }
    };

    /**
     * The dialog tag picks the from or the to calendar. Utils.makeDate builds the new calendar
     * from the old one and the picked date, and the label updates at once. The matching time
     * picker opens next, starting at that calendar's hour and minute, but only while a fragment
     * manager is available. mJob's start or end is not touched until a time is set.
     */
    @Override
    public void onDateSet(CalendarDatePickerDialogFragment calendarDatePickerDialogFragment, int year, int monthOfYear, int dayOfMonth) {
        if (calendarDatePickerDialogFragment.getTag().equals(FRAG_TAG_FROM_DATE_PICKER)) {
            mSelectedFromTime = Utils.makeDate(mSelectedFromTime.getTime(), year, monthOfYear, dayOfMonth);
            tvFromTime.setText(Utils.getDateString(mSelectedFromTime.getTime(), Constant.FullDateAndTime));

            if (getFragmentManager() != null) {
                RadialTimePickerDialogFragment rtpd = new RadialTimePickerDialogFragment()
                        .setOnTimeSetListener(this)
                        .setForced24hFormat()
                        .setStartTime(mSelectedFromTime.get(Calendar.HOUR_OF_DAY), mSelectedFromTime.get(Calendar.MINUTE));
                rtpd.show(getFragmentManager(), FRAG_TAG_FROM_TIME_PICKER);
            }

        } else if (calendarDatePickerDialogFragment.getTag().equals(FRAG_TAG_TO_DATE_PICKER)) {
            mSelectedToTime = Utils.makeDate(mSelectedToTime.getTime(), year, monthOfYear, dayOfMonth);
            tvToTime.setText(Utils.getDateString(mSelectedToTime.getTime(), Constant.FullDateAndTime));

            if (getFragmentManager() != null) {
                RadialTimePickerDialogFragment rtpd = new RadialTimePickerDialogFragment()
                        .setOnTimeSetListener(this)
                        .setForced24hFormat()
                        .setStartTime(mSelectedToTime.get(Calendar.HOUR_OF_DAY), mSelectedToTime.get(Calendar.MINUTE));
                rtpd.show(getFragmentManager(), FRAG_TAG_TO_TIME_PICKER);
            }
        }
    }


    /**
     * For the from time, a standalone job whose start now lies after its end gets an end one hour
     * after the start. A start of 16:30 with an end of 15:00 gives an end of 17:30, and a start of
     * 23:30 gives 00:30 the next day, because Calendar is lenient by default. With a task, the end
     * is left alone, and the to time is never checked against the start. mJob's start or end is
     * written at once; an adjusted end reaches mJob only in prepareSubmitData.
     */
    @Override
    public void onTimeSet(RadialTimePickerDialogFragment rtpd, int hourOfDay, int minute) {
        if (rtpd.getTag().equals(FRAG_TAG_FROM_TIME_PICKER)) {
            mSelectedFromTime = Utils.makeTime(mSelectedFromTime.getTime(), hourOfDay, minute);
            tvFromTime.setText(Utils.getDateString(mSelectedFromTime.getTime(), Constant.FullDateAndTime));

            if (mSelectedFromTime.getTimeInMillis() > mSelectedToTime.getTimeInMillis()) {
                if (mTask == null) {  //Create from myjob
                    mSelectedToTime.setTimeInMillis(mSelectedFromTime.getTimeInMillis());
                    mSelectedToTime.set(Calendar.HOUR_OF_DAY, mSelectedToTime.get(Calendar.HOUR_OF_DAY) + 1);
                    tvToTime.setText(Utils.getDateString(mSelectedToTime.getTime(), Constant.FullDateAndTime));
                }
            }
            mJob.setStartTime(mSelectedFromTime.getTime());
        } else if (rtpd.getTag().equals(FRAG_TAG_TO_TIME_PICKER)) {
            mSelectedToTime = Utils.makeTime(mSelectedToTime.getTime(), hourOfDay, minute);
            tvToTime.setText(Utils.getDateString(mSelectedToTime.getTime(), Constant.FullDateAndTime));
            mJob.setEndTime(mSelectedToTime.getTime());
        }
    }

    /**
     * Null-safe because onDestroy can run without onCreateView ever having created the dialog.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The adapter shares the list reference, so later inserts by createTempPhoto and deletion
     * marks show after notifyDataSetChanged without needing a new adapter.
     */
    private void setAdapterPhoto(ArrayList<JobPhoto> jobPhotoList) {
        mJobPhotoList = jobPhotoList;
        mAdapterPhoto = new JobPhotoListAdapter(getActivity(), mJobPhotoList);
        rcvPhoto.setAdapter(mAdapterPhoto);
        mAdapterPhoto.setOnButtonDeleteClickListener(deletePhotoClickListener);
        mAdapterPhoto.setOnButtonReUploadClickListener(reUploadPhotoClickListener);
    }

    /**
     * Same wiring as setAdapterPhoto, for the signature list.
     */
    private void setAdapterSignature(ArrayList<JobSign> jobSignList) {
        mJobSignList = jobSignList;
        mAdapterSignature = new JobSignListAdapter(getActivity(), mJobSignList);
        rcvSignature.setAdapter(mAdapterSignature);
        mAdapterSignature.setOnButtonDeleteClickListener(deleteSignatureClickListener);
        mAdapterSignature.setOnButtonReUploadClickListener(reUploadSignatureClickListener);
    }


    /**
     * A new photo has a cache file path, the current time, no guid and the CREATE type;
     * prepareSubmitData gives it a guid later. It goes to index 0 so the newest shows first, and
     * since the list cannot be empty after the insert, the section is always made visible.
     */
    private void createTempPhoto(String photoPath) {
        JobPhoto jobPhoto = new JobPhoto();
        jobPhoto.setFileName(photoPath);
        jobPhoto.setClientCreateTime(Calendar.getInstance(TimeZone.getDefault()).getTime());
        jobPhoto.setLocalChangedType(enumLocalChangedType.CREATE.getValue());

        mJobPhotoList.add(0, jobPhoto);
        lyt_picture_sign.setVisibility(mJobPhotoList.size() == 0 ? View.GONE : View.VISIBLE);
        mAdapterPhoto.notifyDataSetChanged();
    }

    /**
     * Builds a signature the same way as createTempPhoto and returns it, so the caller can add a
     * rating to the listed object.
     */
    private JobSign createTempSignature(String signPath) {
        JobSign jobSign = new JobSign();
        jobSign.setFileName(signPath);
        jobSign.setClientCreateTime(Calendar.getInstance(TimeZone.getDefault()).getTime());
        jobSign.setLocalChangedType(enumLocalChangedType.CREATE.getValue());

        mJobSignList.add(0, jobSign);
        lyt_picture_sign.setVisibility(mJobSignList.size() == 0 ? View.GONE : View.VISIBLE);
        mAdapterSignature.notifyDataSetChanged();
        return jobSign;
    }

    /**
     * Copies the screen state into mJob and writes each photo and signature to the local database
     * before any request is sent. For a new job from a task, identity, detail, project, location,
     * status and code come from the task; otherwise they come from the views. Later steps override
     * project and location whenever a selection exists and always take detail from the field.
     */
    private void prepareSubmitData() {
        // When a ShowJobField environment record exists and hides the status row, the user cannot
        // pick a status, so the job is saved as Success.
        if (DBUtils.getUserEnvironment("ShowJobField") != null) {
            if (!UserEnvironment.isShowJobStatus())
                mJobStatus = enumJobStatus.Success;
        }
        if (mTask != null) { // job from task
            if (mIsNewJob) {
                mJob.setJobGuid(mJob.getJobGuid());
                mJob.setUserId(mJob.getUserId());
                mJob.setOnDate(mJob.getOnDate());
                mJob.setClientCreateTime(mJob.getClientCreateTime());
                mJob.setTaskId(mTask.getTaskId());
                mJob.setJobDetail(mTask.getJobDetail());
                mJob.setProjectId(mTask.getProjectId());
                // A task without a location leaves the job's location id as it was.
                if (mTask.getLocationId() != null)
                    mJob.setLocationId(mTask.getLocationId());
                mJob.setJobStatus(mJobStatus.getValue());
                mJob.setJobCode(mTask.getJobCode());
            } else {
                // For an existing job the text fields are copied from the views; the new-job
                // branch above takes them from the task instead.
                mJob.setJobDetail(Utils.getBlankIfStringNullOrEmpty(etDetail.getText().toString()));
                if (mSelectedProject != null)
                    mJob.setProjectId(mSelectedProject.getProjectId());
                if (mSelectedLocation != null)
                    mJob.setLocationId(mSelectedLocation.getLocationId());
                mJob.setJobStatus(mJobStatus.getValue());
                mJob.setJobCode(Utils.getBlankIfStringNullOrEmpty(etJobCode.getText().toString()));
            }

            if (mJob.getCheckInTime() != null)
                mJob.setCheckInTime(mJob.getCheckInTime());

            if (mJob.getCheckOutTime() != null)
                mJob.setCheckOutTime(mJob.getCheckOutTime());
            mJob.setTaskId(mTask.getTaskId());

        } else {// my job without task
            if (mIsNewJob) {
                mJob.setJobGuid(mJob.getJobGuid());
                mJob.setUserId(mJob.getUserId());
                mJob.setOnDate(mJob.getOnDate());
                mJob.setClientCreateTime(mJob.getClientCreateTime());
            }

            if (mJob.getCheckInTime() != null)
                mJob.setCheckInTime(mJob.getCheckInTime());

            if (mJob.getCheckOutTime() != null)
                mJob.setCheckOutTime(mJob.getCheckOutTime());
            mJob.setJobStatus(mJobStatus.getValue());
            mJob.setJobCode(Utils.getBlankIfStringNullOrEmpty(etJobCode.getText().toString()));
        }

        //Add info in all cases:
        if (mSelectedProject != null)
            mJob.setProjectId(mSelectedProject.getProjectId());

        if (mSelectedLocation != null)
            mJob.setLocationId(mSelectedLocation.getLocationId());

        //Clock in job
        if (mSelectedLocationForClockIn != null)
            mJob.setCheckInLocationId(mSelectedLocationForClockIn.getLocationId());

        //Clock out job
        if (mSelectedLocationForClockOut != null)
            mJob.setCheckOutLocationId(mSelectedLocationForClockOut.getLocationId());

        // A dash label means no time was chosen, so start and end are written only when bindData
        // or a picker has set a real time.
        if (!"-".equals(tvFromTime.getText().toString()))
            mJob.setStartTime(mSelectedFromTime.getTime());
        if (!"-".equals(tvToTime.getText().toString())) {
            mJob.setEndTime(mSelectedToTime.getTime());
        }

        // Total hours need both ends; the float from Utils.calJobDuration is widened to double for
        // the job.
        if (!"-".equals(tvFromTime.getText().toString()) && !"-".equals(tvToTime.getText().toString()))
        {
            //Calculate working time
            float hours = Utils.calJobDuration(mSelectedFromTime, mSelectedToTime);
            mJob.setTotalHour((double) hours);
        }

        // Detail always comes from the field, replacing any task detail copied above.
        mJob.setJobDetail(etDetail.getText().toString());
        // Saving always clears the deleted flag; the delete action sets it and skips this method.
        mJob.setIsDeleted("N");
        mJob.setNote(etNote.getText().toString());

        for (JobPhoto photo : mJobPhotoList) {
            // An entry with no guid was added on this screen. Only CREATE entries get a guid, the
            // job guid, IsDeleted N and an upload flag of Y. Any other type, such as an entry
            // added and then deleted before saving, is skipped and never stored.
            if (Utils.isStringNullOrEmpty(photo.getJobPhotoGuid())) { // new item, so create new guid
                if (photo.getLocalChangedType() != enumLocalChangedType.CREATE.getValue()) {
                    continue;
                }
                photo.setJobPhotoGuid(UUID.randomUUID().toString());
                photo.setJobGuid(mJob.getJobGuid());
                photo.setIsDeleted("N");
                photo.setFileNeedUpload("Y");
            } else {
                // A saved entry marked for deletion is flagged IsDeleted Y, stored, and then sent
                // as an update.
                if (photo.getLocalChangedType() == enumLocalChangedType.DELETE.getValue()) {
                    photo.setIsDeleted("Y");
                }
            }
            DaoSession daoSession = ((MainApplication) (Contextor.getInstance().getContext().getApplicationContext())).getDaoSession();
            // Every entry that reaches this point is written locally before the network step, so a
            // failed submit still leaves it stored.
            daoSession.getJobPhotoDao().insertOrReplace(photo);
        }

        // Same rules as the photo loop, applied to signatures.
        for (JobSign sign : mJobSignList) {
            if (Utils.isStringNullOrEmpty(sign.getJobSignGuid())) { // new item, so create new guid
                if (sign.getLocalChangedType() != enumLocalChangedType.CREATE.getValue()) {
                    continue;
                }
                sign.setJobSignGuid(UUID.randomUUID().toString());
                sign.setJobGuid(mJob.getJobGuid());
                sign.setIsDeleted("N");
                sign.setFileNeedUpload("Y");
            } else {
                if (sign.getLocalChangedType() == enumLocalChangedType.DELETE.getValue()) {
                    sign.setIsDeleted("Y");
                }
            }
            DaoSession daoSession = ((MainApplication) (Contextor.getInstance().getContext().getApplicationContext())).getDaoSession();
            daoSession.getJobSignDao().insertOrReplace(sign);
        }
    }

    /**
     * The call and its JSON body are built when this method runs, on the calling thread, from mJob
     * as it is at that moment. Only execute() is deferred into fromCallable, so it runs on the
     * subscribing thread. The value of mIsNewJob at build time picks createJob or updateJob.
     */
    private Observable<ObservableHttpResponse> getJobRequestObservable() {
        Call<ResultJobDao> call;
        if (mIsNewJob) {
            call = HttpManager.getInstance().getService().createJob(
                    HttpManager.getInstance().getGson().toJson(mJob));
        } else {
            call = HttpManager.getInstance().getService().updateJob(
                    HttpManager.getInstance().getGson().toJson(mJob));
        }

        return Observable.fromCallable(new Callable<ObservableHttpResponse>() {
            @Override
            public ObservableHttpResponse call() throws Exception {
                try {
                    // execute() blocks until the reply arrives, which is why submitAll subscribes
                    // on a new thread.
                    Response<ResultJobDao> response = call.execute();
                    return new ObservableHttpResponse(response, mJob);
                } catch (Exception e) {
                    // Any exception from the request is passed on, so the stream ends in onError
                    // with the real cause and the photo and signature uploads never start.
                    throw e;
                }
            }
        });
    }

    /**
     * Emits one response per photo, in list order. The filter drops entries that were never saved
     * and are marked DELETE. concatMap sends one upload at a time, starting the next only after
     * the previous reply. Every other entry, including unchanged ones, is sent again.
     */
    private Observable<ObservableHttpResponse> getJobPhotoRequestObservable() {
        return Observable.fromIterable(mJobPhotoList)
                .filter(new Predicate<JobPhoto>() {
                    @Override
                    public boolean test(JobPhoto jobPhoto) throws Exception {
                        return !(Utils.isStringNullOrEmpty(jobPhoto.getJobPhotoGuid())
                                && jobPhoto.getLocalChangedType() == enumLocalChangedType.DELETE.getValue());
                    }
                })
                .concatMap(new Function<JobPhoto, ObservableSource<ObservableHttpResponse>>() {
                    @Override
                    public ObservableSource<ObservableHttpResponse> apply(JobPhoto jobPhoto) throws Exception {

                        // The photo record travels as JSON in a form-data part. A file part is
                        // added only for upload flags Y or retry_upload with a non-empty file
                        // name; otherwise it stays null.
                        RequestBody entityBody = RequestBody.create(MediaType.parse("multipart/form-data"),
                                HttpManager.getInstance().getGson().toJson(jobPhoto));
                        MultipartBody.Part fileBody = null;
                        if (jobPhoto.getFileNeedUpload() != null) {
                            if (jobPhoto.getFileNeedUpload().equals("Y") || jobPhoto.getFileNeedUpload().equals("retry_upload")) {
                                if (!Utils.isStringNullOrEmpty(jobPhoto.getFileName())) {
                                    fileBody = Utils.getMultipartFileBody(jobPhoto.getFileName());
                                }
                            }
                        }

                        Call<ResultJobPhotoDao> call;
                        // Only CREATE entries use the create call. Any other type, including an
                        // existing photo marked DELETE and carrying IsDeleted Y, goes through
                        // update.
                        if (jobPhoto.getLocalChangedType() == enumLocalChangedType.CREATE.getValue()) {
                            call = HttpManager.getInstance().getService().createJobPhoto(fileBody, entityBody);
                        } else {
                            call = HttpManager.getInstance().getService().updateJobPhoto(fileBody, entityBody);
                        }
                        // Runs synchronously on the subscription thread; an exception here ends
                        // the whole submit in onError.
                        Response<ResultJobPhotoDao> response = call.execute();
                        return Observable.just(new ObservableHttpResponse(response, jobPhoto));
                    }
                });
    }

    /**
     * Same filtering, ordering and create-or-update choice as the photo requests, applied to
     * signatures.
     */
    private Observable<ObservableHttpResponse> getJobSignRequestObservable() {
        return Observable.fromIterable(mJobSignList)
                .filter(new Predicate<JobSign>() {
                    @Override
                    public boolean test(JobSign jobSign) throws Exception {
                        return !(Utils.isStringNullOrEmpty(jobSign.getJobSignGuid())
                                && jobSign.getLocalChangedType() == enumLocalChangedType.DELETE.getValue());
                    }
                })
                .concatMap(new Function<JobSign, ObservableSource<ObservableHttpResponse>>() {
                    @Override
                    public ObservableSource<ObservableHttpResponse> apply(JobSign jobSign) throws Exception {

                        RequestBody entityBody = RequestBody.create(MediaType.parse("multipart/form-data"),
                                HttpManager.getInstance().getGson().toJson(jobSign));
                        MultipartBody.Part fileBody = null;
                        if (jobSign.getFileNeedUpload() != null) {
                            if (jobSign.getFileNeedUpload().equals("Y") || jobSign.getFileNeedUpload().equals("retry_upload")) {
                                if (!Utils.isStringNullOrEmpty(jobSign.getFileName())) {
                                    fileBody = Utils.getMultipartFileBody(jobSign.getFileName());
                                }
                            }
                        }

                        Call<ResultJobSignDao> call;
                        if (jobSign.getLocalChangedType() == enumLocalChangedType.CREATE.getValue()) {
                            call = HttpManager.getInstance().getService().createJobSign(fileBody, entityBody);
                        } else {
                            call = HttpManager.getInstance().getService().updateJobSign(fileBody, entityBody);
                        }
                        Response<ResultJobSignDao> response = call.execute();
                        return Observable.just(new ObservableHttpResponse(response, jobSign));
                    }
                });
    }

    /**
     * concat subscribes to the photo requests only after the job request completes, and to the
     * signatures only after the photos, so the server gets the job before anything attached to it,
     * and any error stops the rest. The blocking calls run on a new thread, while onNext, onError
     * and onComplete run on the main thread, where the local database and the views are updated.
     */
    private void submitAll() {
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.submitting));
        mProgressDialog.show();
        Observable<ObservableHttpResponse> requestObservable = Observable.concat(getJobRequestObservable(), getJobPhotoRequestObservable(), getJobSignRequestObservable());
        requestObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ObservableHttpResponse>() {
                    // Kept so onNext can cut the stream when a reply is not a success.
                    private Disposable mDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(ObservableHttpResponse observableResponseBase) {
                        // For a 2xx reply, the body's error code decides. On SUCCESS the server's
                        // copy is stored locally; any other code stores nothing and the stream
                        // goes on.
                        if (observableResponseBase.getHttpResponse().isSuccessful()) {
                            if (observableResponseBase.getSrcData() instanceof Job) {
                                ResultJobDao resultJobRespone = (ResultJobDao) observableResponseBase.getHttpResponse().body();
                                if (resultJobRespone.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                                    DaoSession daoSession =
                                            ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession();
                                    daoSession.getJobDao().insertOrReplace(resultJobRespone.getData().getJob());
                                    // Cleared so that a retry after a later photo or signature
                                    // failure updates the job instead of creating it again.
                                    mIsNewJob = false;
                                }
                            } else if (observableResponseBase.getSrcData() instanceof JobPhoto) {
                                ResultJobPhotoDao resultJobPhotoRespone = (ResultJobPhotoDao) observableResponseBase.getHttpResponse().body();
                                if (resultJobPhotoRespone.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                                    JobPhoto jobPhoto = resultJobPhotoRespone.getData().getJobPhoto();
                                    // The stored server copy is marked as having no local change
                                    // and no pending upload.
                                    jobPhoto.setLocalChangedType(enumLocalChangedType.NA.getValue());
                                    jobPhoto.setFileNeedUpload("N");
                                    DaoSession daoSession =
                                            ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession();
                                    daoSession.getJobPhotoDao().insertOrReplace(jobPhoto);
                                }
                            } else if (observableResponseBase.getSrcData() instanceof JobSign) {
                                ResultJobSignDao resultJobSignRespone = (ResultJobSignDao) observableResponseBase.getHttpResponse().body();
                                if (resultJobSignRespone.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                                    JobSign jobSign = resultJobSignRespone.getData().getJobSign();
                                    jobSign.setLocalChangedType(enumLocalChangedType.NA.getValue());
                                    jobSign.setFileNeedUpload("N");
                                    DaoSession daoSession =
                                            ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession();
                                    daoSession.getJobSignDao().insertOrReplace(jobSign);
                                }
                            }
                        } else {
                            // A non-2xx status disposes the subscription and reports the status
                            // code through this observer's own onError, so no later request runs.
                            mDisposable.dispose();
                            onError(new RuntimeException("Server error code " + observableResponseBase.getHttpResponse().code()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        // The alert needs an attached fragment; if the user has left, the error is
                        // dropped once the progress dialog closes.
                        if (getFragmentManager() != null && isAdded()) {
                            AlertDialog mAlertDialog = AlertDialog.newInstance(
                                    getString(R.string.error),
                                    e.getMessage(),
                                    getString(R.string.close),
                                    getResources().getColor(R.color.red));
                            mAlertDialog.show(getFragmentManager(), "AlertDialog");
                        }
                    }

                    @Override
                    public void onComplete() {
                        // A sticky event carrying the job guid also reaches subscribers that
                        // register later; after posting it, the host activity closes.
                        dismissProgressDialog();
                        //Raise a bus thread
                        EventBus.getDefault().postSticky(new EventBusMessage(EventBusMessage.enumTopic.DATA_JOB_UPDATED, mJob.getJobGuid()));
                        if (getActivity() != null)// Finish when done
                            getActivity().finish();
                    }
                });
    }

    /**
     * Builds job4ClockCheck for the request. With a task, the stored job found for the task and a
     * fresh today is used if there is one; otherwise a new Job copies mJob's identity and the
     * task's fields and is marked SystemJob. Without a task, an existing mJob is used directly, so
     * the clock location fields set next also land on mJob. A new one becomes a fresh Job with
     * mJob's identity, status New and source ManualJob. Because the guid is mJob's, the record the
     * server creates is the one a later save updates.
     */
    private void submitClockCheck(int status) {
        job4ClockCheck = new Job();
        if (mTask != null) {// Assigned job...
            Calendar today = Utils.getToday();
            Job job = DBUtils.getJobCreatedByTask(mTask.getTaskId(), today);
            if (job != null)
                job4ClockCheck = job;
            else {// create new job from task
                job4ClockCheck.setJobGuid(mJob.getJobGuid());
                job4ClockCheck.setUserId(mJob.getUserId());
                job4ClockCheck.setOnDate(mJob.getOnDate());
                job4ClockCheck.setClientCreateTime(mJob.getClientCreateTime());
                job4ClockCheck.setTaskId(mTask.getTaskId());
                job4ClockCheck.setJobDetail(mTask.getJobDetail());
                job4ClockCheck.setProjectId(mTask.getProjectId());
                if (mTask.getLocationId() != null)
                    job4ClockCheck.setLocationId(mTask.getLocationId());
                job4ClockCheck.setJobStatus(mTask.getJobStatus());
                job4ClockCheck.setJobCode(mTask.getJobCode());
                job4ClockCheck.setSourceType(enumSourceType.SystemJob.getValue());
            }
        } else {
            if (!mIsNewJob)// existing my job
                job4ClockCheck = mJob;
            else {// new my job
                job4ClockCheck.setJobGuid(mJob.getJobGuid());
                job4ClockCheck.setUserId(mJob.getUserId());
                job4ClockCheck.setOnDate(mJob.getOnDate());
                job4ClockCheck.setClientCreateTime(mJob.getClientCreateTime());
                job4ClockCheck.setJobStatus(enumJobStatus.New.getValue());
                job4ClockCheck.setSourceType(enumSourceType.ManualJob.getValue());
            }
        }
        // add clock in location info
        if (!fullFillLocationItem((status))) {
            // When the picked location is missing or has id 0, an error is shown if the fragment
            // still has a manager, and no request is sent.
            if (getFragmentManager() != null) {
                AlertDialog mAlertDialog = AlertDialog.newInstance(
                        getString(R.string.error),
                        getString(R.string.error_not_available_location),
                        getString(R.string.close),
                        getResources().getColor(R.color.red));
                mAlertDialog.show(getFragmentManager(), "AlertDialog");
            }
            return;
        }
        job4ClockCheck.setIsDeleted("N");
        // The check type from enumCheckTimeType is sent alongside the job JSON.
        Call<ResultJobDao> call = HttpManager.getInstance().getService().clockInAssignedJob(
                HttpManager.getInstance().getGson().toJson(job4ClockCheck), status);
        // enqueue runs the call in the background, and Retrofit delivers the callback on the main
        // thread on Android, so the labels can be updated directly.
        call.enqueue(new Callback<ResultJobDao>() {
            @Override
            public void onResponse(Call<ResultJobDao> call, Response<ResultJobDao> response) {
                try {
                    if (response.isSuccessful()) {
                        ResultJobDao respone = response.body();
                        // A successful reply is stored locally, clears mIsNewJob, and updates only
                        // the clock times the server returned. A body error or a non-2xx status
                        // shows the service error instead.
                        if (respone.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            DaoSession daoSession =
                                    ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession();
                            daoSession.getJobDao().insertOrReplace(respone.getData().getJob());
                            mIsNewJob = false;
                            if (respone.getData().getJob().getCheckInTime() != null)
                                tvTimeClockIn.setText(Utils.getBlankIfStringNullOrEmpty(Utils.getDateString(respone.getData().getJob().getCheckInTime(), Constant.TimeFullHourFormat)));
                            if (respone.getData().getJob().getCheckOutTime() != null)
                                tvTimeClockOut.setText(Utils.getBlankIfStringNullOrEmpty(Utils.getDateString(respone.getData().getJob().getCheckOutTime(), Constant.TimeFullHourFormat)));
                            EventBus.getDefault().postSticky(new EventBusMessage(EventBusMessage.enumTopic.DATA_JOB_UPDATED,
                                    (String.valueOf(respone.getData().getJob().getJobGuid()))));
                        } else { // error detail in result
                            Utils.showCallServiceError(getFragmentManager(), respone.getResultDao().getErrorDetail());
                        }
                    } else {// error call service
                        Utils.showCallServiceError(getFragmentManager(), response.message());
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply, such as a null body, is shown in the
                    // same way.
                    Utils.showCallServiceError(getFragmentManager(), e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultJobDao> call, Throwable t) {
                // Network failures show a toast only while the fragment is still attached.
                if (getActivity() != null && isAdded())
                    Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
            }
        });
    }

    /**
     * For IN, the clock-in location must be non-null with a non-zero id; its id, its distance and
     * the device latitude and longitude are then copied onto job4ClockCheck, and the method
     * returns true. Any other status is treated as clock out and uses the matching fields.
     * mCurrentLocation must already be set from the same pick result. A location with id 0 returns
     * false.
     */
    private boolean fullFillLocationItem(int status) {
        boolean isAvailableRecord = true;
        if (status == enumCheckTimeType.IN.getValue())// clock in
        {
            if (mSelectedLocationForClockIn != null && mSelectedLocationForClockIn.getLocationId() != 0L) {
                job4ClockCheck.setCheckInLocationId(mSelectedLocationForClockIn.getLocationId());
                job4ClockCheck.setCheckInDistance(mSelectedLocationForClockIn.getDistance());
                job4ClockCheck.setCheckInLatitude(String.valueOf(mCurrentLocation.getLatitude()));
                job4ClockCheck.setCheckInLongitude(String.valueOf(mCurrentLocation.getLongitude()));
            } else
                isAvailableRecord = false;
        } else { // clock out

            if (mSelectedLocationForClockOut != null && mSelectedLocationForClockOut.getLocationId() != 0L) {
                job4ClockCheck.setCheckOutLocationId(mSelectedLocationForClockOut.getLocationId());
                job4ClockCheck.setCheckOutDistance(mSelectedLocationForClockOut.getDistance());
                job4ClockCheck.setCheckOutLatitude(String.valueOf(mCurrentLocation.getLatitude()));
                job4ClockCheck.setCheckOutLongitude(String.valueOf(mCurrentLocation.getLongitude()));
            } else
                isAvailableRecord = false;
        }
        return isAvailableRecord;
    }

    /**
     * Each row follows its flag only when a ShowJobField environment record exists; otherwise the
     * layout's own visibility stays. The from and to rows share the work-time flag.
     */
    private void enableFeature() {
        if (DBUtils.getUserEnvironment("ShowJobField") != null) {
            lyt_project.setVisibility(UserEnvironment.isShowJobProject() ? View.VISIBLE : View.GONE);
            lyt_location.setVisibility(UserEnvironment.isShowJobLocation() ? View.VISIBLE : View.GONE);
            lyt_from_time.setVisibility(UserEnvironment.isShowJobWorkTime() ? View.VISIBLE : View.GONE);
            lyt_to_time.setVisibility(UserEnvironment.isShowJobWorkTime() ? View.VISIBLE : View.GONE);
            lyt_status.setVisibility(UserEnvironment.isShowJobStatus() ? View.VISIBLE : View.GONE);
            lyt_job_code.setVisibility(UserEnvironment.isShowJobCode() ? View.VISIBLE : View.GONE);
            lyt_note.setVisibility(UserEnvironment.isShowJobNote() ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Every check runs, so all missing fields get an error at once. Detail is always required;
     * project and location are required only when a RequiredJobField record exists and their flag
     * is set. Those two are judged by their label text, and onActivityResult clears their errors
     * when a pick comes back.
     */
    private boolean validateRequiredData() {
        boolean isValid = true;
        // Required field
        if (etDetail.getText().toString().length() == 0) {
            etDetail.setError(getText(R.string.error_message_required));
            isValid = false;
        }
        if (DBUtils.getUserEnvironment("RequiredJobField") != null) {

            if (UserEnvironment.isRequiredJobProject() && tvProjectValue.getText().toString().length() == 0) {
                tvProjectValue.setError(getText(R.string.error_message_required));
                isValid = false;
            }
            if (UserEnvironment.isRequiredJobLocation() && tvLocationValue.getText().toString().length() == 0) {
                tvLocationValue.setError(getText(R.string.error_message_required));
                isValid = false;
            }

        }

        return isValid;
    }

}
