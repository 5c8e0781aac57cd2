/*
 * Lets an employee submit a late or redone clock-in or clock-out for one attendance record, either
 * directly as an update of that record or, when the "ApprovedUnusualClockCheck" setting is "Y", as
 * a request that waits for approval. The fragment reads the record and a submit type from its
 * arguments and prefills the last recorded location and note. It then opens a date picker that
 * chains into a time picker, and colours the screen against the shift's allowed times. The clock
 * location comes from one of several sources that share the same fields: a configured default
 * location, the location stored on the record, beacon events from the EventBus, fused GPS fixes,
 * or a location picked in SelectLocationActivity. On a successful server reply it saves the
 * returned row locally, posts a sticky DATA_UPDATED message, and closes the host activity.
 */
package com.dalsaren.humanos.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.SelectLocationActivity;
import com.dalsaren.humanos.activities.UnusualClockTimeActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumClockTimeStatus;
import com.dalsaren.humanos.constants.enumLocationIdentifyType;
import com.dalsaren.humanos.constants.enumRequestStatus;
import com.dalsaren.humanos.constants.enumRequestType;
import com.dalsaren.humanos.constants.enumSubmitClockTimeType;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.constants.enumUnusualClockTimeType;
import com.dalsaren.humanos.databases.MasBeacon;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.databases.RequestAttendance;
import com.dalsaren.humanos.databases.TimeAttendance;
import com.dalsaren.humanos.databases.UserEnvironment;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.RequestAttendanceItem;
import com.dalsaren.humanos.models.result.ResultRequestAttendanceDao;
import com.dalsaren.humanos.models.result.ResultTimeAttendanceDao;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the Google API client callbacks and LocationListener so that fused location fixes
 * arrive here, and the two picker listeners so that the date and time dialogs report back here.
 * While mEnableLocationMonitor is true, whichever source reports first sets the location fields.
 * Once the type is Manual, beacon and GPS callbacks no longer overwrite it.
 */
