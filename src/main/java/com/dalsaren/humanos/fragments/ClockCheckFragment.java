/*
 * Runs the attendance clock screen. It works out where the user stands, repaints a clock each
 * second colored by lateness against the current shift, and sends clock-in, clock-out and break
 * stamps to the server. A place comes from one of three sources: fused GPS fixes matched to stored
 * locations, beacon messages arriving over EventBus, or a manual pick. The result lands in
 * mLocationIdentifyType, mFoundLocation and mIsOverDistance, which every submit path reads.
 * onCreate connects the location client, onStart and onConnected start detection, onResume loads
 * the shift and the timer, and onPause and onStop stop them again.
 */
package com.dalsaren.humanos.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;
import com.dalsaren.humanos.BuildConfig;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.JobActivity;
import com.dalsaren.humanos.activities.LoginActivity;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.NotificationListActivity;
import com.dalsaren.humanos.activities.SelectLocationActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumCheckInOverDistanceBehavior;
import com.dalsaren.humanos.constants.enumClockSubType;
import com.dalsaren.humanos.constants.enumClockType;
import com.dalsaren.humanos.constants.enumLocationIdentifyType;
import com.dalsaren.humanos.constants.enumLocationType;
import com.dalsaren.humanos.constants.enumNeedImageAttendanceCase;
import com.dalsaren.humanos.constants.enumRequestStatus;
import com.dalsaren.humanos.constants.enumSourceType;
import com.dalsaren.humanos.constants.enumSubmitClockTimeType;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.AttendancePhoto;
import com.dalsaren.humanos.databases.DaoMaster;
import com.dalsaren.humanos.databases.DaoSession;
import com.dalsaren.humanos.databases.Job;
import com.dalsaren.humanos.databases.MasBeacon;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.databases.RequestAttendance;
import com.dalsaren.humanos.databases.Task;
import com.dalsaren.humanos.databases.TimeAttendance;
import com.dalsaren.humanos.databases.UserEnvironment;
import com.dalsaren.humanos.managers.BeaconScanner;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.ImagePicker;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ResultDataDao;
import com.dalsaren.humanos.models.result.ResultMyLocationHistory;
import com.dalsaren.humanos.models.result.ResultTimeAttendanceDao;
import com.dalsaren.humanos.models.result.ResultTimeAttendanceList;
import com.dalsaren.humanos.models.result.StampAttendanceModel;
import com.dalsaren.humanos.views.adapters.AssignedJobListAdapter;
import com.dalsaren.humanos.views.adapters.ClockCheckListAdapter;
import com.dalsaren.humanos.views.adapters.JobListAdapter;
import com.dalsaren.humanos.views.adapters.LocationHistoryListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own listener for the Google API client's connection callbacks, for fused
 * location fixes and for swipe-to-refresh. Those callbacks therefore land directly in the methods
 * of this class.
 */
public class ClockCheckFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, SwipeRefreshLayout.OnRefreshListener {

    // region Field Variables
    protected static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Built and connected in onCreate, and disconnected in onDestroy. getDeviceLocation and
     * stopLocationDetect check isConnected before touching fused location, because fixes can only
     * be requested or removed on a connected client.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Started by getDeviceLocation and stopped by stopLocationDetect. Ranged beacons reach this
     * fragment as DidRangeBeaconsInRegion EventBus messages, which onMessageEvent hands to
     * processBeaconInRange.
     */
    private BeaconScanner mBeaconScanner = new BeaconScanner();
    private RecyclerView recyclerClockCheck, recyclerLocationHistory, recyclerJob, recyclerAssignJob;
    /**
     * Created lazily by initTimer and set back to null in onPause, so a null value means the
     * one-second tick is not running.
     */
    private Handler mTimerHandler;
    /**
     * Keeps eventTimer from stacking a new "shift not found" dialog on every tick. It is set when
     * the first dialog appears and cleared once a shift is found again.
     */
    private boolean mShiftErrorShown;
    /**
     * Company messages already shown as dialogs during this fragment's life. displayCompanyMessage
     * compares against them by notification ID, and a dialog reporting an updated list empties
     * this collection.
     */
    private List<Notification> mNotiCompanyMsgItems = new ArrayList<>();

    /**
     * last state
     **/
    private Calendar mLastSaveState;
    /**
     * The shift date that every local query keys on: attendance, jobs, tasks, waiting requests and
     * the server location history. It can differ from the calendar date; updateEverySecond then
     * appends it to the attendance section title, and eventTimer moves it whenever Utils.findShift
     * returns a shift with a different date.
     */
    private Calendar mClockCheckOnDate;
    /**
     * Lateness thresholds read from the shift record by setValidAttendanceTime. Both are null when
     * no record exists for mClockCheckOnDate, and updateLateOrEarlyColor only reads them for the
     * ClockIn and ClockOut cases.
     */
    private Calendar mValidClockInTime;
    private Calendar mValidClockOutTime;
    /**
     * Holds the over-distance reason while the camera activity is open. onActivityResult codes 11
     * and 14 read it back and pass it on once the photo returns.
     */
    private String mAttendancePhotoReason = null;
    /**
     * Cache file name of the last photo taken. submit and submitByReason attach it and then clear
     * it; uploadAttendancePhoto reads it after a two-button stamp succeeds.
     */
    private String mAttendancePhotoFileName = null;
    /**
     * Starts true, so a clock attempt before any location match counts as over distance. GPS and
     * beacon matches set it false. A manual pick sets it by comparing the picker's current
     * position with the chosen place against the ValidDistance threshold.
     */
    private boolean mIsOverDistance = true;

    /**
     * Records how the current place was found. NA means nothing is found yet. GPS fixes are
     * applied only while this is NA or GPS, and beacon hits are ignored while it is Manual, so a
     * manual pick is never replaced by either detector.
     */
    private enumLocationIdentifyType mLocationIdentifyType = enumLocationIdentifyType.NA;
    /**
     * The action the single clock button would submit now. setTimeAttendanceState recomputes it on
     * each tick from whether the shift record already holds clock-in and clock-out times.
     */
    private enumSubmitClockTimeType mRequestClockTimeType = enumSubmitClockTimeType.NA;
    /**
     * Remembers which clock action opened the camera, since onActivityResult only receives the
     * request code and the image.
     */
    private enumSubmitClockTimeType mAttendancePhotoClockTimeType = enumSubmitClockTimeType.NA;
    /**
     * Gate for onLocationChanged and processBeaconInRange; while it is false, incoming fixes and
     * beacon hits are dropped. enableLocationMonitor keeps it in step with the scanning animation.
     */
    private boolean mEnableLocationMonitor;
    /**
     * main ui
     **/
    private LinearLayout lytClockZone;
    private TextView tvClockHour, tvClockMin, tvFullDate
            , tvLocationType, tvNearestLocationName, tvDayName
            , tvTitleSectionJobs, tvSectionAttendance, tvNotificationCount;
    private View lineIndicator;
    private LinearLayout lytAssignJob, lytAttendance, lytJob, lytLocationHistory;
    private LinearLayout lyt2ButtonClockCheck, lytButtonTimebreak;
    private RelativeLayout lytIdentifyLocation;
    /**
     * btnSingleClockCheck is shown when the UseTwoButtonsForClockCheck setting is not Y.
     * btnClockIn and btnClockOut sit in the two-button layout. The break pair is visible only when
     * EnableStampOnBreak is on.
     */
    private Button btnSingleClockCheck, btnClockIn, btnClockOut, btnStartBreak, btnEndBreak;
    private ImageView ivScanningLocation;

    /**
     * gps location
     **/
    private MasLocation mFoundLocation;
    /**
     * The place last confirmed by any of the three methods. openManualLocationDialog offers it to
     * SelectLocationActivity as LAST_LOCATION, after clearing it if it is no longer selectable.
     * The submit paths use mFoundLocation rather than this field.
     */
    private MasLocation mSelectedLocation;
    /**
     * Set on every beacon lookup and read by the submit paths for the beacon ID when the identify
     * type is Beacon.
     */
    private MasBeacon mFoundBeacon;
    /**
     * The latest fix taken while searching by GPS. It supplies the coordinates and distance for
     * GPS submits and the CURRENT_LOCATION passed to the location picker.
     */
    private Location mGPSLocation;
    /**
     * The position SelectLocationActivity returned with a manual pick. Manual submits send these
     * coordinates and measure distance from here.
     */
    private Location mCurrentLocation;
    /**
     * One dialog reused by every submit. dismissProgressDialog hides it and also stops the
     * swipe-refresh spinner.
     */
    private ProgressDialog mProgressDialog;
    private SwipeRefreshLayout mSwipeRefresh;


    // endregion

    public ClockCheckFragment() {
        // Required empty public constructor
    }

    public static ClockCheckFragment newInstance() {
        ClockCheckFragment fragment = new ClockCheckFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    // region Override Fragment Life Cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client must exist before onStart, which calls isConnected on it without a null
        // check.
        buildGoogleApiClient();
        // Connecting here starts location setup before the view exists. onConnected fires later
        // and calls getDeviceLocation.
        mGoogleApiClient.connect();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_clockcheck, container, false);
        initInstances(view);
        return view;
    }

    /**
     * Binds views and listeners and performs the first load. It runs from onCreateView, before
     * onActivityCreated restores any saved state, so the values set here are defaults that a
     * restore can override.
     */
    private void initInstances(View rootView) {

        // Starting at NA makes enableLocationMonitor(true) below show the locating state and
        // disable the clock buttons until a place is found.
        mLocationIdentifyType = enumLocationIdentifyType.NA;
        setHasOptionsMenu(true);

        lytIdentifyLocation = rootView.findViewById(R.id.lytIdentifyLocation);
        lytAttendance = rootView.findViewById(R.id.lyt_attendance);
        lytJob = rootView.findViewById(R.id.lyt_job);
        lytAssignJob = rootView.findViewById(R.id.lyt_assigned_job);
        lytLocationHistory = rootView.findViewById(R.id.lyt_location_history);

        lytClockZone = rootView.findViewById(R.id.lytClockZone);
        tvClockHour = rootView.findViewById(R.id.tvClockHour);
        tvClockMin = rootView.findViewById(R.id.tvClockMin);
        tvLocationType = rootView.findViewById(R.id.tvLocationType);
        tvNearestLocationName = rootView.findViewById(R.id.tvNearestLocationName);
        tvDayName = rootView.findViewById(R.id.tvDayName);
        lineIndicator = rootView.findViewById(R.id.lineIndicator);
        tvFullDate = rootView.findViewById(R.id.tvFullDate);
        ivScanningLocation = rootView.findViewById(R.id.ivScanningLocation);

        lyt2ButtonClockCheck = rootView.findViewById(R.id.lyt_2_button_clock_check);
        lytButtonTimebreak = rootView.findViewById(R.id.lytButtonTimeBreak);

        btnSingleClockCheck = rootView.findViewById(R.id.btnSingleClockCheck);
        btnClockIn = rootView.findViewById(R.id.btnClockIn);
        btnClockOut = rootView.findViewById(R.id.btnClockOut);
        btnStartBreak = rootView.findViewById(R.id.btnStartBreak);
        btnEndBreak = rootView.findViewById(R.id.btnEndBreak);

        tvTitleSectionJobs = rootView.findViewById(R.id.tvTitleSectionJobs);
        // The attendance and history sections reuse one section layout. The shared tvSectionName
        // and recyclerView IDs are therefore looked up inside each section's container, not the
        // root.
        tvSectionAttendance = lytAttendance.findViewById(R.id.tvSectionName);
        TextView tvSectionLocationHistory = lytLocationHistory.findViewById(R.id.tvSectionName);

        tvSectionAttendance.setText(getString(R.string.section_attendance));
        tvSectionLocationHistory.setText(getString(R.string.history));

        recyclerClockCheck = lytAttendance.findViewById(R.id.recyclerView);
        recyclerClockCheck.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerClockCheck.setHasFixedSize(true);
        recyclerClockCheck.setItemAnimator(new DefaultItemAnimator());

        recyclerLocationHistory = lytLocationHistory.findViewById(R.id.recyclerView);
        recyclerLocationHistory.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerLocationHistory.setHasFixedSize(true);
        recyclerLocationHistory.setItemAnimator(new DefaultItemAnimator());

        recyclerJob = rootView.findViewById(R.id.recyclerViewJob);
        recyclerJob.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerJob.setHasFixedSize(true);
        recyclerJob.setItemAnimator(new DefaultItemAnimator());

        recyclerAssignJob = rootView.findViewById(R.id.recyclerViewAssignJob);
        recyclerAssignJob.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerAssignJob.setHasFixedSize(true);
        recyclerAssignJob.setItemAnimator(new DefaultItemAnimator());

        mProgressDialog = new ProgressDialog(getContext());

        mSwipeRefresh = rootView.findViewById(R.id.lytSwipeRefresh);
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.new_blue_swipe_refresh);

        // All clicks go through one listener, which compares the clicked view against these fields
        // to choose the action.
        lytIdentifyLocation.setOnClickListener(clickListener);
        btnSingleClockCheck.setOnClickListener(clickListener);
        btnClockIn.setOnClickListener(clickListener);
        btnClockOut.setOnClickListener(clickListener);
        btnStartBreak.setOnClickListener(clickListener);
        btnEndBreak.setOnClickListener(clickListener);
        ivScanningLocation.setOnClickListener(clickListener);

        // After a time zone change the shift is not loaded at all; the dialog from
        // IsTimeZoneChanged ends the app instead.
        if (!IsTimeZoneChanged()) {
            InitShift();
        }
        // Asks at most once to turn Bluetooth on, and only when active beacons are configured.
        alertTurnOnBluetooth();
        // Shows the locating animation and disables the clock buttons until GPS, a beacon or a
        // manual pick supplies a place.
        enableLocationMonitor(true);

        enableFeature();
    }

    /**
     * Compares the device's current offset in minutes with the one stored in preferences. A
     * mismatch, such as 420 now against 480 stored, shows a dialog and returns true, and both
     * callers then skip loading the shift.
     */
    private boolean IsTimeZoneChanged() {
        int CurrentTimeZone = Utils.getTimeZoneOffsetInMinute();
        int PreviousTimeZone = PreferenceManager.getInstance().getPreviousDeviceTimeZone();
        if (CurrentTimeZone != PreviousTimeZone) {
            AlertDialog alertDialog = AlertDialog.newInstance(
                    getString(R.string.warning)
                    , getString(R.string.time_zone_changed_please_restart)
                    , getString(R.string.ok)
                    , getResources().getColor(R.color.red));
            alertDialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                @Override
                public void onPositiveResult() {
                    // finishAndRemoveTask closes the activity and its recents entry. System.exit
                    // then ends the process, so the next launch starts over under the new zone.
                    getActivity().finishAndRemoveTask();
                    System.exit(0);
                }
            });
            alertDialog.show(this.getFragmentManager(), "AlertDialog");
            return true;
        }
        return false;
    }

    /**
     * Picks the shift for the current moment and reloads everything tied to it: valid times,
     * attendance list, jobs, location history and the clock face. It is called from onResume and
     * after each DATA_UPDATED sync message, so it runs many times over a session.
     */
    private void InitShift() {
        Calendar today = Calendar.getInstance(TimeZone.getDefault());
        TimeAttendance todayAttendance = Utils.findShift(today);
        String gtmOfficialFormat = Utils.getGTMStringTimeZoneWithPatternFormat(Constant.TimeZoneHourFormat);
        String tiezoneId = TimeZone.getDefault().getID();
        // With no shift found, the error names the device's GMT offset and zone ID. The screen
        // then falls back to today's date at midnight, so the date-keyed queries still have a day
        // to use.
        if (todayAttendance == null) {
            String errMessage = String.format(getString(R.string.not_found_today_shift_with_time_zone), gtmOfficialFormat, tiezoneId);
            Utils.showDialogError(this.getFragmentManager(), errMessage);
            mClockCheckOnDate = Utils.removeTime(Utils.makeCalendar(new Date()));
        } else {
            mClockCheckOnDate = Utils.makeCalendar(todayAttendance.getOnDate());
        }
        // The valid times must be set before updateEverySecond, whose color check reads them.
        setValidAttendanceTime();
        updateHistoryClockCheck();
        showJob();
        showMyLocationHistory();
        updateEverySecond();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The notification item uses a custom action view, so its click is wired here rather than
        // through onOptionsItemSelected.
        inflater.inflate(R.menu.menu_fragment_clockcheck, menu);

        MenuItem mi = menu.findItem(R.id.action_notif);
        View itemView = mi.getActionView();
        // The badge view is kept so that onResume and DATA_UPDATED messages can refresh the count
        // later.
        tvNotificationCount = itemView.findViewById(R.id.tvNotificationCount);
        Utils.updateNotificationCount(tvNotificationCount);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NotificationListActivity.class);
                startActivity(intent);
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mLastSaveState = Calendar.getInstance(TimeZone.getDefault());

        // Enums are stored as getValue(), with null stored as 0. onActivityCreated restores them
        // by indexing values(), so this round trip holds only while each constant's value equals
        // its ordinal.
        outState.putInt("mLocationIdentifyType", mLocationIdentifyType == null ? 0 : mLocationIdentifyType.getValue());
        outState.putInt("mRequestClockTimeType", mRequestClockTimeType == null ? 0 : mRequestClockTimeType.getValue());
        outState.putInt("mAttendancePhotoClockTimeType", mAttendancePhotoClockTimeType == null ? 0 : mAttendancePhotoClockTimeType.getValue());

        outState.putBoolean("mIsOverDistance", mIsOverDistance);
        outState.putBoolean("mEnableLocationMonitor", mEnableLocationMonitor);
        outState.putParcelable("mGPSLocation", mGPSLocation);
        outState.putParcelable("mCurrentLocation", mCurrentLocation);

        // Entities are saved by ID, with 0 meaning none, and are reloaded from the DAO on restore.
        outState.putLong("FoundLocationID", mFoundLocation == null ? 0 : mFoundLocation.getLocationId());
        outState.putLong("SelectedLocationID", mSelectedLocation == null ? 0 : mSelectedLocation.getLocationId());
        outState.putLong("FoundBeaconID", mFoundBeacon == null ? 0 : mFoundBeacon.getBeaconId());

        // The save time lets ReScanLocationIfNeed decide whether a restored place is too old to
        // keep.
        outState.putLong("LastSaveState", mLastSaveState.getTimeInMillis());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            mLastSaveState = Calendar.getInstance(TimeZone.getDefault());

            // Each stored int is used as an index into values(), so a stored 0 restores the first
            // declared constant.
            mLocationIdentifyType = enumLocationIdentifyType.values()[savedInstanceState.getInt("mLocationIdentifyType")];
            mRequestClockTimeType = enumSubmitClockTimeType.values()[savedInstanceState.getInt("mRequestClockTimeType")];
            mAttendancePhotoClockTimeType = enumSubmitClockTimeType.values()[savedInstanceState.getInt("mAttendancePhotoClockTimeType")];

            // Missing keys fall back to assuming over distance and to monitoring on, matching what
            // initInstances sets up for a new view.
            mIsOverDistance = savedInstanceState.getBoolean("mIsOverDistance", true);
            mEnableLocationMonitor = savedInstanceState.getBoolean("mEnableLocationMonitor", true);
            mGPSLocation = savedInstanceState.getParcelable("mGPSLocation");
            mCurrentLocation = savedInstanceState.getParcelable("mCurrentLocation");
            // The current time set just above is replaced by the saved timestamp. A missing key
            // gives 0, which makes the next ReScanLocationIfNeed treat the state as expired.
            mLastSaveState.setTimeInMillis(savedInstanceState.getLong("LastSaveState", 0));

            // Reloading by ID gives each entity as the local database holds it now, not a parceled
            // copy.
            long FoundLocationID = savedInstanceState.getLong("FoundLocationID");
            if (FoundLocationID != 0)
                mFoundLocation = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                        .getDaoSession().getMasLocationDao().load(FoundLocationID);

            long SelectedLocationID = savedInstanceState.getLong("SelectedLocationID");
            if (SelectedLocationID != 0)
                mSelectedLocation = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                        .getDaoSession().getMasLocationDao().load(SelectedLocationID);

            long FoundBeaconID = savedInstanceState.getLong("FoundBeaconID");
            if (FoundBeaconID != 0)
                mFoundBeacon = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                        .getDaoSession().getMasBeaconDao().load(FoundBeaconID);

        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // When the client is already connected, onConnected will not fire again, so location
        // updates are requested here. Otherwise connect leads to onConnected, which does the same.
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        } else {
            getDeviceLocation();
        }

        // The subscriber is sticky, so registering delivers any sticky message that was posted
        // while the fragment was stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering first keeps EventBus from calling into the fragment once it stops.
        EventBus.getDefault().unregister(this);
        super.onStop();

        // Removes the fused updates and stops the beacon scanner that getDeviceLocation started.
        // The next onStart starts them again.
        stopLocationDetect();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removing pending messages and dropping the handler halts the clock tick. onResume
        // creates a new handler through initTimer.
        if (mTimerHandler != null) {
            mTimerHandler.removeMessages(0);
            mTimerHandler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the restart dialog is shown, nothing else is loaded.
        if (IsTimeZoneChanged())
            return;

        // Runs before InitShift, so a stale place is cleared before the screen repaints.
        ReScanLocationIfNeed();
        InitShift();

        // When the fragment is not the visible page, the floating button, timer, badge, version
        // check and feature toggles are skipped. setUserVisibleHint calls onResume again once the
        // page becomes visible.
        if (!getUserVisibleHint())
            return;

        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            // The activity's floating button gets its click here on each visible resume. It opens
            // JobActivity with a new manual job dated to the current shift date.
            mainActivity.fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Calendar estimateDate = mClockCheckOnDate;
                    Job manualJob = new Job();
                    manualJob.setOnDate(estimateDate.getTime());
                    manualJob.setSourceType(enumSourceType.ManualJob.getValue());
                    Intent intent = new Intent(getActivity(), JobActivity.class);
                    intent.putExtra("JOB", manualJob);
                    startActivity(intent);
                }
            });
        }
        // Restarts the one-second tick that onPause stopped.
        initTimer();

        Utils.updateNotificationCount(tvNotificationCount);

        validateAppVersion();

        enableFeature();
    }

    /**
     * Clears the identified place and restarts the search when more than
     * Constant.ReScanLocationInMills has passed since the last save or restore. mLastSaveState is
     * null on a fresh fragment, so nothing is cleared then.
     */
    private void ReScanLocationIfNeed() {
        if (mLastSaveState != null) {
            Calendar now = Calendar.getInstance(TimeZone.getDefault());
            long diffTimeInMilliSeconds = now.getTimeInMillis() - mLastSaveState.getTimeInMillis();
            if (diffTimeInMilliSeconds > Constant.ReScanLocationInMills) {
                mLocationIdentifyType = enumLocationIdentifyType.NA;
                mGPSLocation = null;
                mCurrentLocation = null;
                mFoundLocation = null;
                mFoundBeacon = null;
                enableLocationMonitor(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        // Matches the connect in onCreate. onStop only removes location updates and leaves the
        // client connected, so the disconnect happens here.
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();

        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A fragment that becomes visible while already resumed reruns onResume. One that becomes
        // visible before resuming gets its onResume from the lifecycle.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled picker or camera is ignored, leaving the place and any pending reason as
            // they were.
            if (resultCode != Activity.RESULT_OK)
                return;
            // Request code 2 is the manual location picker opened by openManualLocationDialog.
            if (requestCode == 2) {
                /** SelectLocationActivity**/
                MasLocation chosenLocation = data.getParcelableExtra("CHOSEN_LOCATION");
                mCurrentLocation = data.getParcelableExtra("CURRENT_LOCATION");
                // Finishing the activity does not return from this method, so a chosen location
                // below is still applied.
                boolean FakeLocationDetected = data.getBooleanExtra("FAKE_LOCATION_DETECTED", false);
                if (FakeLocationDetected) {
                    if (getActivity() != null)
                        getActivity().finish();
                }
                if (chosenLocation != null) {
                    // A manual pick stops GPS and beacon searching, so neither can replace the
                    // user's choice.
                    enableLocationMonitor(false);
                    mLocationIdentifyType = enumLocationIdentifyType.Manual;
                    mFoundLocation = chosenLocation;
                    mSelectedLocation = chosenLocation;
                    showLocationName();

                    /** Check Distance **/
                    double DistanceThreshold;
                    // The threshold comes from the ValidDistance user setting, falling back to
                    // Constant.DEFAULT_VALID_DISTANCE. A non-numeric setting throws, and the catch
                    // below shows it as an error dialog.
                    UserEnvironment userEnv = DBUtils.getUserEnvironment("ValidDistance");
                    if (userEnv != null)
                        DistanceThreshold = Double.valueOf(userEnv.getEnvValue()).doubleValue();
                    else
                        DistanceThreshold = Constant.DEFAULT_VALID_DISTANCE;

                    // Stored coordinates are strings, so a malformed value also ends in the error
                    // dialog.
                    Double targetLatitude = Double.parseDouble(chosenLocation.getLatitude());
                    Double targetLongitude = Double.parseDouble(chosenLocation.getLongitude());

                    double distanceFromMe = Utils.calculateDistance(targetLatitude,
                            targetLongitude,
                            mCurrentLocation);

                    // The distance is truncated before the compare. Against a threshold of 150, a
                    // distance of 150.9 becomes 150 and counts as within distance, while 151.2
                    // becomes 151 and counts as over.
                    if ((int) distanceFromMe > DistanceThreshold)
                        mIsOverDistance = true;
                    else
                        mIsOverDistance = false;
                }
            } else if (requestCode == 10) {
                // Code 10 is the single-button photo path without a reason. The photo is cached,
                // and submit attaches it.
                Bitmap bitmap = ImagePicker.getImageFromResult(getActivity(), requestCode, resultCode, data);
                mAttendancePhotoFileName = Utils.saveBitmapToCache(bitmap);
                submit(mAttendancePhotoClockTimeType);
            } else if (requestCode == 11) {
                // Code 11 follows the single-button reason dialog, so the reason kept in
                // mAttendancePhotoReason is sent along with the photo.
                Bitmap bitmap = ImagePicker.getImageFromResult(getActivity(), requestCode, resultCode, data);
                mAttendancePhotoFileName = Utils.saveBitmapToCache(bitmap);
                submitByReason(mAttendancePhotoClockTimeType, mAttendancePhotoReason);
            } else if (requestCode == 13) {
                // Code 13 is the two-button path without a reason. The stamp goes out first, and
                // the photo is uploaded after the stamp succeeds.
                Bitmap bitmap = ImagePicker.getImageFromResult(getActivity(), requestCode, resultCode, data);
                mAttendancePhotoFileName = Utils.saveBitmapToCache(bitmap);
                stampAttendance(mAttendancePhotoClockTimeType, null);
            } else if (requestCode == 14) {
                // Code 14 is the two-button path after a reason dialog. The stamp carries the
                // saved reason.
                Bitmap bitmap = ImagePicker.getImageFromResult(getActivity(), requestCode, resultCode, data);
                mAttendancePhotoFileName = Utils.saveBitmapToCache(bitmap);
                stampAttendance(mAttendancePhotoClockTimeType, mAttendancePhotoReason);
            }
        } catch (Exception e) {
            // Any failure, such as a null result intent or an unparsable distance, is shown as an
            // error dialog.
            Utils.showDialogError(getFragmentManager(), e.getMessage());
        }
    }

    @Override
    public void onRefresh() {
        // onMessageEvent stops the spinner on any message and reloads the shift on DATA_UPDATED.
        SyncManager.getInstance().getChangedDataFromServer();
        showMyLocationHistory();
    }

    private void eventTimer() {
        // A user ID of 0 means no one is logged in, so pending ticks are removed. handleMessage
        // also stops re-posting in that case.
        if (PreferenceManager.getInstance().getUserId() == 0) {
            if (mTimerHandler.hasMessages(0))
                mTimerHandler.removeMessages(0);
        } else {
            Calendar today = Calendar.getInstance(TimeZone.getDefault());
            TimeAttendance todayAttendance = Utils.findShift(today);
            // With no shift for the current moment, the dialog appears once and the clock face is
            // not repainted until a shift is found.
            if (todayAttendance == null) {
                if (!mShiftErrorShown) {
                    mShiftErrorShown = true;
                    Utils.showDialogError(this.getFragmentManager(), getString(R.string.not_found_today_shift));
                }
                return;
            } else if (todayAttendance.getOnDate().getTime() != mClockCheckOnDate.getTimeInMillis()) {
                // Shift date changed, move the display to the new date
                mClockCheckOnDate = Utils.makeCalendar(todayAttendance.getOnDate());
                // The valid times are reloaded before the list and jobs, so the next color check
                // compares against the new shift.
                setValidAttendanceTime();
                updateHistoryClockCheck();
                showJob();
            }
            // Clearing the flag lets the dialog appear again if the shift later disappears.
            mShiftErrorShown = false;
            updateEverySecond();
        }
    }

    /**
     * Called on every tick. It recomputes the pending clock action, recolors the face, and redraws
     * the time and date from the device clock in the default zone.
     */
    public void updateEverySecond() {
        setTimeAttendanceState();
        updateLateOrEarlyColor();

        Calendar currentDate = Calendar.getInstance(TimeZone.getDefault());

        tvClockHour.setText(Utils.getDateString(currentDate.getTime(), "HH"));
        tvClockMin.setText(Utils.getDateString(currentDate.getTime(), "mm"));

        tvDayName.setText(Utils.getDateString(currentDate.getTime(), Constant.FullDayNameFormat));
        tvFullDate.setText(Utils.getDateString(currentDate.getTime(), Constant.FullDateFormatDMY));

        // When the shift date is not today, the section title carries the shift date, showing
        // which day a clock will count for.
        if (Utils.IsSameDay(currentDate, mClockCheckOnDate))
            tvSectionAttendance.setText(getString(R.string.section_attendance));
        else
            tvSectionAttendance.setText(
                    String.format("%s %s"
                            , getString(R.string.section_attendance)
                            , Utils.getDate4Leave(mClockCheckOnDate.getTime())));

    }

    /**
     * In single-button mode the next action comes from the shift record: no clock-in yet gives
     * ClockIn, a clock-in without a clock-out gives ClockOut, and both present gives NA.
     * Two-button mode leaves NA, because each of its buttons passes its own action.
     */
    private void setTimeAttendanceState() {
        mRequestClockTimeType = enumSubmitClockTimeType.NA;

        TimeAttendance clockCheckAttendance = DBUtils.getTimeAttendance(mClockCheckOnDate);
        // Without a record for the shift date there is nothing to clock, so the place search
        // stops.
        if (clockCheckAttendance == null) {
            mRequestClockTimeType = enumSubmitClockTimeType.NA;
            enableLocationMonitor(false);
        } else {
            // The setting is read on every tick, so a change arriving through a sync switches the
            // layout within a second.
            String useTwoButtonsForClockCheck = DBUtils.getStringEnvironment("UseTwoButtonsForClockCheck", "N");
            if (useTwoButtonsForClockCheck.equals("Y")) {
                btnSingleClockCheck.setVisibility(View.GONE);
                lyt2ButtonClockCheck.setVisibility(View.VISIBLE);
            } else {
                btnSingleClockCheck.setVisibility(View.VISIBLE);
                lyt2ButtonClockCheck.setVisibility(View.GONE);
                // A completed shift also stops the place search, and the default color branch then
                // shows the thank-you state.
                if (clockCheckAttendance.getClockInTime() != null && clockCheckAttendance.getClockOutTime() != null) {
                    mRequestClockTimeType = enumSubmitClockTimeType.NA;
                    enableLocationMonitor(false);
                } else if (clockCheckAttendance.getClockInTime() == null) {
                    mRequestClockTimeType = enumSubmitClockTimeType.ClockIn;
                } else if (clockCheckAttendance.getClockOutTime() == null) {
                    mRequestClockTimeType = enumSubmitClockTimeType.ClockOut;
                }
            }
        }
    }

    /**
     * Colors the face against mValidClockInTime or mValidClockOutTime. Those are read only for
     * ClockIn and ClockOut, which setTimeAttendanceState chooses only when a shift record exists.
     */
    private void updateLateOrEarlyColor() {
        //  Check Late or Ontime or Early
        Calendar currentTime = Calendar.getInstance(TimeZone.getDefault());
        currentTime = Utils.removeSecond(currentTime); // Display HHmm only so round second to 0
        switch (mRequestClockTimeType) {
            case ClockIn:
                btnSingleClockCheck.setText(getString(R.string.clock_in));
                // Clock-in turns red once the minute passes the valid time. With 08:00 valid,
                // 08:00:45 rounds down to 08:00 and stays green, while 08:01 shows red.
                if (currentTime.getTimeInMillis() > mValidClockInTime.getTimeInMillis()) {
                    lineIndicator.setBackgroundResource(R.color.red);
                    lytClockZone.setBackgroundResource(R.drawable.round_red_light_background);
                    btnSingleClockCheck.setBackgroundResource(R.drawable.selector_button_red);
                } else {
                    lineIndicator.setBackgroundResource(R.color.new_green);
                    lytClockZone.setBackgroundResource(R.drawable.round_green_light_background);
                    btnSingleClockCheck.setBackgroundResource(R.drawable.selector_button_green);
                }
                break;
            case ClockOut:
                btnSingleClockCheck.setText(getString(R.string.clock_out));
                // Clock-out stays red while earlier than the valid time. With 17:00 valid, 16:59
                // shows red and 17:00 shows green.
                if (currentTime.getTimeInMillis() < mValidClockOutTime.getTimeInMillis()) {
                    lineIndicator.setBackgroundResource(R.color.red);
                    lytClockZone.setBackgroundResource(R.drawable.round_red_light_background);
                    btnSingleClockCheck.setBackgroundResource(R.drawable.selector_button_red);
                } else {
                    lineIndicator.setBackgroundResource(R.color.new_green);
                    lytClockZone.setBackgroundResource(R.drawable.round_green_light_background);
                    btnSingleClockCheck.setBackgroundResource(R.drawable.selector_button_green);
                }
                break;
            // Only this branch disables the single button. The ClockIn and ClockOut branches leave
            // its enabled state to showLocationName and enableLocationMonitor.
            default:
                btnSingleClockCheck.setText(getString(R.string.thank));
                btnSingleClockCheck.setEnabled(false);

                lineIndicator.setBackgroundResource(R.color.grey);
                lytClockZone.setBackgroundResource(R.drawable.round_grey_background);
                break;
        }
    }

    /**
     * Reads the valid clock-in and clock-out times from the shift record. When no record exists,
     * both are cleared and the not-found error is shown.
     */
    private void setValidAttendanceTime() {
        TimeAttendance clockCheckOnDateAttendance = DBUtils.getTimeAttendance(mClockCheckOnDate);
        if (clockCheckOnDateAttendance == null) {
            mValidClockInTime = null;
            mValidClockOutTime = null;
            Utils.showDialogError(getFragmentManager(), getString(R.string.not_found_today_shift));
        } else {
            mValidClockInTime = Utils.makeCalendar(clockCheckOnDateAttendance.getValidClockInTime());
            mValidClockOutTime = Utils.makeCalendar(clockCheckOnDateAttendance.getValidClockOutTime());
        }
    }


    /**
     * Builds the attendance list for the shift date, plus neighbours whose edge falls exactly at
     * midnight. A record on the previous date whose valid clock-out is 00:00 is put first. A
     * record on the next date whose valid clock-in is 00:00 is put last.
     */
    private void updateHistoryClockCheck() {
        List<TimeAttendance> mHistoryAttendance = DBUtils.getTimeAttendanceList(mClockCheckOnDate);
        // Also show adjacent-day shifts whose boundary falls exactly at midnight
        Calendar prevDate = Calendar.getInstance();
        prevDate.setTimeInMillis(mClockCheckOnDate.getTimeInMillis());
        prevDate.add(Calendar.DAY_OF_YEAR, -1);
        List<TimeAttendance> madeAttendanceOnPrevDate = DBUtils.getTimeAttendanceList(prevDate);
        // Only the previous date's last record is checked. Its hour and minute are read in the
        // device's default zone.
        if (madeAttendanceOnPrevDate.size() > 0) {
            TimeAttendance lastClockOut = madeAttendanceOnPrevDate.get(madeAttendanceOnPrevDate.size() - 1);

            Calendar validClockOutTimeOnPrevDay = Calendar.getInstance();
            validClockOutTimeOnPrevDay.setTimeInMillis(lastClockOut.getValidClockOutTime().getTime());
            int hour = validClockOutTimeOnPrevDay.get(Calendar.HOUR_OF_DAY);
            int minute = validClockOutTimeOnPrevDay.get(Calendar.MINUTE);
            if (hour == 0 && minute == 0)
                mHistoryAttendance.add(0, lastClockOut);
        }

        Calendar nextDate = Calendar.getInstance();
        nextDate.setTimeInMillis(mClockCheckOnDate.getTimeInMillis());
        nextDate.add(Calendar.DAY_OF_YEAR, 1);
        List<TimeAttendance> madeAttendanceOnNextDate = DBUtils.getTimeAttendanceList(nextDate);
        // Likewise, only the next date's first record is checked, here for a valid clock-in of
        // 00:00.
        if (madeAttendanceOnNextDate.size() > 0) {
            TimeAttendance firstClockIn = madeAttendanceOnNextDate.get(0);

            Calendar validClockInTimeOnNextDay = Calendar.getInstance();
            validClockInTimeOnNextDay.setTimeInMillis(firstClockIn.getValidClockInTime().getTime());
            int hour = validClockInTimeOnNextDay.get(Calendar.HOUR_OF_DAY);
            int minute = validClockInTimeOnNextDay.get(Calendar.MINUTE);
            if (hour == 0 && minute == 0)
                mHistoryAttendance.add(firstClockIn);


        }


        // The section hides when neither the shift date nor a midnight neighbour has any record.
        lytAttendance.setVisibility(mHistoryAttendance.size() == 0 ? View.GONE : View.VISIBLE);
        // Waiting requests are limited to the shift date, which is passed as both ends of the
        // range.
        List<RequestAttendance> mWaitingRequestAttendances = DBUtils.getRequestAttendanceList(enumRequestStatus.Wait, mClockCheckOnDate.getTime(), mClockCheckOnDate.getTime());
        ClockCheckListAdapter clockCheckListAdapter = new ClockCheckListAdapter(getActivity(), ClockCheckListAdapter.ShowDateMode.DateIsNotToday, mHistoryAttendance, mWaitingRequestAttendances, false);
        recyclerClockCheck.setAdapter(clockCheckListAdapter);
    }

    /**
     * Turning monitoring on resets the place display, disables all five clock and break buttons,
     * and starts the blinking icon, unless the place was picked manually. The flag is set either
     * way. Turning it off only stops the animation and leaves button states to showLocationName.
     */
    private void enableLocationMonitor(boolean enable) {
        if (enable) {
            if (mLocationIdentifyType == enumLocationIdentifyType.NA
                    || mLocationIdentifyType == enumLocationIdentifyType.GPS
                    || mLocationIdentifyType == enumLocationIdentifyType.Beacon) {
                tvNearestLocationName.setText(Contextor.getInstance().getContext().getString(R.string.locating));
                btnSingleClockCheck.setEnabled(false);
                btnClockIn.setEnabled(false);
                btnClockOut.setEnabled(false);
                btnStartBreak.setEnabled(false);
                btnEndBreak.setEnabled(false);
                tvLocationType.setText("");
                AlphaAnimation anim = new AlphaAnimation(0.2f, 1.0f);
                anim.setDuration(700); // You can manage the blinking time with this parameter
                anim.setRepeatMode(Animation.REVERSE);
                anim.setRepeatCount(Animation.INFINITE);
                ivScanningLocation.startAnimation(anim);
            }
        } else {
            ivScanningLocation.clearAnimation();
        }
        mEnableLocationMonitor = enable;
    }

    /**
     * The handler runs on the main looper, and each message posts the next one 1000 ms later while
     * a user is logged in. A single posted message therefore keeps a one-second tick going until
     * logout, or until onPause removes the messages and drops the handler.
     */
    public void initTimer() {
        if (mTimerHandler == null)
            mTimerHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    eventTimer();
                    if (PreferenceManager.getInstance().getUserId() != 0)
                        sendEmptyMessageDelayed(0, 1000);
                }
            };
        // Removing any pending tick before posting keeps a single chain, so repeated initTimer
        // calls from onResume do not speed up the clock.
        mTimerHandler.removeMessages(0);
        mTimerHandler.sendEmptyMessageDelayed(0, 1000);
    }


    /**
     * Both lists are keyed to the shift date, and each section hides when its adapter is empty.
     */
    private void showJob() {
        tvTitleSectionJobs.setText(getResources().getString(R.string.section_job));

        List<Job> mJobItems = DBUtils.getAllJobs(mClockCheckOnDate);
        List<Task> mTaskItems = DBUtils.getMyTasks(mClockCheckOnDate);

        JobListAdapter jobListAdapter = new JobListAdapter(getActivity(), mJobItems);
        recyclerJob.setAdapter(jobListAdapter);
        lytJob.setVisibility(jobListAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        jobListAdapter.setOnItemClickListener(clickJobListener);

        AssignedJobListAdapter assignedJobListAdapter = new AssignedJobListAdapter(getActivity(), mTaskItems);
        recyclerAssignJob.setAdapter(assignedJobListAdapter);
        lytAssignJob.setVisibility(assignedJobListAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        assignedJobListAdapter.setOnItemClickListener(clickAssignJobListener);
    }

    /**
     * Opens the picker with the last GPS fix and the previous choice. The result returns to
     * onActivityResult under request code 2.
     */
    private void openManualLocationDialog() {
        List<MasLocation> mMasLocationItems = DBUtils.getLocations(enumLocationType.NA, true, true, false);
        // A previously chosen place that is no longer selectable is not offered as the default.
        if (!mMasLocationItems.contains(mSelectedLocation))
            mSelectedLocation = null;

        Intent intent = new Intent(getActivity(), SelectLocationActivity.class);
        intent.putExtra("CURRENT_LOCATION", mGPSLocation);
        intent.putExtra("LAST_LOCATION", mSelectedLocation);
        intent.putExtra("OBJ_CALLER_TYPE", 1);
        startActivityForResult(intent, 2);
    }

    /**
     * Shows the identify type and place name and enables every clock and break button. It does so
     * only when a type other than NA and a place are both set; otherwise the display is left as it
     * is.
     */
    private void showLocationName() {
        if (mLocationIdentifyType != enumLocationIdentifyType.NA && mFoundLocation != null) {
            tvLocationType.setText(mLocationIdentifyType.getName());
            tvNearestLocationName.setText(mFoundLocation.getLocationText());
            btnSingleClockCheck.setEnabled(true);
            btnClockIn.setEnabled(true);
            btnClockOut.setEnabled(true);
            btnStartBreak.setEnabled(true);
            btnEndBreak.setEnabled(true);
        }
    }

    // endregion

    private void dismissProgressDialog() {
        // Also stops the swipe-refresh spinner, so any network result that ends a submit also ends
        // a pending refresh animation.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing())
            mSwipeRefresh.setRefreshing(false);
    }

    /**
     * Called from onStop and when a mock fix arrives; getDeviceLocation restarts both detectors.
     */
    private void stopLocationDetect() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
        mBeaconScanner.stop();
        ivScanningLocation.clearAnimation();
    }

    // region EventBus Messages
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(EventBusMessage EventMsg) {
        // Any message ends a pull-to-refresh, whatever its topic.
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing())
            mSwipeRefresh.setRefreshing(false);

        switch (EventMsg.getTopic()) {
            case DATA_UPDATED:
                // Sticky messages stay until removed. Each handled one is cleared so it is not
                // replayed at the next register in onStart.
                EventBus.getDefault().removeStickyEvent(EventMsg);
                Utils.updateNotificationCount(tvNotificationCount);
                displayCompanyMessage();
                InitShift();
                enableFeature();
                break;
            case DATA_JOB_UPDATED:
                EventBus.getDefault().removeStickyEvent(EventMsg);
                showJob();
                break;
            case DidRangeBeaconsInRegion:
                EventBus.getDefault().removeStickyEvent(EventMsg);
                // Beacon major and minor travel as string parameters and are parsed to ints before
                // the lookup.
                processBeaconInRange(Integer.valueOf(EventMsg.getParam1()), Integer.valueOf(EventMsg.getParam2()));
                break;
        }
    }
    // endregion

    // region EventBus Handlers

    private void displayCompanyMessage() {
        // Opens one dialog for each unread company message that has not been shown yet.
        List<Notification> mCompanyMsgItems = DBUtils.getUnReadCompanyMessage();
        // The loop runs only when more messages are unread than have been shown. With 2 shown and
        // 3 unread, the 2 known IDs are skipped and one dialog opens; with 3 shown and 3 unread,
        // nothing happens.
        if (mCompanyMsgItems.size() > mNotiCompanyMsgItems.size())
            for (Notification oCompanyMsg : mCompanyMsgItems) {
                // A sync reloads the rows as new objects, so shown messages are matched by ID.
                boolean isShown = false;
                for (Notification oShownMsg : mNotiCompanyMsgItems)
                    if (oShownMsg.getNotificationId() == oCompanyMsg.getNotificationId()) isShown = true;
                if (isShown)
                    continue;
                UrgentMessageAlertDialog dialogFragment = UrgentMessageAlertDialog.newInstance(oCompanyMsg);
                dialogFragment.setOnDialogResultListener(new UrgentMessageAlertDialog.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult(Boolean isListUpdated) {
                        // An updated list clears the shown set, so messages still unread can
                        // appear again after the next sync.
                        if (isListUpdated) {
                            mNotiCompanyMsgItems.clear();
                        }
                    }
                });
                // A message is recorded as shown only when its dialog actually opened, so one
                // skipped for lack of a fragment manager is tried again on a later sync.
                if (getFragmentManager() != null) {
                    dialogFragment.setStyle(R.style.MessageAlertDialog, R.style.Theme_AppCompat_DialogWhenLarge);
                    dialogFragment.show(getFragmentManager(), "Dialog");
                    mNotiCompanyMsgItems.add(oCompanyMsg);
                }
            }

    }
    // endregion

    // region onClickListener
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The distance policy applies only to the three clock buttons and only to GPS or
                // manual places. A beacon place skips it whatever the flag says, and break buttons
                // never reach it.
                if ((v == btnSingleClockCheck || v == btnClockIn || v == btnClockOut) && mIsOverDistance &&
                        (mLocationIdentifyType == enumLocationIdentifyType.GPS || mLocationIdentifyType == enumLocationIdentifyType.Manual)) {
                    // NA and ALLOW submit as usual, ALLOW_WITH_REASON asks for a reason first, and
                    // NOT_ALLOW blocks the clock with an alert.
                    enumCheckInOverDistanceBehavior behavior = Utils.getCheckInOverDistBehavior();
                    AlertDialog alertDialog;
                    switch (behavior) {
                        case NA:
                        case ALLOW:
                            if (v == btnSingleClockCheck)
                                validateThenSubmitSingleButton();
                            else if (v == btnClockIn)
                                validateThenSubmit2Button(enumSubmitClockTimeType.ClockIn);
                            else if (v == btnClockOut)
                                validateThenSubmit2Button(enumSubmitClockTimeType.ClockOut);
                            break;
                        case ALLOW_WITH_REASON:
                            if (v == btnSingleClockCheck) {
                                // The single button passes the action that setTimeAttendanceState
                                // most recently computed.
                                openOverDistanceReasonDialog(mRequestClockTimeType);
                            } else if (v == btnClockIn) {
                                openOverDistanceReasonDialog2Button(enumSubmitClockTimeType.ClockIn);
                            } else if (v == btnClockOut) {
                                openOverDistanceReasonDialog2Button(enumSubmitClockTimeType.ClockOut);
                            }
                            break;
                        case NOT_ALLOW:
                            alertDialog = AlertDialog.newInstance(
                                    getString(R.string.disallow)
                                    , getString(R.string.disallow_clockcheck_because_too_far)
                                    , getString(R.string.close)
                                    , getResources().getColor(R.color.red));
                            alertDialog.show(getFragmentManager(), "AlertDialog");
                            break;
                    }
                } else if (v == btnSingleClockCheck) {
                    validateThenSubmitSingleButton();
                } else if (v == btnClockIn) {
                    validateThenSubmit2Button(enumSubmitClockTimeType.ClockIn);
                } else if (v == btnClockOut) {
                    validateThenSubmit2Button(enumSubmitClockTimeType.ClockOut);
                } else if (v == btnStartBreak) {
                    ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                            getString(R.string.confirm_title)
                            , getString(R.string.confirm_start_break)
                            , getString(R.string.cancel)
                            , getString(R.string.ok)
                    );
                    confirmDialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                        @Override
                        public void onPositiveResult() {
                            submitTimeBreak(enumSubmitClockTimeType.ClockIn);
                        }
                    });
                    confirmDialog.show(getFragmentManager(), "ConfirmDialog");
                } else if (v == btnEndBreak) {
                    ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                            getString(R.string.confirm_title)
                            , getString(R.string.confirm_end_break)
                            , getString(R.string.cancel)
                            , getString(R.string.ok)
                    );
                    confirmDialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                        @Override
                        public void onPositiveResult() {
                            submitTimeBreak(enumSubmitClockTimeType.ClockOut);
                        }
                    });
                    confirmDialog.show(getFragmentManager(), "ConfirmDialog");
                } else if (v == lytIdentifyLocation) {
                    openManualLocationDialog();
                } else if (v == ivScanningLocation) {
                    // Restarts the search. Detection is requested again and the identify type is
                    // reset, so the next GPS fix or beacon can replace the current place, even a
                    // manual one.
                    getDeviceLocation();
                    tvLocationType.setText("");
                    mLocationIdentifyType = enumLocationIdentifyType.NA;
                    enableLocationMonitor(true);
                }
            } catch (Exception e) {
                Utils.showDialogError(getFragmentManager(), e.getMessage());
            }
        }
    };
    /**
     * Opens JobActivity with the tapped job.
     */
    JobListAdapter.OnItemClickListener clickJobListener = new JobListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Job item, int position) {
            Intent intent = new Intent(getActivity(), JobActivity.class);
            intent.putExtra("JOB", item);
            startActivity(intent);
        }
    };


    /**
     * After a reason is entered, the single-button flow either opens the camera under code 11 or
     * submits with the reason at once. The reason and action are stored in fields because the
     * camera result arrives later, in onActivityResult.
     */
    private void openOverDistanceReasonDialog(enumSubmitClockTimeType pRequestClockTimeType) {
        try {
            ClockCheckReasonDialog reasonDialog = ClockCheckReasonDialog.newInstance();
            reasonDialog.setOnDialogResultListener(new ClockCheckReasonDialog.OnDialogResultListener() {
                @Override
                public void onPositiveResult(final String pReason) {
                    if (isRequiredPhoto()) {
                        mAttendancePhotoReason = pReason;
                        mAttendancePhotoClockTimeType = pRequestClockTimeType;
                        ImagePicker.pickImageCameraOnly(getActivity(), 11);
                    } else {
                        submitByReason(pRequestClockTimeType, pReason);
                    }
                }
            });
            reasonDialog.show(getFragmentManager(), "Dialog");
        } catch (Exception e) {
            Utils.showDialogError(getFragmentManager(), e.getMessage());
        }
    }

    /**
     * The two-button counterpart of openOverDistanceReasonDialog, using request code 14 and
     * stampAttendance instead of code 11 and submitByReason.
     */
    private void openOverDistanceReasonDialog2Button(enumSubmitClockTimeType pRequestClockTimeType) {
        try {
            ClockCheckReasonDialog reasonDialog = ClockCheckReasonDialog.newInstance();
            reasonDialog.setOnDialogResultListener(new ClockCheckReasonDialog.OnDialogResultListener() {
                @Override
                public void onPositiveResult(final String pReason) {
                    if (isRequiredPhoto()) {
                        mAttendancePhotoReason = pReason;
                        mAttendancePhotoClockTimeType = pRequestClockTimeType;
                        ImagePicker.pickImageCameraOnly(getActivity(), 14);
                    } else {
                        stampAttendance(pRequestClockTimeType, pReason);
                    }
                }
            });
            reasonDialog.show(getFragmentManager(), "Dialog");
        } catch (Exception e) {
            Utils.showDialogError(getFragmentManager(), e.getMessage());
        }
    }

    /**
     * Reads the NeedImageAttendanceCase setting as a bit mask and tests the bit for the current
     * distance state. A mask holding both the OverDistance and InDistance values asks for a photo
     * in either state. A missing setting or null value asks for none.
     */
    private boolean isRequiredPhoto() {
        boolean isRequiredNeedImage = false;
        String needImageStr = null;
        UserEnvironment userEnv = DBUtils.getUserEnvironment("NeedImageAttendanceCase");
        if (userEnv == null)
            return false;
        else {
            needImageStr = userEnv.getEnvValue();
            if (needImageStr == null)
                return false;
            else {
                // A non-numeric value throws NumberFormatException out to the caller.
                int needImageValue = Integer.parseInt(needImageStr);

                if (mIsOverDistance) {
                    if ((needImageValue & enumNeedImageAttendanceCase.OverDistance.getValue()) != 0)
                        isRequiredNeedImage = true;
                } else {
                    if ((needImageValue & enumNeedImageAttendanceCase.InDistance.getValue()) != 0)
                        isRequiredNeedImage = true;
                }
                return isRequiredNeedImage;
            }

        }
    }

    /**
     * Reports the installed version to the server and offers an upgrade dialog when the server
     * lists a higher one. Versions compare as floats, so "2.5" installed against "2.6" available
     * shows the dialog.
     */
    private void validateAppVersion() {
        final float currentAppVer = Float.valueOf(BuildConfig.VERSION_NAME);
        HttpManager.getInstance().getService().submitOpenAppVersion(String.valueOf(currentAppVer)).enqueue(new Callback<ResultDataDao>() {
            @Override
            public void onResponse(Call<ResultDataDao> call, Response<ResultDataDao> response) {
                try {
                    if (response.isSuccessful()) {
                        ResultDataDao resultDataDao = response.body();
                        if (resultDataDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            JsonObject data = resultDataDao.getData();
                            // The server's version is read from the AndroidAppVer field of the
                            // data object. A missing field or parse error lands in the empty
                            // catch, and no dialog appears.
                            float availableAppVerion = Float.valueOf(data.get("AndroidAppVer").getAsString());

                            // The dialog is shown only while the fragment is attached, because the
                            // response can arrive after it has been detached.
                            if (availableAppVerion > currentAppVer &&
                                    (getActivity() != null && isAdded())) {
                                NotifyUpgradeVersionDialog dialog = NotifyUpgradeVersionDialog.newInstance();
                                dialog.setOnDialogResultListener(new NotifyUpgradeVersionDialog.OnDialogResultListener() {
                                    @Override
                                    public void onResult(boolean getFullData) {
                                    }
                                });
                                if (getFragmentManager() != null) {
                                    dialog.show(getFragmentManager(), "Dialog");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ResultDataDao> call, Throwable throwable) {
            }
        });
    }

    /**
     * Fetches the server's location history for the shift date when DisplayAllDayLocation is on.
     * With it off, the section is hidden and nothing is requested.
     */
    private void showMyLocationHistory() {
        if (!DBUtils.getBoolEnvironment("DisplayAllDayLocation", false)) {
            lytLocationHistory.setVisibility(View.GONE);
            return;
        }
        if (mClockCheckOnDate == null)
            return;

        // Locale.US keeps the digits and layout of the date parameter independent of the device
        // language.
        SimpleDateFormat serviceDateFormat = new SimpleDateFormat(Constant.ISO8601Format, Locale.US);

        String targetDateISO = serviceDateFormat.format(mClockCheckOnDate.getTime());

        HttpManager.getInstance().getService().getMyLocationHistory(targetDateISO).enqueue(new Callback<ResultMyLocationHistory>() {
            @Override
            public void onResponse(Call<ResultMyLocationHistory> call, Response<ResultMyLocationHistory> response) {
                try {
                    if (response.isSuccessful()) {
                        ResultMyLocationHistory resultMyLocationHistory = response.body();
                        if (resultMyLocationHistory.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            // The adapter is replaced on each response, so a refresh shows exactly
                            // the server's latest list.
                            LocationHistoryListAdapter locationHistoryListAdapter = new LocationHistoryListAdapter(getActivity(), resultMyLocationHistory.getData().data);
                            recyclerLocationHistory.setAdapter(locationHistoryListAdapter);
                            // Non-success codes, exceptions and network failures leave the section
                            // as it was, since all three are swallowed.
                            lytLocationHistory.setVisibility(locationHistoryListAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<ResultMyLocationHistory> call, Throwable throwable) {

            }
        });
    }

    /**
     * Asks once to enable Bluetooth when active beacons exist and the adapter is off. The asked
     * flag is saved before the dialog opens, so a refusal is not asked again until preferences are
     * cleared, as confirmLogout does.
     */
    private void alertTurnOnBluetooth() {
        try {
            final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            List<MasBeacon> mMasBeaconItems = DBUtils.getActiveBeaconDevice();
            // The beacon count and the flag are checked first, so the adapter is consulted only
            // when beacons are configured. On a device without Bluetooth the default adapter is
            // null, and the resulting exception is caught below.
            if (mMasBeaconItems.size() > 0 && !PreferenceManager.getInstance().getHasAlertTurnOnBluetoothForBeacon() && !bluetoothAdapter.isEnabled()) {
                PreferenceManager.getInstance().setHasAlertTurnOnBluetoothForBeacon(true);
                ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                        getString(R.string.turn_on_bluetooth_title)
                        , getString(R.string.turn_on_bluetooth_body)
                        , getString(R.string.turn_on_bluetooth_neg_button)
                        , getString(R.string.turn_on_bluetooth_pos_button)
                );
                confirmDialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult() {
                        if (!bluetoothAdapter.isEnabled()) {
                            bluetoothAdapter.enable();
                        }
                    }
                });
                confirmDialog.show(getFragmentManager(), "ConfirmDialog");
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Applies a ranged beacon as the current place. Hits are dropped while monitoring is off or a
     * place was picked manually. An unknown major and minor pair only sets mFoundBeacon to null.
     */
    public void processBeaconInRange(int major, int minor) {
        if (!mEnableLocationMonitor)
            return;

        if (mLocationIdentifyType == enumLocationIdentifyType.Manual)
            return;

        // Beacons are matched on the major and minor pair alone.
        mFoundBeacon = DBUtils.getMasBeacon(major, minor);
        if (mFoundBeacon != null) {
            mLocationIdentifyType = enumLocationIdentifyType.Beacon;
            mFoundLocation = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                    .getDaoSession().getMasLocationDao().load(mFoundBeacon.getLocationId());
            mSelectedLocation = mFoundLocation;
            // Being at a registered beacon counts as within distance. The over-distance policy and
            // the over-distance photo case therefore do not apply.
            mIsOverDistance = false;

            if (getActivity() != null) {
                // runOnUiThread runs at once when already on the main thread, as with the
                // MAIN-mode EventBus delivery, and posts otherwise. Either way, the view updates
                // happen on the main thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        enableLocationMonitor(false);
                        showLocationName();

                    }
                });
            }
        }
    }

    /**
     * Read from settings on each call, so the break buttons appear or vanish after a sync without
     * recreating the view.
     */
    private void enableFeature() {
        if (DBUtils.getBoolEnvironment("EnableStampOnBreak", false)) {
            lytButtonTimebreak.setVisibility(View.VISIBLE);
        } else {
            lytButtonTimebreak.setVisibility(View.GONE);
        }
    }
    // endregion

    // region for GPS
    protected synchronized void buildGoogleApiClient() {
        // This fragment receives the connection callbacks and failures; connection failures and
        // suspensions are left empty.
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // The request built here is discarded; each caller of createLocationRequest builds its
        // own.
        createLocationRequest();
    }

    /**
     * Asks for high-accuracy fixes every second, with the fastest rate also set to one second.
     */
    private LocationRequest createLocationRequest() {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000L);
        mLocationRequest.setFastestInterval(1000L);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return mLocationRequest;
    }

    /**
     * Starts detection. Without fine location permission it only requests the permission and
     * returns. The next call, from onStart, onConnected or a tap on the scan icon, tries again.
     */
    private void getDeviceLocation() {
        boolean hasPermission = false;
        if (ContextCompat.checkSelfPermission(Contextor.getInstance().getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
        } else {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    100);
        }
        if (hasPermission) {
            checkLocationService();
            // Beacons are ranged alongside the fixes; a scanner already started ignores this.
            mBeaconScanner.start();

            // Fixes can be requested only on a connected client. When the client is not yet
            // connected, onConnected calls this method again.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                LocationRequest locationRequest = createLocationRequest();
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
            }
        }
    }

    /**
     * Checks device location settings against the one-second high-accuracy request. When the user
     * can fix them, the system dialog opens with REQUEST_CHECK_SETTINGS; all other status codes
     * are ignored. onActivityResult has no branch for code 1.
     */
    private void checkLocationService() {
        LocationRequest mLocationRequest = createLocationRequest();
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);

        builder.setAlwaysShow(true);
        // Uses the client without checking the connection, unlike getDeviceLocation.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            if (getActivity() != null)
                                status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The first point at which location updates can be requested after connect.
        getDeviceLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes are dropped while monitoring is off, which is the case once a place has been found
        // by GPS, beacon or manual pick.
        if (!mEnableLocationMonitor)
            return;

        // A mock fix stops detection and closes the activity once the user dismisses the alert.
        // stopLocationDetect removes only future updates, so this fix still passes through the
        // checks below.
        if (location.isFromMockProvider()) {
            stopLocationDetect();
            if (this.getFragmentManager() != null) {
                AlertDialog alertDialog = AlertDialog.newInstance(getString(R.string.warning)
                        , getString(R.string.spoofing_gps)
                        , getString(R.string.close)
                        , getResources().getColor(R.color.red));
                alertDialog.setCancelable(false);
                alertDialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult() {
                        if (getActivity() != null)
                            getActivity().finish();
                    }
                });
                alertDialog.show(getFragmentManager(), "AlertDialog");
            }
        }
        // Runs on every accepted fix, so a user who turns location off while searching is prompted
        // again.
        checkLocationService();

        // GPS matching applies only while nothing else is known; a beacon or manual place stops
        // it.
        if (mLocationIdentifyType == enumLocationIdentifyType.NA || mLocationIdentifyType == enumLocationIdentifyType.GPS) {
            mGPSLocation = location;
            // The nearest stored location for this fix comes back as an ID, and the place is
            // loaded by that ID. A found place ends the search.
            long gpsLocationRaqQuery = DBUtils.getNearestLocationsRawQueryForClockCheck(location, true);
            MasLocation nearestLocationByGPS = DBUtils.getLocationById(gpsLocationRaqQuery);
            if (nearestLocationByGPS != null) {
                enableLocationMonitor(false);
                mIsOverDistance = false;
                mLocationIdentifyType = enumLocationIdentifyType.GPS;
                mFoundLocation = nearestLocationByGPS;
                mSelectedLocation = mFoundLocation;
                showLocationName();
            } else {
                // The search stays on, so a later fix that reaches a stored place can still match.
                // Until then, any clock attempt counts as over distance.
                tvNearestLocationName.setText(Contextor.getInstance().getContext().getString(R.string.no_nearby_location));
                mIsOverDistance = true;
            }
        }
    }
    // endregion

    private void validateThenSubmitSingleButton() {
        String message;
        // The photo check comes first. When a photo is required, the camera opens at once under
        // code 10, and submit later runs from onActivityResult without the location check or
        // confirm dialog below.
        if (isRequiredPhoto()) {
            mAttendancePhotoClockTimeType = mRequestClockTimeType;
            ImagePicker.pickImageCameraOnly(getActivity(), 10);
        } else if (mLocationIdentifyType != enumLocationIdentifyType.NA) {
            switch (mRequestClockTimeType) {
                case ClockIn:
                case ReMadeClockIn:
                case MadeLateClockIn:
                    message = getString(R.string.confirm_clock_in);
                    break;
                case ClockOut:
                case ReMadeClockOut:
                case MadeLateClockOut:
                    message = getString(R.string.confirm_clock_out);
                    break;
                // Any other action, such as NA once the shift is complete, yields an empty
                // message.
                default:
                    message = "";
                    break;
            }

            if (getActivity() != null && isAdded()) {
                ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                        getString(R.string.confirm_title)
                        , message
                        , getString(R.string.cancel)
                        , getString(R.string.ok)
                );
                confirmDialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult() {
                        submit(mRequestClockTimeType);
                    }
                });
                confirmDialog.show(getFragmentManager(), "ConfirmDialog");
            }
        } else if (getActivity() != null && isAdded()) {
            // With no place yet, the user is offered the manual picker instead of a submit.
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                    getString(R.string.no_nearby_location)
                    , getString(R.string.choose_location_manually)
                    , getString(R.string.cancel)
                    , getString(R.string.ok)
            );
            confirmDialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                @Override
                public void onPositiveResult() {
                    openManualLocationDialog();
                }
            });
            confirmDialog.show(getFragmentManager(), "ConfirmDialog");
        }
    }

    /**
     * The two-button counterpart of validateThenSubmitSingleButton. The tapped button fixes the
     * action, the camera uses code 13, and a confirmed clock goes to stampAttendance.
     */
    private void validateThenSubmit2Button(enumSubmitClockTimeType clockType) {
        String message;
        if (isRequiredPhoto()) {
            mAttendancePhotoClockTimeType = clockType;
            ImagePicker.pickImageCameraOnly(getActivity(), 13);
        } else if (mLocationIdentifyType != enumLocationIdentifyType.NA) {
            switch (clockType) {
                case ClockIn:
                case ReMadeClockIn:
                case MadeLateClockIn:
                    message = getString(R.string.confirm_clock_in);
                    break;
                case ClockOut:
                case ReMadeClockOut:
                case MadeLateClockOut:
                    message = getString(R.string.confirm_clock_out);
                    break;
                default:
                    message = "";
                    break;
            }

            if (getActivity() != null && isAdded()) {
                ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                        getString(R.string.confirm_title)
                        , message
                        , getString(R.string.cancel)
                        , getString(R.string.ok)
                );
                confirmDialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult() {
                        stampAttendance(clockType, null);
                    }
                });
                confirmDialog.show(getFragmentManager(), "ConfirmDialog");
            }

        } else if (getActivity() != null && isAdded()) {
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                    getString(R.string.no_nearby_location)
                    , getString(R.string.choose_location_manually)
                    , getString(R.string.cancel)
                    , getString(R.string.ok)
            );
            confirmDialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                @Override
                public void onPositiveResult() {
                    openManualLocationDialog();
                }
            });
            confirmDialog.show(getFragmentManager(), "ConfirmDialog");
        }
    }

    // region for Submit Clock Check
    private TimeAttendance prepareSubmitData(enumSubmitClockTimeType pSubmitClockTimeType) {
        // Writes the clock data onto the shift's stored record and returns it. Distance is
        // measured from the latest fix for GPS and from the picker's position for manual; beacon
        // places keep 0. A missing record or place throws, which both callers catch and show as an
        // error dialog.
        int distance = 0;
        if (mLocationIdentifyType == enumLocationIdentifyType.GPS) {
            distance = (int) Utils.calculateDistance(Double.parseDouble(mFoundLocation.getLatitude()),
                    Double.parseDouble(mFoundLocation.getLongitude()),
                    mGPSLocation);
        } else if (mLocationIdentifyType == enumLocationIdentifyType.Manual) {
            distance = (int) Utils.calculateDistance(Double.parseDouble(mFoundLocation.getLatitude()),
                    Double.parseDouble(mFoundLocation.getLongitude()),
                    mCurrentLocation);
        }

        TimeAttendance timeAttendance = DBUtils.getTimeAttendance(mClockCheckOnDate);
        // Only ClockIn and ClockOut fill fields. Any other action returns the record unchanged.
        switch (pSubmitClockTimeType) {
            case ClockIn:
                if (mLocationIdentifyType == enumLocationIdentifyType.GPS) {
                    timeAttendance.setClockInLatitude(Double.toString(mGPSLocation.getLatitude()));
                    timeAttendance.setClockInLongitude(Double.toString(mGPSLocation.getLongitude()));
                    timeAttendance.setClockInDistance(distance);

                } else if (mLocationIdentifyType == enumLocationIdentifyType.Beacon) {
                    timeAttendance.setClockInBeaconId(mFoundBeacon.getBeaconId());

                } else if (mLocationIdentifyType == enumLocationIdentifyType.Manual) {
                    timeAttendance.setClockInLatitude(Double.toString(mCurrentLocation.getLatitude()));
                    timeAttendance.setClockInLongitude(Double.toString(mCurrentLocation.getLongitude()));
                    timeAttendance.setClockInDistance(distance);

                }
                timeAttendance.setSubmitClockTimeType(pSubmitClockTimeType.getValue());
                timeAttendance.setClockInLocationId(mFoundLocation.getLocationId());
                timeAttendance.setClockInLocationIdentifyType(mLocationIdentifyType.getValue());
                break;
            case ClockOut:
                if (mLocationIdentifyType == enumLocationIdentifyType.GPS) {
                    timeAttendance.setClockOutLatitude(Double.toString(mGPSLocation.getLatitude()));
                    timeAttendance.setClockOutLongitude(Double.toString(mGPSLocation.getLongitude()));
                    timeAttendance.setClockOutDistance(distance);

                } else if (mLocationIdentifyType == enumLocationIdentifyType.Beacon) {
                    timeAttendance.setClockOutBeaconId(mFoundBeacon.getBeaconId());

                } else if (mLocationIdentifyType == enumLocationIdentifyType.Manual) {
                    timeAttendance.setClockOutLatitude(Double.toString(mCurrentLocation.getLatitude()));
                    timeAttendance.setClockOutLongitude(Double.toString(mCurrentLocation.getLongitude()));
                    timeAttendance.setClockOutDistance(distance);
                }
                timeAttendance.setSubmitClockTimeType(pSubmitClockTimeType.getValue());
                timeAttendance.setClockOutLocationId(mFoundLocation.getLocationId());
                timeAttendance.setClockOutLocationIdentifyType(mLocationIdentifyType.getValue());
                break;
        }
        return timeAttendance;
    }

    /**
     * Single-button submit. It sends the whole shift record as JSON, plus the photo and its
     * metadata when one was taken. On success the server's record replaces the local one, and the
     * place search restarts for the next clock.
     */
    private void submit(enumSubmitClockTimeType pSubmitClockTimeType) {
        try {
            TimeAttendance needAttendance = prepareSubmitData(pSubmitClockTimeType);

            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.submitting));
            mProgressDialog.show();

            // The record travels as a JSON text part of the multipart request.
            RequestBody stringBody = RequestBody.create(MediaType.parse("multipart/form-data"), HttpManager.getInstance().getGson().toJson(needAttendance));

            MultipartBody.Part body = null;
            RequestBody photoStringBody = null;
            // The photo metadata links to the record's own ID and records whether the clock was
            // over distance.
            if (mAttendancePhotoFileName != null) {
                body = Utils.getMultipartFileBody(mAttendancePhotoFileName);

                AttendancePhoto AttendancePhoto = new AttendancePhoto();
                AttendancePhoto.setTimeAttendanceID(needAttendance.getTimeAttendanceId());
                AttendancePhoto.setFileName(mAttendancePhotoFileName);
                AttendancePhoto.setIsDeleted("N");
                switch (pSubmitClockTimeType) {
                    case ClockIn:
                        AttendancePhoto.setClockType(enumClockType.CLOCK_IN.getValue());
                        break;
                    case ClockOut:
                        AttendancePhoto.setClockType(enumClockType.CLOCK_OUT.getValue());
                        break;
                    default:
                        AttendancePhoto.setClockType(enumClockType.NA.getValue());
                        break;
                }
                if (mIsOverDistance)
                    AttendancePhoto.setClockSubType(enumClockSubType.CheckCheckOverDistanceBehavior.getValue());
                else
                    AttendancePhoto.setClockSubType(enumClockSubType.NA.getValue());

                photoStringBody = RequestBody.create(MediaType.parse("multipart/form-data"), HttpManager.getInstance().getGson().toJson(AttendancePhoto));
                // The photo goes with this submit only, so a later clock that needs none sends none.
                mAttendancePhotoFileName = null;

            }
            // body and photoStringBody stay null when no photo was taken.
            HttpManager.getInstance().getService().submitTimeAttendanceMultipart(body, stringBody, photoStringBody)
                    .enqueue(new Callback<ResultTimeAttendanceDao>() {
                        @Override
                        public void onResponse(Call<ResultTimeAttendanceDao> call, Response<ResultTimeAttendanceDao> response) {
                            dismissProgressDialog();
                            try {
                                if (response.isSuccessful()) {
                                    ResultTimeAttendanceDao resultTimeAttendance = response.body();
                                    // The server's copy of the record is stored over the local
                                    // one, so the list and the next tick's state reflect what the
                                    // server accepted.
                                    if (resultTimeAttendance.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                                        TimeAttendance dummyTimeAttendance = resultTimeAttendance.getData().getTimeAttendance();
                                        ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                                                .getDaoSession().getTimeAttendanceDao().insertOrReplace(dummyTimeAttendance);

                                        // Resetting to NA and re-enabling the monitor makes the
                                        // next clock start from a fresh location match.
                                        mLocationIdentifyType = enumLocationIdentifyType.NA;
                                        updateHistoryClockCheck();
                                        showMyLocationHistory();
                                        enableLocationMonitor(true);
                                        // A clock counted toward a shift dated other than today
                                        // triggers an informational note.
                                        if (!Utils.IsSameDay(Calendar.getInstance(TimeZone.getDefault()), mClockCheckOnDate)) {
                                            AlertDialog alertDialog = AlertDialog.newInstance(
                                                    getString(R.string.inform)
                                                    , getString(R.string.info_for_ondate_diff_clocktimedate)
                                                    , getString(R.string.close)
                                                    , ClockCheckFragment.this.getResources().getColor(R.color.colorPrimaryDark));
                                            alertDialog.show(getFragmentManager(), "AlertDialog");
                                        }
                                    } else {
                                        if(getActivity() != null && isAdded()) {
                                            // A duplicate means the server already holds this
                                            // clock, so a sync is started instead of showing an
                                            // error.
                                            if (resultTimeAttendance.getResultDao().getErrorCode() == enumSyncErrorCode.ERROR_DUPLICATED_ITEM) {
                                                SyncManager.getInstance().getChangedDataFromServer();
                                            } else {
                                                AlertDialog alertDialog = AlertDialog.newInstance(
                                                        getString(R.string.error)
                                                        , resultTimeAttendance.getResultDao().getErrorDetail()
                                                        , getString(R.string.close)
                                                        , getResources().getColor(R.color.red));
                                                alertDialog.show(getFragmentManager(), "AlertDialog");
                                            }
                                        }
                                    }
                                } else if (response.code() == 401) {
                                    // An expired session leads to the logout prompt.
                                    confirmLogout();
                                } else if (getActivity() != null && isAdded()) {
                                    if (getFragmentManager() != null) {
                                        AlertDialog alertDialog = AlertDialog.newInstance(
                                                getString(R.string.error)
                                                , response.message()
                                                , getString(R.string.close)
                                                , getResources().getColor(R.color.red));
                                        alertDialog.show(getFragmentManager(), "AlertDialog");
                                    }
                                }
                            } catch (Exception e) {
                                if (getActivity() != null && isAdded()) {
                                    if (getFragmentManager() != null) {
                                        AlertDialog alertDialog = AlertDialog.newInstance(
                                                getString(R.string.error)
                                                , e.getMessage()
                                                , getString(R.string.close)
                                                , getResources().getColor(R.color.red));
                                        alertDialog.show(getFragmentManager(), "AlertDialog");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResultTimeAttendanceDao> call, Throwable throwable) {
                            // The progress dialog is dismissed only while the fragment is
                            // attached.
                            if (getActivity() != null && isAdded()) {
                                dismissProgressDialog();
                                Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                            }
                        }
                    });

        } catch (Exception e) {
            Utils.showDialogError(getFragmentManager(), e.getMessage());
        }
    }

    /**
     * Follows the same flow as submit, with the reason stored in the clock-in or clock-out note
     * depending on the action.
     */
    private void submitByReason(enumSubmitClockTimeType pSubmitClockTimeType, final String pReason) {
        try {
            TimeAttendance needAttendance = prepareSubmitData(pSubmitClockTimeType);
            // Actions outside the clock-in and clock-out families send no note.
            switch (pSubmitClockTimeType) {
                case ClockIn:
                case ReMadeClockIn:
                case MadeLateClockIn:
                    needAttendance.setUnusualClockInNote(pReason);
                    break;
                case ClockOut:
                case ReMadeClockOut:
                case MadeLateClockOut:
                    needAttendance.setUnusualClockOutNote(pReason);
                    break;
            }

            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.submitting));
            mProgressDialog.show();

            RequestBody stringBody = RequestBody.create(MediaType.parse("multipart/form-data"), HttpManager.getInstance().getGson().toJson(needAttendance));

            MultipartBody.Part body = null;
            RequestBody photoStringBody = null;
            if (mAttendancePhotoFileName != null) {
                body = Utils.getMultipartFileBody(mAttendancePhotoFileName);

                AttendancePhoto AttendancePhoto = new AttendancePhoto();
                AttendancePhoto.setTimeAttendanceID(needAttendance.getTimeAttendanceId());
                AttendancePhoto.setFileName(mAttendancePhotoFileName);
                AttendancePhoto.setIsDeleted("N");
                switch (pSubmitClockTimeType) {
                    case ClockIn:
                        AttendancePhoto.setClockType(enumClockType.CLOCK_IN.getValue());
                        break;
                    case ClockOut:
                        AttendancePhoto.setClockType(enumClockType.CLOCK_OUT.getValue());
                        break;
                    default:
                        AttendancePhoto.setClockType(enumClockType.NA.getValue());
                        break;
                }
                if (mIsOverDistance)
                    AttendancePhoto.setClockSubType(enumClockSubType.CheckCheckOverDistanceBehavior.getValue());
                else
                    AttendancePhoto.setClockSubType(enumClockSubType.NA.getValue());

                photoStringBody = RequestBody.create(MediaType.parse("multipart/form-data"), HttpManager.getInstance().getGson().toJson(AttendancePhoto));
                mAttendancePhotoFileName = null;

            }
            HttpManager.getInstance().getService().submitTimeAttendanceMultipart(body, stringBody, photoStringBody)
                    .enqueue(new Callback<ResultTimeAttendanceDao>() {
                        @Override
                        public void onResponse(Call<ResultTimeAttendanceDao> call, Response<ResultTimeAttendanceDao> response) {
                            dismissProgressDialog();
                            try {
                                if (response.isSuccessful()) {
                                    ResultTimeAttendanceDao resultTimeAttendance = response.body();
                                    if (resultTimeAttendance.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                                        TimeAttendance dummyTimeAttendance = resultTimeAttendance.getData().getTimeAttendance();
                                        ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                                                .getDaoSession().getTimeAttendanceDao().insertOrReplace(dummyTimeAttendance);

                                        mLocationIdentifyType = enumLocationIdentifyType.NA;
                                        updateHistoryClockCheck();
                                        showMyLocationHistory();
                                        enableLocationMonitor(true);
                                        if (!Utils.IsSameDay(Calendar.getInstance(TimeZone.getDefault()), mClockCheckOnDate)) {
                                            AlertDialog alertDialog = AlertDialog.newInstance(
                                                    getString(R.string.inform)
                                                    , getString(R.string.info_for_ondate_diff_clocktimedate)
                                                    , getString(R.string.close)
                                                    , ClockCheckFragment.this.getResources().getColor(R.color.colorPrimaryDark));
                                            alertDialog.show(getFragmentManager(), "AlertDialog");
                                        }
                                    } else {
                                        if (resultTimeAttendance.getResultDao().getErrorCode() == enumSyncErrorCode.ERROR_DUPLICATED_ITEM) {
                                            SyncManager.getInstance().getChangedDataFromServer();
                                        } else {
                                            AlertDialog alertDialog = AlertDialog.newInstance(
                                                    getString(R.string.error)
                                                    , resultTimeAttendance.getResultDao().getErrorDetail()
                                                    , getString(R.string.close)
                                                    , getResources().getColor(R.color.red));
                                            alertDialog.show(getFragmentManager(), "AlertDialog");
                                        }
                                    }
                                } else if (response.code() == 401) {
                                    confirmLogout();
                                } else if (getActivity() != null && isAdded()) {
                                    if (getFragmentManager() != null) {
                                        AlertDialog alertDialog = AlertDialog.newInstance(
                                                getString(R.string.error)
                                                , response.message()
                                                , getString(R.string.close)
                                                , getResources().getColor(R.color.red));
                                        alertDialog.show(getChildFragmentManager(), "AlertDialog");
                                    }
                                }
                            } catch (Exception e) {
                                if (getActivity() != null && isAdded()) {
                                    if (getFragmentManager() != null) {
                                        AlertDialog alertDialog = AlertDialog.newInstance(
                                                getString(R.string.error)
                                                , e.getMessage()
                                                , getString(R.string.close)
                                                , getResources().getColor(R.color.red));
                                        alertDialog.show(getFragmentManager(), "AlertDialog");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResultTimeAttendanceDao> call, Throwable throwable) {
                            if (getActivity() != null && isAdded()) {
                                dismissProgressDialog();
                                Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                            }
                        }
                    });
        } catch (Exception e) {
            Utils.showDialogError(getFragmentManager(), e.getMessage());
        }
    }
    // endregion

    // region Stamp Attendance
    private StampAttendanceModel prepareStampAttendance(enumSubmitClockTimeType pSubmitClockTimeType, String pReason) {
        // Builds a stamp request from the current place. GPS and manual places carry the device
        // position and the measured distance. A beacon place carries the stored place's
        // coordinates with distance 0. The time zone goes as hours from getOffset, for example 7.0
        // for UTC+7.
        int distance = 0;
        if (mLocationIdentifyType == enumLocationIdentifyType.GPS) {
            distance = (int) Utils.calculateDistance(Double.parseDouble(mFoundLocation.getLatitude()),
                    Double.parseDouble(mFoundLocation.getLongitude()),
                    mGPSLocation);
        } else if (mLocationIdentifyType == enumLocationIdentifyType.Manual) {
            distance = (int) Utils.calculateDistance(Double.parseDouble(mFoundLocation.getLatitude()),
                    Double.parseDouble(mFoundLocation.getLongitude()),
                    mCurrentLocation);
        }

        StampAttendanceModel needAttendance = new StampAttendanceModel();
        needAttendance.setTimeZone(getOffset());
        needAttendance.setAttendanceType(pSubmitClockTimeType.getValue());
        needAttendance.setLocationID(mFoundLocation.getLocationId());
        needAttendance.setLocationIdentifyType(mLocationIdentifyType.getValue());
        if (mLocationIdentifyType == enumLocationIdentifyType.GPS) {
            needAttendance.setLatitude(Double.toString(mGPSLocation.getLatitude()));
            needAttendance.setLongitude(Double.toString(mGPSLocation.getLongitude()));
            needAttendance.setDistance(distance);
        } else if (mLocationIdentifyType == enumLocationIdentifyType.Beacon) {
            // A beacon gives no device fix, so the stored place's own coordinates are sent.
            needAttendance.setBeaconID(mFoundBeacon.getBeaconId());
            needAttendance.setLatitude(mFoundLocation.getLatitude());
            needAttendance.setLongitude(mFoundLocation.getLongitude());
            needAttendance.setDistance(0);
        } else if (mLocationIdentifyType == enumLocationIdentifyType.Manual) {
            needAttendance.setLatitude(Double.toString(mCurrentLocation.getLatitude()));
            needAttendance.setLongitude(Double.toString(mCurrentLocation.getLongitude()));
            needAttendance.setDistance(distance);
        }
        // Null for two-button clocks without a reason, and empty for breaks.
        needAttendance.setReason(pReason);
        return needAttendance;
    }

    // Time zone offset in hours
    public double getOffset() {
        // The offset is read for the current instant, so it follows the zone's rules, daylight
        // saving included, at the current date. The integer divisions drop to whole minutes
        // before the final division: 25,200,000 ms gives 25,200 s, then 420 min, then 420 / 60.0 =
        // 7.0 hours; 20,700,000 ms gives 345 min, then 5.75 hours.
        long localTime = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        return (localTime / 1000 / 60) / 60.0;
    }

    /**
     * Two-button stamp. It posts the request and stores every returned record locally. When a
     * photo is required, it uploads afterwards against the first returned record, using
     * mAttendancePhotoFileName as it stands at that moment.
     */
    private void stampAttendance(final enumSubmitClockTimeType pSubmitClockTimeType, final String pReason) {

        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.submitting));
        mProgressDialog.show();
        // prepareStampAttendance reads mFoundLocation, so a place must be identified before this
        // runs.
        StampAttendanceModel needAttendance = prepareStampAttendance(pSubmitClockTimeType, pReason);
        HttpManager.getInstance().getService().stampAttendance(HttpManager.getInstance().getGson().toJson(needAttendance))
                .enqueue(new Callback<ResultTimeAttendanceList>() {
                    @Override
                    public void onResponse(Call<ResultTimeAttendanceList> call, Response<ResultTimeAttendanceList> response) {
                        dismissProgressDialog();
                        try {
                            if (response.isSuccessful()) {
                                ResultTimeAttendanceList resultTimeAttendanceList = response.body();
                                if (resultTimeAttendanceList.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {

                                    // The response can hold several records, and each one is
                                    // written to the local database.
                                    List<TimeAttendance> stampedAttendanceList = resultTimeAttendanceList.getData().getTimeAttendanceList();
                                    for (TimeAttendance dummyTimeAttendance : stampedAttendanceList)
                                        ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                                                .getDaoSession().getTimeAttendanceDao().insertOrReplace(dummyTimeAttendance);

                                    // Unlike submit, a successful stamp keeps the current place
                                    // and does not restart the search.
                                    updateHistoryClockCheck();
                                    showMyLocationHistory();

                                    // The photo rule is checked again after the response, using
                                    // the distance state at that moment.
                                    if (isRequiredPhoto()) {
                                        // The first returned record is the one the photo is linked
                                        // to.
                                        uploadAttendancePhoto(stampedAttendanceList.get(0).getTimeAttendanceId(), pSubmitClockTimeType);
                                    }
                                } else if (getActivity() != null && isAdded() && getFragmentManager() != null) {
                                    AlertDialog alertDialog = AlertDialog.newInstance(
                                            getString(R.string.error)
                                            , resultTimeAttendanceList.getResultDao().getErrorDetail()
                                            , getString(R.string.close)
                                            , getResources().getColor(R.color.red));
                                    alertDialog.show(getFragmentManager(), "AlertDialog");
                                }
                            } else if (response.code() == 401) {
                                confirmLogout();
                            } else if (isAdded() && getFragmentManager() != null) {
                                AlertDialog alertDialog = AlertDialog.newInstance(
                                        getString(R.string.error)
                                        , response.message()
                                        , getString(R.string.close)
                                        , getResources().getColor(R.color.red));
                                alertDialog.show(getChildFragmentManager(), "AlertDialog");
                            }
                        } catch (Exception e) {
                            if (getActivity() != null && isAdded() && getFragmentManager() != null) {
                                AlertDialog alertDialog = AlertDialog.newInstance(
                                        getString(R.string.error)
                                        , e.getMessage()
                                        , getString(R.string.close)
                                        , getResources().getColor(R.color.red));
                                alertDialog.show(getFragmentManager(), "AlertDialog");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultTimeAttendanceList> call, Throwable throwable) {
                        if (getActivity() != null && isAdded()) {
                            dismissProgressDialog();
                            Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                        }
                    }
                });
    }
    // endregion

    private void submitTimeBreak(enumSubmitClockTimeType pSubmitClockTimeType) {

        // Stamps a break start (ClockIn) or break end (ClockOut) with an empty reason. Like
        // stampAttendance it needs an identified place, and on success it refreshes only the
        // attendance list.
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.submitting));
        mProgressDialog.show();
        StampAttendanceModel attendance = prepareStampAttendance(pSubmitClockTimeType, "");
        HttpManager.getInstance().getService().stampTimeBreak(HttpManager.getInstance().getGson().toJson(attendance))
                .enqueue(new Callback<ResultTimeAttendanceList>() {
                    @Override
                    public void onResponse(Call<ResultTimeAttendanceList> call, Response<ResultTimeAttendanceList> response) {
                        try {
                            dismissProgressDialog();
                            if (response.isSuccessful()) {
                                ResultTimeAttendanceList resultTimeAttendanceList = response.body();
                                if (resultTimeAttendanceList.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {

                                    List<TimeAttendance> stampedAttendanceList = resultTimeAttendanceList.getData().getTimeAttendanceList();
                                    for (TimeAttendance dummyTimeAttendance : stampedAttendanceList)
                                        ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                                                .getDaoSession().getTimeAttendanceDao().insertOrReplace(dummyTimeAttendance);

                                    updateHistoryClockCheck();

                                } else if (getActivity() != null && isAdded() && getFragmentManager() != null) {
                                    AlertDialog alertDialog = AlertDialog.newInstance(
                                            getString(R.string.error)
                                            , resultTimeAttendanceList.getResultDao().getErrorDetail()
                                            , getString(R.string.close)
                                            , getResources().getColor(R.color.red));
                                    alertDialog.show(getFragmentManager(), "AlertDialog");
                                }
                            } else if (response.code() == 401) {
                                confirmLogout();
                            } else if (getActivity() != null && isAdded() && getFragmentManager() != null) {
                                AlertDialog alertDialog = AlertDialog.newInstance(
                                        getString(R.string.error)
                                        , response.message()
                                        , getString(R.string.close)
                                        , getResources().getColor(R.color.red));
                                alertDialog.show(getFragmentManager(), "AlertDialog");
                            }
                        } catch (Exception e) {
                            if (getActivity() != null && isAdded() && getFragmentManager() != null) {
                                AlertDialog alertDialog = AlertDialog.newInstance(
                                        getString(R.string.error)
                                        , e.getMessage()
                                        , getString(R.string.close)
                                        , getResources().getColor(R.color.red));
                                alertDialog.show(getFragmentManager(), "AlertDialog");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultTimeAttendanceList> call, Throwable throwable) {
                        if (getActivity() != null && isAdded()) {
                            dismissProgressDialog();
                            Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                        }
                    }
                });
    }

    // region Confirm Logout

    private void confirmLogout() {
        // Offers logout after a 401. Accepting drops and recreates every table, clears preferences
        // and the crash reporter's user ID, rebuilds the HTTP service, and opens LoginActivity in
        // a new, cleared task.
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                getString(R.string.error)
                , getString(R.string.session_expired)
                , Contextor.getInstance().getContext().getString(R.string.close)
                , Contextor.getInstance().getContext().getString(R.string.logout)
                , getResources().getColor(R.color.red));
        confirmDialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
            @Override
            public void onPositiveResult() {
                DaoSession daoSession = ((MainApplication) ClockCheckFragment.this.getActivity().getApplication())
                        .getDaoSession();
                ((MainApplication) ClockCheckFragment.this.getActivity().getApplication())
                        .getDaoMaster();
                // Dropping and then recreating leaves an empty schema rather than no tables, so
                // the next login can write to it at once.
                DaoMaster.dropAllTables(daoSession.getDatabase(), true);
                DaoMaster.createAllTables(daoSession.getDatabase(), true);

                PreferenceManager.getInstance().clearPreference();
                FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
                firebaseCrashlytics.setUserId("");

                HttpManager.getInstance().createService();

                Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                // Together the three flags leave LoginActivity as the only activity, so Back
                // cannot return to the logged-out screens.
                intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentLogin);
                getActivity().finish();

            }
        });
        confirmDialog.show(getChildFragmentManager(), "ConfirmDialog");
    }

    // endregion

    private void uploadAttendancePhoto(long clockTimeId, enumSubmitClockTimeType pSubmitClockTimeType) {
        // Uploads the photo metadata and file for a record that stampAttendance already created.
        // The file part is omitted when no file name is set.
        AttendancePhoto AttendancePhoto = new AttendancePhoto();
        AttendancePhoto.setTimeAttendanceID(clockTimeId);
        AttendancePhoto.setIsDeleted("N");
        AttendancePhoto.setFileName(mAttendancePhotoFileName);
        switch (pSubmitClockTimeType) {
            case ClockIn:
                AttendancePhoto.setClockType(enumClockType.CLOCK_IN.getValue());
                break;
            case ClockOut:
                AttendancePhoto.setClockType(enumClockType.CLOCK_OUT.getValue());
                break;
            default:
                AttendancePhoto.setClockType(enumClockType.NA.getValue());
                break;
        }
        if (mIsOverDistance)
            AttendancePhoto.setClockSubType(enumClockSubType.CheckCheckOverDistanceBehavior.getValue());
        else
            AttendancePhoto.setClockSubType(enumClockSubType.NA.getValue());

        RequestBody stringBody = RequestBody.create(MediaType.parse("multipart/form-data"), HttpManager.getInstance().getGson().toJson(AttendancePhoto));
        // A null file name sends only the metadata part.
        MultipartBody.Part body = AttendancePhoto.getFileName() != null ? Utils.getMultipartFileBody(AttendancePhoto.getFileName()) : null;
        HttpManager.getInstance().getService().uploadAttendancePhoto(body, stringBody)
                .enqueue(new Callback<ResultDataDao>() {
                    @Override
                    public void onResponse(Call<ResultDataDao> call, Response<ResultDataDao> response) {
                        dismissProgressDialog();
                        try {
                            if (response.isSuccessful()) {
                                ResultDataDao resultDataDao = response.body();
                                // Only a non-success result is reported; success is silent.
                                if (resultDataDao.getResultDao().getErrorCode() != enumSyncErrorCode.SUCCESS
                                        && ClockCheckFragment.this.getActivity() != null && ClockCheckFragment.this.isAdded()) {
                                    if (ClockCheckFragment.this.getFragmentManager() != null) {
                                        AlertDialog alertDialog = AlertDialog.newInstance(
                                                getString(R.string.error)
                                                , resultDataDao.getResultDao().getErrorDetail()
                                                , getString(R.string.close)
                                                , getResources().getColor(R.color.red));
                                        alertDialog.show(ClockCheckFragment.this.getFragmentManager(), "AlertDialog");
                                    }
                                }
                            } else {
                                if (ClockCheckFragment.this.getActivity() != null && ClockCheckFragment.this.isAdded()) {
                                    if (ClockCheckFragment.this.getFragmentManager() != null) {
                                        AlertDialog alertDialog = AlertDialog.newInstance(
                                                getString(R.string.error)
                                                , response.message()
                                                , getString(R.string.close)
                                                , getResources().getColor(R.color.red));
                                        alertDialog.show(ClockCheckFragment.this.getFragmentManager(), "AlertDialog");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            if (ClockCheckFragment.this.getActivity() != null && ClockCheckFragment.this.isAdded()) {
                                if (ClockCheckFragment.this.getFragmentManager() != null) {
                                    AlertDialog alertDialog = AlertDialog.newInstance(
                                            getString(R.string.error)
                                            , e.getMessage()
                                            , getString(R.string.close)
                                            , getResources().getColor(R.color.red));
                                    alertDialog.show(ClockCheckFragment.this.getFragmentManager(), "AlertDialog");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultDataDao> call, Throwable throwable) {
                        if (getActivity() != null && isAdded()) {
                            dismissProgressDialog();
                            Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                        }
                    }
                });
    }

    /**
     * Opens JobActivity for a task. When a job already exists for this task on the shift date, JOB
     * is sent as null so only the task goes. Otherwise a new system job template dated to the
     * shift date goes along.
     */
    AssignedJobListAdapter.OnItemClickListener clickAssignJobListener = new AssignedJobListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Task item, int position) {
            Job assignedJob = new Job();
            assignedJob.setOnDate(mClockCheckOnDate.getTime());
            assignedJob.setSourceType(enumSourceType.SystemJob.getValue());

            Job createdJob = DBUtils.getJobCreatedByTask(item.getTaskId(), mClockCheckOnDate);
            if (createdJob != null)
                assignedJob = null;

            Intent intent = new Intent(getActivity(), JobActivity.class);
            intent.putExtra("TASK", item);
            intent.putExtra("JOB", assignedJob);
            startActivity(intent);
        }
    };

}