public class UnusualClockTimeFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener
        , RadialTimePickerDialogFragment.OnTimeSetListener, CalendarDatePickerDialogFragment.OnDateSetListener
{
    /**
     * Attendance record passed in through the arguments. prepareSubmitData writes the new clock
     * values into this same object and sends it, so it holds the edited values after a submit
     * attempt, whether or not that attempt succeeds.
     */
    private TimeAttendance mTimeAttendance;
    /**
     * mFoundLocation is the location shown on screen and sent with the submit. mSelectedLocation
     * is handed to the selector as LAST_LOCATION. Most paths set both together, but the GPS path
     * and loadData set only mFoundLocation.
     */
    private MasLocation mFoundLocation, mSelectedLocation;
    /**
     * Beacon found by the last accepted ranging event, or loaded from the record when a previous
     * location is restored. Its id fills the beacon field of the submit.
     */
    private MasBeacon mFoundBeacon;
    /**
     * How the current location was identified. It is null until a source sets it and NA after a
     * scan tap. Manual blocks the beacon and GPS callbacks, and the value decides which
     * coordinates and distance are submitted.
     */
    private enumLocationIdentifyType mLocationIdentifyType;
    /**
     * Decoded in onCreate by using the argument as an index into enumSubmitClockTimeType.values().
     */
    private enumSubmitClockTimeType mRequestClockTimeType;

    private ProgressDialog mProgressDialog;
    /**
     * True only when the stored environment value "ApprovedUnusualClockCheck" is exactly "Y". In
     * that case the button sends a request through createRequestAttendance instead of updating the
     * record through submitTimeAttendance.
     */
    private boolean mIsApprovedMode = false;

    /**
     * The clockTimeType argument must be a valid ordinal of enumSubmitClockTimeType, because
     * onCreate uses it as an array index. A value outside the range throws
     * ArrayIndexOutOfBoundsException when the fragment is created.
     */
    public static UnusualClockTimeFragment newInstance(TimeAttendance timeAttendance, int clockTimeType) {
        UnusualClockTimeFragment myFragment = new UnusualClockTimeFragment();

        Bundle args = new Bundle();

        args.putParcelable("TIME_ATTENDANCE", timeAttendance);
        args.putInt("SUBMIT_TYPE", clockTimeType);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTimeAttendance = getArguments().getParcelable("TIME_ATTENDANCE");
        // Ordinal lookup, so the enum's declaration order is part of the contract with callers of
        // newInstance.
        mRequestClockTimeType = enumSubmitClockTimeType.values()[getArguments().getInt("SUBMIT_TYPE")];

        // The Boolean field has to be set here, before the client connects or any beacon event
        // arrives, because onLocationChanged and processBeaconInRange unbox it.
        mEnableLocationMonitor = false;
        init(savedInstanceState);

        // The client is built and connection starts here. onConnected picks the location source
        // once the client is up, and onStart reconnects if the client has dropped.
        buildGoogleApiClient();
        mGoogleApiClient.connect();

        UserEnvironment userEnvironment = DBUtils.getUserEnvironment("ApprovedUnusualClockCheck");
        // A missing environment row falls back to false, so direct submit is the default mode.
        mIsApprovedMode = userEnvironment != null? userEnvironment.getEnvValue().equals("Y") : false;
    }

    private void init(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the container attaches the returned
        // root itself.
        View rootView = inflater.inflate(R.layout.fragment_unusual_clock_time, container, false);

        initInstances(rootView);
        return rootView;
    }

    private RelativeLayout lytIdentifyLocation;
    private LinearLayout lytClockZone;
    private TextView tvClockHour, tvClockMin,tvLocationType, tvNearestLocationName,
            tvDayName, tvFullDate;
    private EditText etNote;
    private View lineIndicator;
    private ImageView ivScanningLocation;
    private Button btnClockCheck;

    /**
     * Binds the views and then sets up state in a fixed order. loadData needs the bound views.
     * mSelectedTime must exist before setAllowClockTime, which queries attendance by its date, and
     * before showTimePickerDialog, which preselects that date.
     */
    private void initInstances(View rootView){
        lytIdentifyLocation = rootView.findViewById(R.id.lytIdentifyLocation);
        lytClockZone = rootView.findViewById(R.id.lytClockZone);

        tvClockHour = rootView.findViewById(R.id.tvClockHour);
        tvClockMin = rootView.findViewById(R.id.tvClockMin);
        tvLocationType = rootView.findViewById(R.id.tvLocationType);
        tvNearestLocationName = rootView.findViewById(R.id.tvNearestLocationName);
        tvDayName = rootView.findViewById(R.id.tvDayName);
        etNote = rootView.findViewById(R.id.etNote);
        lineIndicator = rootView.findViewById(R.id.lineIndicator);
        tvFullDate = rootView.findViewById(R.id.tvFullDate);
        ivScanningLocation = rootView.findViewById(R.id.ivScanningLocation);
        btnClockCheck = rootView.findViewById(R.id.btnSingleClockCheck);

        // One progress dialog is reused by both submit paths and is dismissed in their callbacks
        // and in onDestroy.
        mProgressDialog = new ProgressDialog(getContext());

        // In approved mode the title and note hint change. This call casts the host activity to
        // UnusualClockTimeActivity, so the fragment must be hosted there when approved mode is on.
        if(mIsApprovedMode)
            setDisplayTextForRequestAttendance();

        loadData();

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        // The starting value combines the record's date with the current hour and minute, taken in
        // the device's default time zone.
        mSelectedTime = Utils.makeTime(mTimeAttendance.getOnDate(), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        // For late submits the start time is replaced with the shift's valid clock-in or clock-out
        // time, so the picker opens at the scheduled time instead of the current time.
        if(mRequestClockTimeType == enumSubmitClockTimeType.MadeLateClockIn){
            mSelectedTime.setTime(mTimeAttendance.getValidClockInTime());
        }else if(mRequestClockTimeType == enumSubmitClockTimeType.MadeLateClockOut){
            mSelectedTime.setTime(mTimeAttendance.getValidClockOutTime());
        }
        // Computes the allowed clock-in and clock-out thresholds only once, from the initial date.
        // Later date changes in the picker do not recompute them.
        setAllowClockTime(mTimeAttendance.getShiftNo());
        updateClockZone(mSelectedTime);
        updateCheckClockState();

        // Opens the date picker at once. onDateSet then opens the time picker, so the user sets
        // both the date and the time on entry.
        showTimePickerDialog();

        // Location monitoring starts for late submits, and for any type in approved mode. For
        // redone submits in direct mode it stays off, so beacon and GPS callbacks are ignored and
        // the restored previous location stands until the scan icon is tapped.
        if(mRequestClockTimeType == enumSubmitClockTimeType.MadeLateClockIn
                || mRequestClockTimeType == enumSubmitClockTimeType.MadeLateClockOut
                || mIsApprovedMode
                ){
            setEnableLocationMonitor(true);
        }

        // All four views share one listener, which tells them apart by comparing object identity.
        lytClockZone.setOnClickListener(clickListener);
        lytIdentifyLocation.setOnClickListener(clickListener);
        btnClockCheck.setOnClickListener(clickListener);
        ivScanningLocation.setOnClickListener(clickListener);
    }

    /**
     * Looks up the location stored on the record for the clock-in types or the clock-out types. It
     * returns null when the id is null, 0, or has no row in the local database. loadData uses it
     * only for the initial display, unlike the no-argument overload, which also sets the
     * identification state.
     */
    private MasLocation getPreviousLocation(enumSubmitClockTimeType requestType){
        switch (requestType) {
            case MadeLateClockIn:
            case ReMadeClockIn:
                if(mTimeAttendance.getClockInLocationId() != null && mTimeAttendance.getClockInLocationId() != 0){
                    // Loaded through the greenDAO session held by the application object, by the
                    // stored location id.
                    MasLocation location = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasLocationDao()
                            .load(mTimeAttendance.getClockInLocationId());
                    if(location != null)
                        return location;
                }

                break;
            case MadeLateClockOut:
            case ReMadeClockOut:
                if(mTimeAttendance.getClockOutLocationId() != null && mTimeAttendance.getClockOutLocationId() != 0){
                    MasLocation location = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasLocationDao()
                            .load(mTimeAttendance.getClockOutLocationId());
                    if(location != null)
                        return location;
                }
                break;
        }

        return null;
    }

    /**
     * Returns the identification type stored beside the recorded location, decoded as an ordinal,
     * so the stored int must be a valid index into values(). It returns NA when the record has no
     * location id for that side.
     */
    private enumLocationIdentifyType getPreviousLocationIdentifyType(enumSubmitClockTimeType requestType){
        switch (requestType) {
            case MadeLateClockIn:
            case ReMadeClockIn:
                if(mTimeAttendance.getClockInLocationId() != null && mTimeAttendance.getClockInLocationId() != 0){
                    return enumLocationIdentifyType.values()[mTimeAttendance.getClockInLocationIdentifyType()];
                }
                break;
            case MadeLateClockOut:
            case ReMadeClockOut:
                if(mTimeAttendance.getClockOutLocationId() != null && mTimeAttendance.getClockOutLocationId() != 0){
                    return enumLocationIdentifyType.values()[mTimeAttendance.getClockOutLocationIdentifyType()];
                }
                break;
        }

        return enumLocationIdentifyType.NA;
    }

    /**
     * Prefills the screen from what was last recorded. The button is enabled only when a previous
     * location exists. Only mFoundLocation is set here; the identification type and
     * mSelectedLocation are left for the location-source methods to fill.
     */
    private void loadData(){
        mFoundLocation = getPreviousLocation(mRequestClockTimeType);

        enumLocationIdentifyType locationIdentifyType = getPreviousLocationIdentifyType(mRequestClockTimeType);

        if(mFoundLocation != null){
            tvNearestLocationName.setText(Utils.getBlankIfStringNullOrEmpty(mFoundLocation.getLocationText()));
            // With NA the type label keeps its layout text.
            if(locationIdentifyType != enumLocationIdentifyType.NA)
                tvLocationType.setText(locationIdentifyType.getName());

            btnClockCheck.setEnabled(true);
        }else{
            btnClockCheck.setEnabled(false);
        }

        // The note comes from the clock-in note or the clock-out note depending on the side being
        // edited. A null note shows as blank text.
        switch (mRequestClockTimeType){
            case MadeLateClockIn:
            case ReMadeClockIn:
                etNote.setText(Utils.getBlankIfStringNullOrEmpty(mTimeAttendance.getUnusualClockInNote()));
                break;
            case MadeLateClockOut:
            case ReMadeClockOut:
                etNote.setText(Utils.getBlankIfStringNullOrEmpty(mTimeAttendance.getUnusualClockOutNote()));
                break;
        }
    }

    private GoogleApiClient mGoogleApiClient;
    /**
     * Gate checked by onLocationChanged and processBeaconInRange. Fixes and beacon events that
     * arrive while it is false are dropped.
     */
    private Boolean mEnableLocationMonitor;
    /**
     * mNewGPSLocation is the last fused fix, or coordinates restored from the record. It is sent
     * to the selector and used for GPS distance. mCurrentLocation comes from the selector, the
     * default location, or the record, and supplies Manual coordinates and distance.
     */
    private Location mNewGPSLocation, mCurrentLocation;

    /**
     * Turning monitoring on shows the "locating" text, disables the button and starts the pulsing
     * icon, except when the type is Manual, where only the flag changes. Turning it off only stops
     * the animation. The fused updates keep arriving until stopLocationDetect removes them.
     */
    private void setEnableLocationMonitor(boolean enableLocationMonitor) {
        if(enableLocationMonitor){
            if(mLocationIdentifyType != enumLocationIdentifyType.Manual) {
                String stringLocating = Contextor.getInstance().getContext().getString(R.string.locating);
                tvNearestLocationName.setText(stringLocating);
                btnClockCheck.setEnabled(false);

                bindAnimation();
            }
        }else{
            ivScanningLocation.clearAnimation();
        }
        mEnableLocationMonitor = enableLocationMonitor;
    }

    /**
     * Updates are removed only while the client is connected, since the fused API calls need a
     * connected client.
     */
    private void stopLocationDetect() {
        if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }

        ivScanningLocation.clearAnimation();
    }

    /**
     * The clock time being submitted. It is also compared against the allowed times, and it seeds
     * both pickers.
     */
    private Calendar mSelectedTime;
    private static final String FRAG_TAG_DATE_PICKER = "datePickerDialogFragment";
    /**
     * onTimeSet compares the dialog's tag with this value to tell whether it was opened from the
     * date picker.
     */
    private static final String FRAG_TAG_TIME_PICKER_FROM_DATE_PICKER = "timePickerDialogFragmentFromDatePicker";

    /**
     * Despite its name, this opens the date picker, preselected to mSelectedTime's date. The month
     * is zero-based, as in Calendar. The time picker follows from onDateSet.
     */
    private void showTimePickerDialog() {
        CalendarDatePickerDialogFragment dpd = new CalendarDatePickerDialogFragment()
                .setOnDateSetListener(this)
                .setFirstDayOfWeek(Calendar.SUNDAY)
                .setPreselectedDate(mSelectedTime.get(Calendar.YEAR), mSelectedTime.get(Calendar.MONTH), mSelectedTime.get(Calendar.DAY_OF_MONTH));

        dpd.show(getFragmentManager(), FRAG_TAG_DATE_PICKER);
    }

    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
        if (dialog.getTag().equals(FRAG_TAG_TIME_PICKER_FROM_DATE_PICKER)) {
            mSelectedTime = Utils.makeTime(mSelectedTime.getTime(), hourOfDay, minute);
        } else {
            mSelectedTime = Utils.makeTime(mTimeAttendance.getOnDate(), hourOfDay, minute);
        }
        updateClockZone(mSelectedTime);
        updateCheckClockState();
    }

    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        // Applies the picked year, month and day to mSelectedTime and refreshes the display and
        // colours. It then opens a 24-hour time picker that starts at the current hour and minute.
        // The fragment-manager check skips the picker when the fragment is no longer attached.
        mSelectedTime = Utils.makeDate(mSelectedTime.getTime(), year, monthOfYear, dayOfMonth);
        updateClockZone(mSelectedTime);
        updateCheckClockState();

        if (getFragmentManager() != null) {
            RadialTimePickerDialogFragment rtpd = new RadialTimePickerDialogFragment()
                    .setOnTimeSetListener(this)
                    .setForced24hFormat()
                    .setStartTime(mSelectedTime.get(Calendar.HOUR_OF_DAY), mSelectedTime.get(Calendar.MINUTE));

            rtpd.show(getFragmentManager(), FRAG_TAG_TIME_PICKER_FROM_DATE_PICKER);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }else{
            if(mRequestClockTimeType == enumSubmitClockTimeType.MadeLateClockIn ||
               mRequestClockTimeType == enumSubmitClockTimeType.MadeLateClockOut){
                // "DefaultLocationRequestAttendance" holds a location id, defaulting to 0. A
                // positive value means the configured default location is used instead of the
                // device position.
                int defaultLocationRequestAttendance = DBUtils.getIntEnvironment("DefaultLocationRequestAttendance", 0);
                if(defaultLocationRequestAttendance > 0)
                    getDefaultLocationRequestAttendance(defaultLocationRequestAttendance);
                else
                    getDeviceLocation();
            }else{
                // For redone submits, the first load restores the location already recorded. After
                // the user has picked or scanned, mIsFirstLoad is false and the default or device
                // path is used instead.
                if(mIsFirstLoad)
                    getPreviousLocation();
                else{
                    int defaultLocationRequestAttendance = DBUtils.getIntEnvironment("DefaultLocationRequestAttendance", 0);
                    if(defaultLocationRequestAttendance > 0)
                        getDefaultLocationRequestAttendance(defaultLocationRequestAttendance);
                    else
                        getDeviceLocation();
                }
            }

        }

        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        //Stop listening to the event bus.
        EventBus.getDefault().unregister(this);
        super.onStop();

        // Fused updates stop whenever the fragment is stopped. The next onStart requests them
        // again through getDeviceLocation when that path is chosen.
        stopLocationDetect();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The progress dialog is dismissed so it is not left showing after the fragment is
        // destroyed, and the location client is disconnected here because it was connected in
        // onCreate.
        dismissProgressDialog();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2:
                mIsFirstLoad = false;

                MasLocation masLocation = data.getParcelableExtra("CHOSEN_LOCATION");
                // The device position returned by the selector is stored even when no location was
                // chosen. It is later used for the Manual coordinates and distance.
                mCurrentLocation = data.getParcelableExtra("CURRENT_LOCATION");
                if(masLocation != null) {
                    // Monitoring is turned off before the type becomes Manual. From then on,
                    // beacon and GPS callbacks return early and cannot replace the picked
                    // location.
                    setEnableLocationMonitor(false);
                    mLocationIdentifyType = enumLocationIdentifyType.Manual;
                    mSelectedLocation = mFoundLocation = masLocation;
                    showDetectedLocation();
                }
                break;
        }
    }

    /**
     * Handles a ranged beacon, identified by its major and minor numbers. Events are ignored while
     * monitoring is off or the type is Manual, and an unknown beacon leaves every field unchanged.
     * A known beacon sets the type to Beacon and loads its location, and the screen update is
     * posted to the UI thread through runOnUiThread.
     */
    public void processBeaconInRange(int major, int minor){
        if(!mEnableLocationMonitor)
            return;

        if(mLocationIdentifyType == enumLocationIdentifyType.Manual)
            return;

        mFoundBeacon = DBUtils.getMasBeacon(major, minor);
        if(mFoundBeacon != null) {
            mLocationIdentifyType = enumLocationIdentifyType.Beacon;
            MasLocation location = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasLocationDao().load(mFoundBeacon.getLocationId());
            // If the beacon's location id has no row, the location becomes null.
            // showDetectedLocation then leaves the labels and button as they were, although
            // monitoring is still switched off.
            mSelectedLocation = mFoundLocation = location;

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setEnableLocationMonitor(false);
                        showDetectedLocation();
                    }
                });
            }
        }
    }

    /**
     * Sticky and delivered on the main thread, so a ranging event posted before registration is
     * still seen. The sticky event is removed first so that it is not handled again on the next
     * registration. On the first load of a redone submit, beacon events are skipped so the
     * restored previous location is not replaced.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage message) {
        if (message.getTopic() == EventBusMessage.enumTopic.DidRangeBeaconsInRegion) {
            EventBus.getDefault().removeStickyEvent(message);
            if(mIsFirstLoad && (mRequestClockTimeType == enumSubmitClockTimeType.ReMadeClockIn || mRequestClockTimeType == enumSubmitClockTimeType.ReMadeClockOut))
                return;

            // Both parameters arrive as strings and are parsed as ints. Text that is not a number
            // throws NumberFormatException.
            processBeaconInRange(Integer.valueOf(message.getParam1()), Integer.valueOf(message.getParam2()));
        }

    }

    /**
     * Registers this fragment for connection and failure callbacks and adds only the
     * LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Requests high-accuracy fixes every 1000 ms, with the fastest rate also capped at 1000 ms, so
     * about one fix per second while updates are on.
     */
    private LocationRequest createLocationRequest() {
        LocationRequest lr = new LocationRequest();
        lr.setInterval(1000);
        lr.setFastestInterval(1000);
        lr.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return lr;
    }

    /**
     * When the fine-location permission is missing, this requests it with code 100 and starts no
     * updates. This class has no permission-result handler, so updates start only on a later call,
     * such as the next onStart or a scan tap. When permission is granted but the client is not
     * connected, nothing happens.
     */
    private void getDeviceLocation() {

        boolean canGetLocation = true;
        // 1. Ask for permission if location permission is not granted
        if (ContextCompat.checkSelfPermission(Contextor.getInstance().getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Location permission not granted -> request for the permission
            String[] permissions = new String[1];
            permissions[0] = Manifest.permission.ACCESS_FINE_LOCATION;
            ActivityCompat.requestPermissions(getActivity(), permissions, 100);

            canGetLocation = false;
        }

        // 2. If location permission granted request location update
        if (canGetLocation) {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                LocationRequest locationRequest = createLocationRequest();
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!mEnableLocationMonitor)
            return;

        if (mLocationIdentifyType == null || mLocationIdentifyType == enumLocationIdentifyType.NA || mLocationIdentifyType == enumLocationIdentifyType.GPS) {
            mNewGPSLocation = location;
            long nearestLocationsRawQueryForClockCheck = DBUtils.getNearestLocationsRawQueryForClockCheck(location, true);
            MasLocation ml = DBUtils.getLocationById(nearestLocationsRawQueryForClockCheck);

            if (ml == null) {
                String strNoNearByLocation = Contextor.getInstance().getContext().getString(R.string.no_nearby_location);
                tvNearestLocationName.setText(strNoNearByLocation);
            } else {

                mLocationIdentifyType = enumLocationIdentifyType.GPS;
                mFoundLocation = ml;
                showDetectedLocation();
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(Bundle connectionHint) {
        if(mRequestClockTimeType == enumSubmitClockTimeType.MadeLateClockIn ||
           mRequestClockTimeType == enumSubmitClockTimeType.MadeLateClockOut){
            int defaultLocationRequestAttendance = DBUtils.getIntEnvironment("DefaultLocationRequestAttendance", 0);
            if(defaultLocationRequestAttendance > 0)
                getDefaultLocationRequestAttendance(defaultLocationRequestAttendance);
            else
                getDeviceLocation();
        }else{
            if(mIsFirstLoad)
                getPreviousLocation();
            else{
                int defaultLocationRequestAttendance = DBUtils.getIntEnvironment("DefaultLocationRequestAttendance", 0);
                if(defaultLocationRequestAttendance > 0)
                    getDefaultLocationRequestAttendance(defaultLocationRequestAttendance);
                else
                    getDeviceLocation();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Fades the scan icon between 20% and 100% opacity over 700 ms each way, repeating forever in
     * reverse, so one full pulse takes 1.4 s. clearAnimation in setEnableLocationMonitor or
     * stopLocationDetect ends it.
     */
    private   void bindAnimation() {

        AlphaAnimation anim = new AlphaAnimation(0.2f, 1.0f);
        anim.setDuration(700);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        ivScanningLocation.startAnimation(anim);
    }

    /**
     * Passes the last fix, which may still be null, and the current selection to the selector.
     * Request code 2 is what onActivityResult matches.
     */
    private void openManualLocationDialog(){
        Intent i = new Intent(getActivity(), SelectLocationActivity.class);
        i.putExtra("CURRENT_LOCATION", mNewGPSLocation);
        i.putExtra("LAST_LOCATION", mSelectedLocation);
        i.putExtra("OBJ_CALLER_TYPE", 4);
        startActivityForResult(i, 2);
    }

    /**
     * The hour is shown unpadded and the minute zero-padded. For 7:05 the text views show "7" and
     * "05". The day name and the full date use the formats from Constant.
     */
    public void updateClockZone(Calendar clockCheckTime) {
        String hour = String.format("%s", clockCheckTime.get(Calendar.HOUR_OF_DAY), Locale.US);
        String minute = String.format("%02d", clockCheckTime.get(Calendar.MINUTE), Locale.US);
        tvClockHour.setText(hour);
        tvClockMin.setText(minute);
        tvDayName.setText(Utils.getDateString(clockCheckTime.getTime(), Constant.FullDayNameFormat));
        tvFullDate.setText(Utils.getDateString(clockCheckTime.getTime(), Constant.FullDateFormatDMY));

    }

    /**
     * Allowed clock-in and clock-out times for the record's shift. Both are set together, or both
     * are null when setAllowClockTime finds no matching shift.
     */
    private Calendar mAllowClockInTime, mAllowClockOutTime;

    /**
     * Shows a location only when the type is not NA and a location is present. It then fills the
     * type and name labels, enables the button and turns monitoring off. Callers set the type and
     * location before calling.
     */
    private void showDetectedLocation(){
        if (mLocationIdentifyType != enumLocationIdentifyType.NA && mFoundLocation != null) {
            tvLocationType.setText(mLocationIdentifyType.getName());
            tvNearestLocationName.setText(mFoundLocation.getLocationText());
            btnClockCheck.setEnabled(true);
            setEnableLocationMonitor(false);
        }
    }

    /**
     * Takes the first attendance entry on the selected date with the same shift number and both
     * valid times, and copies those times as the thresholds. Example: valid in 22:00 and valid out
     * 06:00 on the same date gives an out time before the in time, so one day is added and out
     * becomes 06:00 on the next day.
     */
    private void setAllowClockTime(int shiftNo) {

        List<TimeAttendance> timeAttendances = DBUtils.getTimeAttendanceList(mSelectedTime);
        for (TimeAttendance ta : timeAttendances) {
            if (shiftNo == ta.getShiftNo() && ta.getValidClockInTime() != null && ta.getValidClockOutTime() != null) {
                mAllowClockInTime = Utils.makeCalendar(ta.getValidClockInTime());
                mAllowClockOutTime = Utils.makeCalendar(ta.getValidClockOutTime());

                //Shift crosses midnight: clock out falls on the next day
                if (mAllowClockOutTime.before(mAllowClockInTime)) {
                    mAllowClockOutTime.add(Calendar.DAY_OF_YEAR, 1);
                }
                return;
            }
        }
        mAllowClockInTime = null;
        mAllowClockOutTime = null;
    }

    /**
     * Sets the button label for the mode and colours the screen against the thresholds. A clock-in
     * later than the allowed in time is red, otherwise green. A clock-out earlier than the allowed
     * out time is red, otherwise green. Example: allowed in 08:00, a pick of 08:01 turns red and
     * 08:00 exactly stays green. Without thresholds the colours are left as they are.
     */
    public void updateCheckClockState() {
        switch (mRequestClockTimeType) {
            case MadeLateClockIn:
            case ReMadeClockIn:
                if(mIsApprovedMode)
                    btnClockCheck.setText(R.string.request_unusual_clock_time_btn_submit_clock_in);
                else
                    btnClockCheck.setText(getString(R.string.clock_in));

                if (mAllowClockInTime != null) {
                    if (mSelectedTime.getTimeInMillis() > mAllowClockInTime.getTimeInMillis()) {
                        lineIndicator.setBackgroundResource(R.color.red);
                        lytClockZone.setBackgroundResource(R.drawable.round_red_light_background);
                        btnClockCheck.setBackgroundResource(R.drawable.selector_button_red);
                    }else {
                        lineIndicator.setBackgroundResource(R.color.new_green);
                        lytClockZone.setBackgroundResource(R.drawable.round_green_light_background);
                        btnClockCheck.setBackgroundResource(R.drawable.selector_button_green);
                    }
                }
                break;
            case MadeLateClockOut:
            case ReMadeClockOut:
                if(mIsApprovedMode)
                    btnClockCheck.setText(R.string.request_unusual_clock_time_btn_submit_clock_out);
                else
                    btnClockCheck.setText(getString(R.string.clock_out));

                // Checking the in time is enough here, because setAllowClockTime sets or clears
                // both thresholds together.
                if (mAllowClockInTime != null) {

                    if (mSelectedTime.getTimeInMillis() < mAllowClockOutTime.getTimeInMillis()) {
                        lineIndicator.setBackgroundResource(R.color.red);
                        lytClockZone.setBackgroundResource(R.drawable.round_red_light_background);
                        btnClockCheck.setBackgroundResource(R.drawable.selector_button_red);
                    }else {
                        lineIndicator.setBackgroundResource(R.color.new_green);
                        lytClockZone.setBackgroundResource(R.drawable.round_green_light_background);
                        btnClockCheck.setBackgroundResource(R.drawable.selector_button_green);
                    }
                }
                break;
        }
    }

    /**
     * A note is required, and it is trimmed first, so text of only spaces fails. A clock-in may
     * not come after the record's existing clock-out, and a clock-out may not come before the
     * existing clock-in. Equal times pass. All checks run, so the note error and an alert can both
     * appear at once.
     */
    private boolean validateInputData(){
        boolean isValid = true;
        String note = etNote.getText().toString().trim();
        if (note.length() == 0) {
            isValid = false;
            etNote.setError(getText(R.string.error_message_required_note));
        }

        switch (mRequestClockTimeType){
            case MadeLateClockIn:
            case ReMadeClockIn:
                if(mTimeAttendance.getClockOutTime() != null && mSelectedTime.getTimeInMillis() > mTimeAttendance.getClockOutTime().getTime()){
                    AlertDialog.newInstance(getString(R.string.error), getString(R.string.error_clock_in_after_clock_out),
                            getString(R.string.close), getResources().getColor(R.color.red))
                            .show(getFragmentManager(), "AlertDialog");
                    isValid = false;
                }
                break;
            case MadeLateClockOut:
            case ReMadeClockOut:
                if(mTimeAttendance.getClockInTime() != null && mSelectedTime.getTimeInMillis() < mTimeAttendance.getClockInTime().getTime()){
                    AlertDialog.newInstance(getString(R.string.error), getString(R.string.error_clock_out_before_clock_in),
                            getString(R.string.close), getResources().getColor(R.color.red))
                            .show(getFragmentManager(), "AlertDialog");
                    isValid = false;
                }
                break;
        }

        return isValid;
    }

    /**
     * Clears the previous note error first so it does not remain after a fix. Submitting is
     * skipped while the type is NA, which is the case after a scan tap until a new location is
     * found.
     */
    private void validateWithSubmit() {
        etNote.setError(null);
        if (!validateInputData()) {
            return;
        }

        if (mLocationIdentifyType != enumLocationIdentifyType.NA) {
            if(mIsApprovedMode)
                submitRequestAttendance();
            else
                submit();
        }
    }

    /**
     * Sets the request-mode title and note hint for the side being edited. It assumes the host is
     * UnusualClockTimeActivity.
     */
    private void setDisplayTextForRequestAttendance(){
        switch (mRequestClockTimeType) {
            case MadeLateClockIn:
            case ReMadeClockIn:
                ((UnusualClockTimeActivity) getActivity()).setActionBarTitle(getString(R.string.request_unusual_clock_time_title_clock_in));
                etNote.setHint(R.string.request_unusual_clock_time_note_hint);
                break;
            case MadeLateClockOut:
            case ReMadeClockOut:
                ((UnusualClockTimeActivity) getActivity()).setActionBarTitle(getString(R.string.request_unusual_clock_time_title_clock_out));
                etNote.setHint(R.string.request_unusual_clock_time_note_hint);
                break;
        }
    }

    /**
     * Builds a new request item and leaves mTimeAttendance unchanged. The distance is truncated to
     * int and measured from the location's stored coordinates, which are parsed from strings. GPS
     * measures to the live fix, and Manual measures to mCurrentLocation. With a default location,
     * mCurrentLocation holds that location's own coordinates, so the distance is from the point to
     * itself. A beacon request carries only the beacon id. The request type and unusual-clock type
     * follow the four submit types, and the shift's matching valid time is attached.
     */
    private RequestAttendanceItem prepareSubmitRequestAttendance(){

        RequestAttendanceItem requestAttendanceItem = new RequestAttendanceItem();
        int distance = 0;

        if (mLocationIdentifyType == enumLocationIdentifyType.GPS) {
            distance = (int)Utils.calculateDistance(Double.parseDouble(mFoundLocation.getLatitude()), Double.parseDouble(mFoundLocation.getLongitude()), mNewGPSLocation);

        }else if(mLocationIdentifyType == enumLocationIdentifyType.Manual) {
            distance = (int)Utils.calculateDistance(Double.parseDouble(mFoundLocation.getLatitude()), Double.parseDouble(mFoundLocation.getLongitude()), mCurrentLocation);
        }

        requestAttendanceItem.setTimeAttendanceID(mTimeAttendance.getTimeAttendanceId());
        requestAttendanceItem.setUserId(PreferenceManager.getInstance().getUserId());
        requestAttendanceItem.setOnDate(mTimeAttendance.getOnDate());
        requestAttendanceItem.setShiftNo(mTimeAttendance.getShiftNo());
        // New requests start with status Wait and clock-time status NA.
        requestAttendanceItem.setRequestStatus(enumRequestStatus.Wait.getValue());

        requestAttendanceItem.setClockTime(mSelectedTime.getTime());
        requestAttendanceItem.setClockTimeStatus(enumClockTimeStatus.NA.getValue());
        if(mFoundLocation != null)
            requestAttendanceItem.setLocationID(mFoundLocation.getLocationId());
        if(mLocationIdentifyType != null)
            requestAttendanceItem.setLocationIdentifyType(mLocationIdentifyType.getValue());

        if (mLocationIdentifyType == enumLocationIdentifyType.GPS) {
            requestAttendanceItem.setLatitude(Double.toString(mNewGPSLocation.getLatitude()));
            requestAttendanceItem.setLongitude(Double.toString(mNewGPSLocation.getLongitude()));
            requestAttendanceItem.setDistance(distance);

        } else if (mLocationIdentifyType == enumLocationIdentifyType.Beacon) {
            if(mFoundBeacon != null)
                requestAttendanceItem.setBeaconID(mFoundBeacon.getBeaconId());
        }else if(mLocationIdentifyType == enumLocationIdentifyType.Manual){
            requestAttendanceItem.setLatitude(Double.toString(mCurrentLocation.getLatitude()));
            requestAttendanceItem.setLongitude(Double.toString(mCurrentLocation.getLongitude()));
            requestAttendanceItem.setDistance(distance);
        }

        requestAttendanceItem.setIsDeleted("N");
        requestAttendanceItem.setNote(etNote.getText().toString());
        requestAttendanceItem.setRequestBy(PreferenceManager.getInstance().getUserId());
        requestAttendanceItem.setRequestTime(new Date());

        switch (mRequestClockTimeType) {
            case MadeLateClockIn:
                requestAttendanceItem.setRequestType(enumRequestType.ClockIn.getValue());
                requestAttendanceItem.setUnusualClockType(enumUnusualClockTimeType.MadeLater.getValue());
                requestAttendanceItem.setValidClockTime(mTimeAttendance.getValidClockInTime());

                break;
            case ReMadeClockIn:
                requestAttendanceItem.setRequestType(enumRequestType.ClockIn.getValue());
                requestAttendanceItem.setUnusualClockType(enumUnusualClockTimeType.ReMade.getValue());
                requestAttendanceItem.setValidClockTime(mTimeAttendance.getValidClockInTime());

                break;
            case MadeLateClockOut:
                requestAttendanceItem.setRequestType(enumRequestType.ClockOut.getValue());
                requestAttendanceItem.setUnusualClockType(enumUnusualClockTimeType.MadeLater.getValue());
                requestAttendanceItem.setValidClockTime(mTimeAttendance.getValidClockOutTime());

                break;
            case ReMadeClockOut:
                requestAttendanceItem.setRequestType(enumRequestType.ClockOut.getValue());
                requestAttendanceItem.setUnusualClockType(enumUnusualClockTimeType.ReMade.getValue());
                requestAttendanceItem.setValidClockTime(mTimeAttendance.getValidClockOutTime());

                break;
        }

        return requestAttendanceItem;
    }

    /**
     * Writes the submission into mTimeAttendance itself and returns it, so the edited values stay
     * on the record even if the server rejects them. Late submits set the clock time, location and
     * type without null checks, so they need a found location, a set type, and a beacon when the
     * type is Beacon. The distance is computed the same way as in prepareSubmitRequestAttendance.
     */
    private TimeAttendance prepareSubmitData(){
        int distance = 0;

        if (mLocationIdentifyType == enumLocationIdentifyType.GPS) {
            distance = (int)Utils.calculateDistance(Double.parseDouble(mFoundLocation.getLatitude()), Double.parseDouble(mFoundLocation.getLongitude()), mNewGPSLocation);

        }else if(mLocationIdentifyType == enumLocationIdentifyType.Manual) {
            distance = (int)Utils.calculateDistance(Double.parseDouble(mFoundLocation.getLatitude()), Double.parseDouble(mFoundLocation.getLongitude()), mCurrentLocation);
        }

        mTimeAttendance.setSubmitClockTimeType(mRequestClockTimeType.getValue());
        mTimeAttendance.setUserId(PreferenceManager.getInstance().getUserId());

        switch (mRequestClockTimeType) {
            case MadeLateClockIn:
                mTimeAttendance.setUnusualClockInType(enumUnusualClockTimeType.MadeLater.getValue());
                mTimeAttendance.setUnusualClockInNote(etNote.getText().toString());

                mTimeAttendance.setClockInTime(mSelectedTime.getTime());
                mTimeAttendance.setClockInLocationId(mFoundLocation.getLocationId());
                mTimeAttendance.setClockInLocationIdentifyType(mLocationIdentifyType.getValue());

                if (mLocationIdentifyType == enumLocationIdentifyType.GPS) {
                    mTimeAttendance.setClockInLatitude(Double.toString(mNewGPSLocation.getLatitude()));
                    mTimeAttendance.setClockInLongitude(Double.toString(mNewGPSLocation.getLongitude()));
                    mTimeAttendance.setClockInDistance(distance);

                } else if (mLocationIdentifyType == enumLocationIdentifyType.Beacon) {
                    mTimeAttendance.setClockInBeaconId(mFoundBeacon.getBeaconId());
                }else if(mLocationIdentifyType == enumLocationIdentifyType.Manual){
                    mTimeAttendance.setClockInLatitude(Double.toString(mCurrentLocation.getLatitude()));
                    mTimeAttendance.setClockInLongitude(Double.toString(mCurrentLocation.getLongitude()));
                    mTimeAttendance.setClockInDistance(distance);
                }
                break;
            case ReMadeClockIn:
                mTimeAttendance.setUnusualClockInType(enumUnusualClockTimeType.ReMade.getValue());
                mTimeAttendance.setUnusualClockInNote(etNote.getText().toString());

                // For a redone clock-in, the current clock-in values are first copied into the Log
                // fields so the server keeps what is being replaced. A null beacon id is stored as
                // 0.
                mTimeAttendance.setLogClockInTime(mTimeAttendance.getClockInTime());
                mTimeAttendance.setLogClockInStatus(mTimeAttendance.getClockInStatus());
                mTimeAttendance.setLogClockInLocationIdentifyType(mTimeAttendance.getClockInLocationIdentifyType());
                mTimeAttendance.setLogClockInLatitude(mTimeAttendance.getClockInLatitude());
                mTimeAttendance.setLogClockInLongitude(mTimeAttendance.getClockInLongitude());
                mTimeAttendance.setLogClockInLocationId(mTimeAttendance.getClockInLocationId());
                mTimeAttendance.setLogClockInDistance(mTimeAttendance.getClockInDistance());
                mTimeAttendance.setLogClockInBeaconId(mTimeAttendance.getClockInBeaconId() != null?mTimeAttendance.getClockInBeaconId() : 0);

                // Only after the Log copy are the clock-in fields overwritten. Reversing the order
                // would log the new values instead of the old ones.
                mTimeAttendance.setClockInTime(mSelectedTime.getTime());
                if(mFoundLocation != null)
                    mTimeAttendance.setClockInLocationId(mFoundLocation.getLocationId());
                if(mLocationIdentifyType != null)
                    mTimeAttendance.setClockInLocationIdentifyType(mLocationIdentifyType.getValue());

                if (mLocationIdentifyType == enumLocationIdentifyType.GPS) {
                    mTimeAttendance.setClockInLatitude(Double.toString(mNewGPSLocation.getLatitude()));
                    mTimeAttendance.setClockInLongitude(Double.toString(mNewGPSLocation.getLongitude()));
                    mTimeAttendance.setClockInDistance(distance);

                } else if (mLocationIdentifyType == enumLocationIdentifyType.Beacon) {
                    if(mFoundBeacon != null)
                        mTimeAttendance.setClockInBeaconId(mFoundBeacon.getBeaconId());
                }else if(mLocationIdentifyType == enumLocationIdentifyType.Manual){
                    mTimeAttendance.setClockInLatitude(Double.toString(mCurrentLocation.getLatitude()));
                    mTimeAttendance.setClockInLongitude(Double.toString(mCurrentLocation.getLongitude()));
                    mTimeAttendance.setClockInDistance(distance);
                }
                break;
            case MadeLateClockOut:
                mTimeAttendance.setUnusualClockOutType(enumUnusualClockTimeType.MadeLater.getValue());
                mTimeAttendance.setUnusualClockOutNote(etNote.getText().toString());

                mTimeAttendance.setClockOutTime(mSelectedTime.getTime());
                mTimeAttendance.setClockOutLocationId(mFoundLocation.getLocationId());
                mTimeAttendance.setClockOutLocationIdentifyType(mLocationIdentifyType.getValue());

                if (mLocationIdentifyType == enumLocationIdentifyType.GPS) {
                    mTimeAttendance.setClockOutLatitude(Double.toString(mNewGPSLocation.getLatitude()));
                    mTimeAttendance.setClockOutLongitude(Double.toString(mNewGPSLocation.getLongitude()));
                    mTimeAttendance.setClockOutDistance(distance);

                } else if (mLocationIdentifyType == enumLocationIdentifyType.Beacon) {
                    mTimeAttendance.setClockOutBeaconId(mFoundBeacon.getBeaconId());
                }else if(mLocationIdentifyType == enumLocationIdentifyType.Manual){
                    mTimeAttendance.setClockOutLatitude(Double.toString(mCurrentLocation.getLatitude()));
                    mTimeAttendance.setClockOutLongitude(Double.toString(mCurrentLocation.getLongitude()));
                    mTimeAttendance.setClockOutDistance(distance);
                }

                break;
            case ReMadeClockOut:
                mTimeAttendance.setUnusualClockOutType(enumUnusualClockTimeType.ReMade.getValue());
                mTimeAttendance.setUnusualClockOutNote(etNote.getText().toString());

                // Same preservation for a redone clock-out: the old clock-out values go into the
                // Log fields before the new time and location overwrite them.
                mTimeAttendance.setLogClockOutTime(mTimeAttendance.getClockOutTime());
                mTimeAttendance.setLogClockOutStatus(mTimeAttendance.getClockOutStatus());
                mTimeAttendance.setLogClockOutLocationIdentifyType(mTimeAttendance.getClockOutLocationIdentifyType());
                mTimeAttendance.setLogClockOutLatitude(mTimeAttendance.getClockOutLatitude());
                mTimeAttendance.setLogClockOutLongitude(mTimeAttendance.getClockOutLongitude());
                mTimeAttendance.setLogClockOutLocationId(mTimeAttendance.getClockOutLocationId());
                mTimeAttendance.setLogClockOutDistance(mTimeAttendance.getClockOutDistance());
                mTimeAttendance.setLogClockOutBeaconId(mTimeAttendance.getClockOutBeaconId() != null?mTimeAttendance.getClockOutBeaconId() : 0);

                mTimeAttendance.setClockOutTime(mSelectedTime.getTime());
                if(mFoundLocation != null)
                    mTimeAttendance.setClockOutLocationId(mFoundLocation.getLocationId());
                if(mLocationIdentifyType != null)
                    mTimeAttendance.setClockOutLocationIdentifyType(mLocationIdentifyType.getValue());

                if (mLocationIdentifyType == enumLocationIdentifyType.GPS) {
                    mTimeAttendance.setClockOutLatitude(Double.toString(mNewGPSLocation.getLatitude()));
                    mTimeAttendance.setClockOutLongitude(Double.toString(mNewGPSLocation.getLongitude()));
                    mTimeAttendance.setClockOutDistance(distance);

                } else if (mLocationIdentifyType == enumLocationIdentifyType.Beacon) {
                    if(mFoundBeacon != null)
                        mTimeAttendance.setClockOutBeaconId(mFoundBeacon.getBeaconId());
                }else if(mLocationIdentifyType == enumLocationIdentifyType.Manual){
                    mTimeAttendance.setClockOutLatitude(Double.toString(mCurrentLocation.getLatitude()));
                    mTimeAttendance.setClockOutLongitude(Double.toString(mCurrentLocation.getLongitude()));
                    mTimeAttendance.setClockOutDistance(distance);
                }

                break;
        }

        return mTimeAttendance;
    }

    /**
     * Sends the record as JSON through the shared Retrofit service, and Retrofit delivers the
     * callback on the main thread. On success with the SUCCESS code, the returned record replaces
     * the local row, a sticky DATA_UPDATED message is posted for other screens, and the activity
     * closes. A server error code shows its detail, and an unsuccessful HTTP reply shows the
     * response message. Any exception thrown while handling the reply, for example from a null
     * body, is shown as an error.
     */
    private void submit(){
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.submitting));
        mProgressDialog.show();

        final TimeAttendance timeAttendance = prepareSubmitData();

        Call<ResultTimeAttendanceDao> call = HttpManager.getInstance().getService().submitTimeAttendance(HttpManager.getInstance().getGson().toJson(timeAttendance));
        call.enqueue(new Callback<ResultTimeAttendanceDao>() {
            @Override
            public void onResponse(Call<ResultTimeAttendanceDao> call, Response<ResultTimeAttendanceDao> response) {
                try {
                    dismissProgressDialog();
                    if(response.isSuccessful()) {
                        ResultTimeAttendanceDao dataDao = response.body();
                        if(dataDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            //Update
                            TimeAttendance resultTimeAttendance = dataDao.getData().getTimeAttendance();
                            ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession()
                                    .getTimeAttendanceDao().insertOrReplace(resultTimeAttendance);

                            // Sticky, so a subscriber that registers after this activity finishes
                            // still receives the update.
                            EventBus.getDefault().postSticky(new EventBusMessage(EventBusMessage.enumTopic.DATA_UPDATED, ""));
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }else {
                            if (getFragmentManager() != null) {
                                AlertDialog.newInstance(getString(R.string.error), dataDao.getResultDao().getErrorDetail(),
                                        getString(R.string.close), getResources().getColor(R.color.red))
                                        .show(getFragmentManager(), "AlertDialog");
                            }
                        }
                    }else {
                        if (getFragmentManager() != null) {
                            AlertDialog.newInstance(getString(R.string.error), response.message(),
                                    getString(R.string.close), getResources().getColor(R.color.red))
                                    .show(getFragmentManager(), "AlertDialog");
                        }
                    }

                }catch (Exception e){
                    if (getActivity() != null && isAdded()) {
                        dismissProgressDialog();
                        if (getFragmentManager() != null) {
                            AlertDialog.newInstance(getString(R.string.error), e.getMessage(),
                                    getString(R.string.close), getResources().getColor(R.color.red))
                                    .show(getFragmentManager(), "AlertDialog");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultTimeAttendanceDao> call, Throwable t) {
                // A network failure shows a toast only while the fragment is still attached, since
                // the call may finish after the user has left.
                if (getActivity() != null && isAdded()) {
                    dismissProgressDialog();
                    Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                }
            }
        });
    }

    /**
     * Same flow as submit, but it sends a new request item and stores the returned
     * RequestAttendance row. On success a dialog is shown, and the activity finishes only when its
     * positive button is pressed. If the fragment manager is gone, that dialog is not shown and
     * the activity stays open.
     */
    private void submitRequestAttendance(){
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.submitting));
        mProgressDialog.show();

        final RequestAttendanceItem requestAttendanceItem = prepareSubmitRequestAttendance();

        //Submit request attendance
        Call<ResultRequestAttendanceDao> call = HttpManager.getInstance().getService().createRequestAttendance(HttpManager.getInstance().getGson().toJson(requestAttendanceItem));
        call.enqueue(new Callback<ResultRequestAttendanceDao>() {
            @Override
            public void onResponse(Call<ResultRequestAttendanceDao> call, Response<ResultRequestAttendanceDao> response) {
                try {
                    dismissProgressDialog();
                    if(response.isSuccessful()) {
                        ResultRequestAttendanceDao dataDao = response.body();
                        if(dataDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            //Update
                            RequestAttendance resultRequestAttendance = dataDao.getData().getRequestAttendance();
                            ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession()
                                    .getRequestAttendanceDao().insertOrReplace(resultRequestAttendance);

                            EventBus.getDefault().postSticky(new EventBusMessage(EventBusMessage.enumTopic.DATA_UPDATED, ""));

                            AlertDialog dialog = AlertDialog.newInstance(getString(R.string.submit_successfully), getString(R.string.approve_unusual_clock_time_submit_successfully),
                                    getString(R.string.ok));
                            dialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                                @Override
                                public void onPositiveResult() {
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            });

                            if (getFragmentManager() != null) {
                                dialog.show(getFragmentManager(), "AlertDialog");
                            }
                        }else {
                            if (getFragmentManager() != null) {
                                AlertDialog.newInstance(getString(R.string.error), dataDao.getResultDao().getErrorDetail(),
                                        getString(R.string.close), getResources().getColor(R.color.red))
                                        .show(getFragmentManager(), "AlertDialog");
                            }
                        }
                    }else {
                        if (getFragmentManager() != null) {
                            AlertDialog.newInstance(getString(R.string.error), response.message(),
                                    getString(R.string.close), getResources().getColor(R.color.red))
                                    .show(getFragmentManager(), "AlertDialog");
                        }
                    }

                }catch (Exception e){
                    if (getActivity() != null && isAdded()) {
                        dismissProgressDialog();
                        if (getFragmentManager() != null) {
                            AlertDialog.newInstance(getString(R.string.error), e.getMessage(),
                                    getString(R.string.close), getResources().getColor(R.color.red))
                                    .show(getFragmentManager(), "AlertDialog");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultRequestAttendanceDao> call, Throwable t) {
                if (getActivity() != null && isAdded()) {
                    dismissProgressDialog();
                    Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                }
            }
        });
    }

    /**
     * True until the user picks a manual location or taps the scan icon. While true, the default
     * and previous-location paths may run, and beacon events are ignored for redone submits.
     */
    private boolean mIsFirstLoad = true;
    /**
     * Does nothing once mIsFirstLoad is false. The type is set to Manual before the lookup and
     * stays Manual when the row is missing, in which case device updates are requested instead.
     * When the row exists, mCurrentLocation takes that location's own coordinates, creating a
     * placeholder Location if none exists, so the Manual submit has coordinates.
     */
    private void getDefaultLocationRequestAttendance(int locationId){
        if(!mIsFirstLoad)
            return;

        if(locationId > 0){
                mLocationIdentifyType = enumLocationIdentifyType.Manual;

                MasLocation location = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession()
                        .getMasLocationDao().load((long)locationId);
                if(location != null){
                    mSelectedLocation = mFoundLocation = location;
                    if(mCurrentLocation == null)
                        mCurrentLocation = new Location("dummyprovider");
                    mCurrentLocation.setLatitude(Double.valueOf( location.getLatitude() ));
                    mCurrentLocation.setLongitude(Double.valueOf( location.getLongitude() ));
                    showDetectedLocation();
                }else{
                    getDeviceLocation();
                }
        }
    }

    /**
     * Restores the identification type, location and beacon recorded for the side being redone,
     * but only on the first load and only for redone submits. For late submits it does nothing.
     * For GPS or Manual records, the stored coordinates are copied into both mNewGPSLocation and
     * mCurrentLocation, so either submit branch finds them. The stored type is decoded as an
     * ordinal.
     */
    private void getPreviousLocation(){
        if(!mIsFirstLoad)
            return;

        if(mRequestClockTimeType == enumSubmitClockTimeType.ReMadeClockIn){
            if(mTimeAttendance.getClockInLocationId() != null && mTimeAttendance.getClockInLocationId() > 0){

                // Must be a valid ordinal of enumLocationIdentifyType; the same applies to the
                // clock-out type below.
                mLocationIdentifyType = enumLocationIdentifyType.values()[mTimeAttendance.getClockInLocationIdentifyType()];

                mSelectedLocation = mFoundLocation = ((MainApplication) Contextor.getInstance().getContext()
                        .getApplicationContext()).getDaoSession().getMasLocationDao()
                        .load(mTimeAttendance.getClockInLocationId());

                mFoundBeacon = ((MainApplication) Contextor.getInstance().getContext()
                        .getApplicationContext()).getDaoSession().getMasBeaconDao()
                        .load(mTimeAttendance.getClockInBeaconId());

                if(mLocationIdentifyType == enumLocationIdentifyType.GPS
                        || mLocationIdentifyType == enumLocationIdentifyType.Manual) {
                    if(mNewGPSLocation == null)
                        mNewGPSLocation = new Location("dummyprovider");
                    mNewGPSLocation.setLatitude(Double.valueOf( mTimeAttendance.getClockInLatitude() ));
                    mNewGPSLocation.setLongitude(Double.valueOf( mTimeAttendance.getClockInLongitude() ));
                    if(mCurrentLocation == null)
                        mCurrentLocation = new Location("dummyprovider");
                    mCurrentLocation.setLatitude(Double.valueOf( mTimeAttendance.getClockInLatitude() ));
                    mCurrentLocation.setLongitude(Double.valueOf( mTimeAttendance.getClockInLongitude() ));
                }

                // Shows the restored location, enables the button and turns monitoring off.
                // Nothing is shown when the type is NA or the location row is missing.
                showDetectedLocation();
            }
        }else if(mRequestClockTimeType == enumSubmitClockTimeType.ReMadeClockOut){
            if(mTimeAttendance.getClockOutLocationId() != null && mTimeAttendance.getClockOutLocationId() > 0) {

                mLocationIdentifyType = enumLocationIdentifyType.values()[mTimeAttendance.getClockOutLocationIdentifyType()];

                mSelectedLocation = mFoundLocation = ((MainApplication) Contextor.getInstance().getContext()
                        .getApplicationContext()).getDaoSession().getMasLocationDao()
                        .load(mTimeAttendance.getClockOutLocationId());

                mFoundBeacon = ((MainApplication) Contextor.getInstance().getContext()
                        .getApplicationContext()).getDaoSession().getMasBeaconDao()
                        .load(mTimeAttendance.getClockOutBeaconId());

                if(mLocationIdentifyType == enumLocationIdentifyType.GPS
                        || mLocationIdentifyType == enumLocationIdentifyType.Manual) {
                    if(mNewGPSLocation == null)
                        mNewGPSLocation = new Location("dummyprovider");
                    mNewGPSLocation.setLatitude(Double.valueOf( mTimeAttendance.getClockOutLatitude() ));
                    mNewGPSLocation.setLongitude(Double.valueOf( mTimeAttendance.getClockOutLongitude() ));
                    if(mCurrentLocation == null)
                        mCurrentLocation = new Location("dummyprovider");
                    mCurrentLocation.setLatitude(Double.valueOf( mTimeAttendance.getClockOutLatitude() ));
                    mCurrentLocation.setLongitude(Double.valueOf( mTimeAttendance.getClockOutLongitude() ));
                }

                showDetectedLocation();
            }
        }

    }

    //Click Listener
    View.OnClickListener clickListener = new View.OnClickListener() {
        // Dispatches by view identity. The button submits, the location area opens the selector,
        // the clock area reopens the date and time pickers, and the scan icon restarts detection.
        @Override
        public void onClick(View v) {

            if (v == btnClockCheck) {
                validateWithSubmit();
            }

            if (v == lytIdentifyLocation) {
                openManualLocationDialog();
            }

            if (v == lytClockZone) {
                showTimePickerDialog();
            }

            if (v == ivScanningLocation) {
                // Leaving first-load mode stops the default and previous-location paths from
                // running again in onStart or onConnected.
                mIsFirstLoad = false;

                tvLocationType.setText("");
                // The type is reset to NA before monitoring is enabled. This clears a Manual lock,
                // so setEnableLocationMonitor shows "locating" and disables the button, and the
                // next GPS fix or beacon event is accepted.
                mLocationIdentifyType = enumLocationIdentifyType.NA;
                setEnableLocationMonitor(true);
                getDeviceLocation();
            }
        }
    };
}
