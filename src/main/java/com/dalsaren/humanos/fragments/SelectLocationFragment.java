/*
 * Lets the user pick a stored location from a list sorted by distance from the device, then hands
 * the pick and the device position to the host activity through FragmentListener. onCreate reads
 * the arguments set by newInstance, shows a progress dialog and connects a Google Play services
 * client. Once connected, getDeviceLocation requests high-accuracy fused updates; the first fix in
 * onLocationChanged stores the position, rebuilds the list through refreshList and disconnects.
 * getLocationList queries the database for each enabled location type, with flags chosen by the
 * caller type, and drops the previously selected location, which is shown in its own card instead.
 * Taps on a list row or on that card check the distance against a configured limit before the host
 * is told, and the filter and search menu items change which rows are listed and in what order.
 */
package com.dalsaren.humanos.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.EditMasterLocationActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumCheckInOverDistanceBehavior;
import com.dalsaren.humanos.constants.enumJobCheckInOverDistanceBehavior;
import com.dalsaren.humanos.constants.enumLocationType;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.databases.UserEnvironment;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.views.adapters.ExtraLocationListAdapter;
import com.dalsaren.humanos.views.widgets.SelectedLocationView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements the Play services callbacks itself, so the client built in buildGoogleApiClient
 * reports connection events and location updates back to this instance.
 */
public class SelectLocationFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
                                                                    GoogleApiClient.OnConnectionFailedListener,
                                                                    LocationListener {

    /**
     * Shown in onCreate and kept up until a fix arrives in onLocationChanged or getDeviceLocation
     * finds no last known position.
     */
    private ProgressDialog mProgressDialog;
    private LinearLayout lyt_parent;
    private SelectedLocationView selectedLocationView;
    private TextView tvEmpty, tvHeaderSelected, tvHeaderOther;
    private RecyclerView recyclerView;
    private ExtraLocationListAdapter mAdapter;
    /**
     * Location the caller chose before; shown in the top card, left out of the list by
     * getLocationList, and may be null.
     */
    private MasLocation mLastSelectedLocation;
    /**
     * Unmeasured result of the last getLocationList call; refreshList reloads it, then measures
     * and filters it into the adapter.
     */
    private List<MasLocation> mAllLocations;
    /**
     * Caller type from the arguments, 0 when absent. Types 1, 2, 3, 4 and 6 pick database query
     * flags; on a row tap, 2 skips the distance check and 3 asks for confirmation first.
     */
    private int mCallerType = 0;
    /**
     * Sort flags set by the filter dialog; only mIsChkDescDistance changes the comparator in
     * refreshList, while the ascending flag goes back to the dialog and into the menu icon choice.
     */
    private boolean mIsChkAscDistance = true;
    private boolean mIsChkDescDistance = false;
    /**
     * Type filters: each true flag makes getLocationList query that location type.
     */
    private boolean mIsChkOffice = true;
    private boolean mIsChkClient = true;
    private boolean mIsChkPrivate = true;
    /**
     * Limit from the ShowLocationOnlyInDistance setting, compared with the distance from
     * Utils.calculateDistance; 0 means every location is listed.
     */
    private int mShowLocationOnlyInDistance = 0;
    enumLocationType mLocationType;
    /**
     * Device position: taken from the arguments at first, then from getLastLocation and
     * onLocationChanged; while it is null the list is hidden and the empty text shows.
     */
    private Location mCurrentLocation;
    private GoogleApiClient mGoogleApiClient;
    private MenuItem mMenuItemFilter;

    /**
     * Callbacks the host activity must implement; the fragment casts getActivity() to this type
     * without checking.
     */
    public interface FragmentListener {
        void onLocationItemClicked(MasLocation selectedLocation, Location currLocation);
        void onFakeLocationDetected();
    }

    /**
     * Packs the arguments that onCreate reads back; locationType is stored as its getValue()
     * integer.
     */
    public static SelectLocationFragment newInstance(enumLocationType locationType,
                                                     MasLocation lastLocation,
                                                     Location currentLocation,
                                                     int callerType) {
        SelectLocationFragment frag = new SelectLocationFragment();
        Bundle args = new Bundle();
        args.putInt("LOCATION_TYPE", locationType.getValue());
        args.putParcelable("LAST_LOCATION", lastLocation);
        args.putParcelable("CURRENT_LOCATION", currentLocation);
        args.putInt("OBJ_CALLER_TYPE", callerType);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);

        // Reads the type back by indexing values(), so getValue() must equal the constant's
        // position in the enum for the same constant to come back.
        mLocationType = enumLocationType.values()[this.getArguments().getInt("LOCATION_TYPE")];
        mLastSelectedLocation = getArguments().getParcelable("LAST_LOCATION");
        mCurrentLocation = getArguments().getParcelable("CURRENT_LOCATION");
        mCallerType = getArguments().getInt("OBJ_CALLER_TYPE", 0);

        // The setting is parsed as an integer, so a non-numeric value throws NumberFormatException
        // here; a missing setting keeps the limit at 0.
        UserEnvironment env = DBUtils.getUserEnvironment("ShowLocationOnlyInDistance");
        if (env != null)
            mShowLocationOnlyInDistance = Integer.valueOf(env.getEnvValue());

        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.progress_location));
        mProgressDialog.show();

        // connect() is asynchronous; onConnected runs later and calls getDeviceLocation.
        buildGoogleApiClient();
        mGoogleApiClient.connect();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconnects after onStop or after onLocationChanged disconnected, so each return to the
        // screen leads to onConnected and a new round of updates.
        mGoogleApiClient.connect();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view                    = inflater.inflate(R.layout.fragment_extra_location, container, false);
        initInstances(view);

        return view;
    }

    @Override
    public void onDestroy() {
        // Dismisses the progress dialog and ends the Play services connection; the null check
        // guards against a client that was never built.
        dismissProgressDialog();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Binds the views and loads the first list. The order matters: getDeviceLocation, setAdapter
     * and getLocationList write to lyt_parent, tvEmpty, tvHeaderOther and recyclerView, so those
     * must be found first.
     */
    private void initInstances(View rootView) {
        setHasOptionsMenu(true);
        NestedScrollView nestedScrollView = rootView.findViewById(R.id.scrollView);
        lyt_parent = rootView.findViewById(R.id.lyt_parent);
        tvHeaderSelected = rootView.findViewById(R.id.tvHeaderSelectedLocation);
        tvHeaderOther = rootView.findViewById(R.id.tvHeaderOtherLocation);
        selectedLocationView = rootView.findViewById(R.id.selectedLocation);
        ImageView ivPin = selectedLocationView.findViewById(R.id.ivPin);
        FloatingActionButton fab = rootView.findViewById(R.id.fab);
        tvEmpty = rootView.findViewById(R.id.tvEmpty);
        tvEmpty.setText(getString(R.string.no_location_item));
        recyclerView = rootView.findViewById(R.id.recyclerView);

        // If the client is not yet connected, this call only checks or requests the permission;
        // onConnected calls it again once the connection is up.
        getDeviceLocation();
        ivPin.setColorFilter(getContext().getResources().getColor(R.color.blue_bayoux));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is off because the list sits inside the NestedScrollView, which does
        // the scrolling.
        recyclerView.setNestedScrollingEnabled(false);

        fab.setOnClickListener(onClickFabButton());
        // The adapter starts empty; refreshList fills it once a device position is known.
        setAdapter();
        validateSelectedLocation();

        selectedLocationView.setOnClickListener(onClickedSelectedLocation());
        lyt_parent.setVisibility(mCurrentLocation == null ? View.GONE : View.VISIBLE);
        tvEmpty.setVisibility(mCurrentLocation == null ? View.VISIBLE : View.GONE);

        nestedScrollView.getParent().requestChildFocus(nestedScrollView, nestedScrollView);

        // Loads the list without distances; measuring and the radius limit happen only in
        // refreshList.
        mAllLocations = getLocationList(mLastSelectedLocation, mCallerType);
    }

    /**
     * Fills the top card from mLastSelectedLocation, or hides the card and its header when there
     * is none. Private locations reuse the office icon with the private label. A type that matches
     * none of the three branches keeps the layout's default icon and type text but still gets its
     * name.
     */
    private void validateSelectedLocation(){
        if (mLastSelectedLocation != null) {
            if (mLastSelectedLocation.getLocationType() == enumLocationType.OFFICE.getValue()) {
                selectedLocationView.ivLocation.setImageDrawable(getResources().getDrawable(R.drawable.ic_circle_office));
                selectedLocationView.tvLocationType.setText(R.string.location_office);
            } else if (mLastSelectedLocation.getLocationType() == enumLocationType.CLIENT.getValue()) {
                selectedLocationView.ivLocation.setImageDrawable(getResources().getDrawable(R.drawable.ic_circle_client));
                selectedLocationView.tvLocationType.setText(R.string.location_client);
            } else if (mLastSelectedLocation.getLocationType() == enumLocationType.PRIVATE.getValue()) {
                selectedLocationView.ivLocation.setImageDrawable(getResources().getDrawable(R.drawable.ic_circle_office));
                selectedLocationView.tvLocationType.setText(R.string.location_private);
            }
            selectedLocationView.tvLocationName.setText(mLastSelectedLocation.getLocationText());
            tvHeaderSelected.setVisibility(View.VISIBLE);
            selectedLocationView.setVisibility(View.VISIBLE);
            // The card's more button opens the option dialog for the selected location.
            selectedLocationView.getBtnMore().setOnClickListener(onClickButtonMoreOption());
        } else {
            tvHeaderSelected.setVisibility(View.GONE);
            selectedLocationView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Runs after each connect(), including reconnects from onResume, to read the last known
        // position and start updates.
        getDeviceLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Handles each fused update. A mock-provider fix shows a warning, but the fix is still stored
     * and used below. After a non-null fix the client is disconnected, so updates stop after one
     * fix until the next connect. Any exception is swallowed, leaving the screen as it was.
     */
    @Override
    public void onLocationChanged(Location location) {
        try {
            if (location.isFromMockProvider() && getFragmentManager() != null) {
                AlertDialog dialog = AlertDialog.newInstance(getString(R.string.warning)
                                                            , getString(R.string.spoofing_gps)
                                                            , getString(R.string.close)
                                                            , getResources().getColor(R.color.red));
                // Not cancelable, so the close button is the only way out, and it finishes the
                // activity.
                dialog.setCancelable(false);
                dialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult() {
                        if (getActivity() != null) {
                            ((SelectLocationFragment.FragmentListener) getActivity()).onFakeLocationDetected();
                            getActivity().finish();
                        }
                    }
                });
                dialog.show(getFragmentManager(), "AlertDialog");
            }

            mCurrentLocation = location;
            if (mCurrentLocation != null) {
                dismissProgressDialog();
                refreshList();
                // Disconnecting ends the update request, so the list is rebuilt once per
                // connection rather than on every one-second update.
                mGoogleApiClient.disconnect();
            }
        } catch (Exception ignored) {}
    }

    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        createLocationRequest();
    }

    /**
     * Asks for updates every 1000 ms, no faster than 1000 ms, at high-accuracy priority.
     */
    private LocationRequest createLocationRequest() {
        final LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(1000L);
        locationRequest.setFastestInterval(1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return locationRequest;
    }

    /**
     * Checks the fine location permission; if it is missing, asks for it with request code 100 and
     * returns without a position.
     */
    private void getDeviceLocation() {
        boolean hasPermission = false;
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(Contextor.getInstance().getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                    100);
        }

        if (hasPermission) {
            // Needs a connected client; otherwise nothing happens here, and onConnected calls this
            // method again later.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                LocationRequest mLocationRequest = createLocationRequest();
                // The last known fix can be null when the device has none; then the empty text
                // shows and the progress dialog closes, while the update request below may still
                // deliver a fix.
                mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                lyt_parent.setVisibility(mCurrentLocation == null ? View.GONE : View.VISIBLE);
                tvEmpty.setVisibility(mCurrentLocation == null ? View.VISIBLE : View.GONE);
                if (mCurrentLocation == null){
                    dismissProgressDialog();
                } else {
                    // With a fix, the dialog stays up until onLocationChanged has rebuilt the
                    // list.
                    mProgressDialog.show();
                }
                // Each update is delivered to onLocationChanged on this fragment.
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            }
        }

    }

    /**
     * Opens the option dialog for the selected location; the dialog's result is ignored.
     */
    private View.OnClickListener onClickButtonMoreOption() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionLocationDialog dialog = OptionLocationDialog.newInstance(mLastSelectedLocation);
                dialog.setOnDialogResultListener(new OptionLocationDialog.OnDialogResultListener() {
                    @Override
                    public void onResult(MasLocation value) {
                    }

                });
                dialog.show(getFragmentManager(), "Dialog");
            }
        };
    }

    /**
     * Opens the screen for adding a location; this list changes only through a later refreshList.
     */
    private View.OnClickListener onClickFabButton() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), EditMasterLocationActivity.class);
                startActivity(i);
            }
        };
    }

    /**
     * Calling it repeatedly, or before the dialog exists, does nothing.
     */
    private void dismissProgressDialog(){
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    /**
     * Handles taps on list rows. The more button opens the option dialog for that row; any other
     * tap selects the location after a distance rule that depends on mCallerType.
     */
    ExtraLocationListAdapter.OnItemClickListener onClickLocationList = new ExtraLocationListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, MasLocation location, int position) {
            if (view.getId() == R.id.btnMore) {
                onClickButtonMoreOption();
                OptionLocationDialog dialog = OptionLocationDialog.newInstance(location);
                dialog.setOnDialogResultListener(new OptionLocationDialog.OnDialogResultListener() {
                    @Override
                    public void onResult(MasLocation value) {
                    }
                });
                dialog.show(getFragmentManager(), "Dialog");
            } else {
                final MasLocation selectedLocation = location;
                // The ValidDistance setting overrides the default limit; it is parsed as a double,
                // so a non-numeric value throws here.
                final UserEnvironment env = DBUtils.getUserEnvironment("ValidDistance");
                final double validDistance = env != null
                        ? Double.valueOf(env.getEnvValue())
                        : Constant.DEFAULT_VALID_DISTANCE;

                // Caller type 3 asks for confirmation first and does nothing at all while the
                // device position is unknown.
                if (mCallerType == 3) {
                    if (mCurrentLocation != null) {
                        String msg = getResources().getString(R.string.test_confirm_dialog_clock_check);

                        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.confirm_title),
                                msg,
                                getString(R.string.cancel),
                                getString(R.string.ok));
                        dialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                            @Override
                            public void onPositiveResult() {
                                // Coordinates are stored as strings; a non-numeric value throws
                                // NumberFormatException inside the dialog callback.
                                Double deLatitude = Double.parseDouble(selectedLocation.getLatitude());
                                Double deLongitude = Double.parseDouble(selectedLocation.getLongitude());
                                // The distance check runs only when the location has coordinates
                                // (not both 0). Otherwise the location is passed on without a check
                                // and without a stored distance.
                                if (deLatitude != 0 || deLongitude != 0) {
                                    // The distance is truncated to int before the comparison, so
                                    // with a limit of 200 a measured 200.7 becomes 200 and passes.
                                    int distance = (int) Utils.calculateDistance(deLatitude, deLongitude, mCurrentLocation);
                                    if (distance > validDistance) {
                                        // Uses the job check-in over-distance rule; any value
                                        // other than NOT_ALLOW lets the pick through with the
                                        // distance stored.
                                        if (Utils.getJobCheckInOverDistBehavior() == enumJobCheckInOverDistanceBehavior.NOT_ALLOW) {
                                            //Disallow
                                            AlertDialog dialog = AlertDialog.newInstance(getString(R.string.disallow),
                                                    getString(R.string.disallow_clockcheck_because_too_far),
                                                    getString(R.string.close),getResources().getColor(R.color.red));
                                            dialog.show(getFragmentManager(), "AlertDialog");
                                            return;
                                        } else {
                                            //Over Distance but allow
                                            //then store the distance in Location
                                            selectedLocation.setDistance(distance);
                                        }
                                    } else {
                                        //Not Over Distance
                                        //then store the distance in Location
                                        selectedLocation.setDistance(distance);
                                    }
                                }

                                ((SelectLocationFragment.FragmentListener) getActivity()).onLocationItemClicked(selectedLocation, mCurrentLocation);
                            }
                        });
                        dialog.show(getFragmentManager(), "ConfirmDialog");
                    }

                } else {
                    // Caller type 2 passes the location on with no distance check and without
                    // storing a distance.
                    if (mCallerType == 2) {
                        ((SelectLocationFragment.FragmentListener) getActivity()).onLocationItemClicked(selectedLocation, mCurrentLocation);
                    } else {
                        // Other caller types measure without the zero-coordinate exception and do
                        // not store the distance. With a limit of 100 and a measured 250,
                        // NOT_ALLOW shows the alert and returns; any other behavior lets the pick
                        // through.
                        Double deLatitude = Double.parseDouble(selectedLocation.getLatitude());
                        Double deLongitude = Double.parseDouble(selectedLocation.getLongitude());
                        int distance = (int) Utils.calculateDistance(deLatitude, deLongitude, mCurrentLocation);
                        if (distance > validDistance) {
                            if (Utils.getCheckInOverDistBehavior() == enumCheckInOverDistanceBehavior.NOT_ALLOW) {
                                //Disallow
                                AlertDialog dialog = AlertDialog.newInstance(getString(R.string.disallow),
                                        getString(R.string.disallow_clockcheck_because_too_far),
                                        getString(R.string.close), getResources().getColor(R.color.red));
                                dialog.show(getFragmentManager(), "AlertDialog");
                                return;
                            }
                        }

                        ((SelectLocationFragment.FragmentListener) getActivity()).onLocationItemClicked(selectedLocation, mCurrentLocation);
                    }
                }
            }
        }
    };

    /**
     * Builds an empty adapter only while at least one type filter is on; the flags start true, so
     * the call from initInstances creates it.
     */
    private void setAdapter() {
        ArrayList<MasLocation> items = new ArrayList<>();
        if (mIsChkOffice || mIsChkClient || mIsChkPrivate) {
            mAdapter = new ExtraLocationListAdapter(getActivity(), items, mLastSelectedLocation);
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(onClickLocationList);
        }
    }

    /**
     * Rebuilds the list from the database, measures each location from mCurrentLocation, applies
     * the radius limit, sorts, and restores the scroll position. Any exception, such as unparsable
     * coordinates, is shown in an error dialog.
     */
    private void refreshList(){
        try {
            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            int firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

            mAllLocations = getLocationList(mLastSelectedLocation, mCallerType);
            List<MasLocation> newList = new ArrayList<>();
            for (MasLocation location : mAllLocations) {
                Double deLatitude = Double.parseDouble(location.getLatitude());
                Double deLongitude = Double.parseDouble(location.getLongitude());
                // The distance is truncated to int and stored on the location, so the comparator
                // and the adapter can read it.
                int distance = (int) Utils.calculateDistance(deLatitude, deLongitude, mCurrentLocation);

                // With a limit of 500, a location at 480 is kept and one at 520 is dropped; with a
                // limit of 0 every location is kept.
                if (mShowLocationOnlyInDistance == 0) {
                    location.setDistance(distance);
                    newList.add(location);
                } else {
                    if (distance <= mShowLocationOnlyInDistance) {
                        location.setDistance(distance);
                        newList.add(location);
                    }
                }
            }

            // The header counts the locations left after the radius limit and is shown even when
            // that count is zero.
            tvHeaderOther.setText(getResources().getString(R.string.header_other_location, newList.size()));
            tvHeaderOther.setVisibility(View.VISIBLE);

            // Sorts nearest first unless the far-first flag is set. In ascending order the int
            // subtraction is negative when the left item is nearer: 120 against 300 gives -180.
            Collections.sort(newList, new Comparator<MasLocation>() {
                @Override
                public int compare(MasLocation leftItem, MasLocation rightItem) {
                    if (mIsChkDescDistance) {
                        return rightItem.getDistance() - leftItem.getDistance();
                    } else {
                        return leftItem.getDistance() - rightItem.getDistance();
                    }
                }
            });

            // Swaps in the new list, then redraws every row.
            mAdapter.swapItems(newList);
            mAdapter.notifyDataSetChanged();

            if (mLastSelectedLocation != null) {
                Double deLatitude = Double.parseDouble(mLastSelectedLocation.getLatitude());
                Double deLongitude = Double.parseDouble(mLastSelectedLocation.getLongitude());
                // The same coordinate rule as the caller type 3 check. The selected card's
                // distance is left unchanged otherwise.
                if (deLatitude != 0 || deLongitude != 0) {
                    int distance = (int) Utils.calculateDistance(deLatitude, deLongitude, mCurrentLocation);
                    selectedLocationView.tvDistance.setText(Utils.getBeautyDistance(distance));
                }
            }

            // Scrolls back to the row that was first fully visible before the rebuild, so a
            // refresh does not jump the list to the top.
            recyclerView.getLayoutManager().scrollToPosition(firstVisibleItem);

        } catch (Exception e) {
            Utils.showDialogError(getFragmentManager(), e.getMessage());
        }
    }

    //region Fragment lifecycle
    @Override
    public void onStart() {
        super.onStart();
        // Requests changed data from the server each time the fragment starts.
        SyncManager.getInstance().getChangedDataFromServer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the updates while the screen is hidden; onResume connects again.
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    //endregion

    private View.OnClickListener onClickedSelectedLocation() {
        // Tap on the selected card. It acts only once the device position is known, measures and
        // stores the distance, then applies the check-in over-distance rule. Unlike row taps,
        // there is no zero-coordinate exception and no caller type check.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentLocation != null) {
                    Double deLatitude = Double.parseDouble(mLastSelectedLocation.getLatitude());
                    Double deLongitude = Double.parseDouble(mLastSelectedLocation.getLongitude());
                    int distance = (int) Utils.calculateDistance(deLatitude, deLongitude, mCurrentLocation);
                    mLastSelectedLocation.setDistance(distance);

                    // Same limit lookup as for row taps: the ValidDistance setting if present,
                    // else the default.
                    final UserEnvironment env = DBUtils.getUserEnvironment("ValidDistance");
                    double validDistance = Constant.DEFAULT_VALID_DISTANCE;
                    if (env != null)
                        validDistance = Double.valueOf(env.getEnvValue());

                    if (distance > validDistance) {
                        // With a limit of 150 and a distance of 400, NOT_ALLOW shows the error
                        // alert and the host is not told.
                        if (Utils.getCheckInOverDistBehavior() == enumCheckInOverDistanceBehavior.NOT_ALLOW) {
                            //Disallow
                            AlertDialog dialog = AlertDialog.newInstance(getString(R.string.error),
                                    getString(R.string.error),
                                    getString(R.string.close),
                                    getResources().getColor(R.color.red));
                            dialog.show(getFragmentManager(), "AlertDialog");
                            return;
                        }
                    }

                    ((SelectLocationFragment.FragmentListener) getActivity()).onLocationItemClicked(mLastSelectedLocation, mCurrentLocation);
                }
            }
        };
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the filter and search items; setHasOptionsMenu in initInstances makes the
        // system call this method.
        inflater.inflate(R.menu.menu_filter_search, menu);

        // Kept so the filter dialog's result can switch this item's icon.
        mMenuItemFilter = menu.findItem(R.id.action_filter);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setIconified(false);
        searchView.setQueryHint("Search Location...");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the search view's default behavior.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change filters the adapter's current rows; the matching is up to the
                // adapter's filter.
                mAdapter.getFilter().filter(newText);
                return true;
            }
        });

        // Collapses the search view after setup, so it starts collapsed.
        searchView.onActionViewCollapsed();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter item opens a dialog seeded with the current flags; its result updates the
        // flags and rebuilds the list. Other items fall through to the default handling.
        try {
            if (item.getItemId() == R.id.action_filter) {
                FilterLocationDialog dialog = FilterLocationDialog.newInstance(mIsChkAscDistance, mIsChkDescDistance, mIsChkOffice, mIsChkClient, mIsChkPrivate);
                dialog.setOnDialogResultListener(new FilterLocationDialog.OnDialogResultListener() {
                    @Override
                    public void onResult(boolean optSortNear, boolean optSortFar, boolean chkOffice, boolean chkClient, boolean chkPrivate) {
                        mIsChkAscDistance = optSortNear;
                        mIsChkDescDistance = optSortFar;
                        mIsChkOffice = chkOffice;
                        mIsChkClient = chkClient;
                        mIsChkPrivate = chkPrivate;

                        refreshList();
                        // The normal icon appears only when all five flags are true; any false
                        // flag shows the active icon.
                        if (mIsChkAscDistance && mIsChkDescDistance && mIsChkOffice && mIsChkClient && mIsChkPrivate)
                            mMenuItemFilter.setIcon(R.drawable.ic_filter_normal);
                        else
                            mMenuItemFilter.setIcon(R.drawable.ic_filter_active);
                    }
                });
                dialog.show(getFragmentManager(), "Dialog");
                return true;
            }
        } catch (Exception e) {
            Utils.showDialogError(getFragmentManager(), e.getMessage());
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Collects the locations of each enabled type, with DBUtils flags chosen by caller type: 1 and
     * 4 pass true, true, false; 2 and 3 pass true, false, true; 6 passes true for all three. The
     * recycler is hidden first and shown again once any query returns a list.
     */
    private List<MasLocation> getLocationList(MasLocation lastSelectedLocation, int callerType) {
        List<MasLocation> items = new ArrayList<>();
        List<MasLocation> locations = null;

        recyclerView.setVisibility(View.GONE);

        if (mIsChkOffice) {
            if (callerType == 1) {
                locations = DBUtils.getLocations(enumLocationType.OFFICE, true, true, false);
            } else if (callerType == 2 || callerType == 3) {
                locations = DBUtils.getLocations(enumLocationType.OFFICE, true, false, true);
            } else if (callerType == 4) {
                locations = DBUtils.getLocations(enumLocationType.OFFICE, true, true, false);
            } else if (callerType == 6) {
                locations = DBUtils.getLocations(enumLocationType.OFFICE, true, true, true);
            }
            if (locations != null) {
                recyclerView.setVisibility(View.VISIBLE);
                items.addAll(locations);
            }
        }
        if (mIsChkClient) {
            if (callerType == 1) {
                locations = DBUtils.getLocations(enumLocationType.CLIENT, true, true, false);
            } else if (callerType == 2 || callerType == 3) {
                locations = DBUtils.getLocations(enumLocationType.CLIENT, true, false, true);
            } else if (callerType == 4) {
                locations = DBUtils.getLocations(enumLocationType.CLIENT, true, true, false);
            } else if (callerType == 6) {
                locations = DBUtils.getLocations(enumLocationType.CLIENT, true, true, true);
            }
            if (locations != null) {
                recyclerView.setVisibility(View.VISIBLE);
                items.addAll(locations);
            }
        }
        if (mIsChkPrivate) {
            if (callerType == 1) {
                locations = DBUtils.getLocations(enumLocationType.PRIVATE, true, true, false);
            } else if (callerType == 2 || callerType == 3) {
                locations = DBUtils.getLocations(enumLocationType.PRIVATE, true, false, true);
            } else if (callerType == 4) {
                locations = DBUtils.getLocations(enumLocationType.PRIVATE, true, true, false);
            } else if (callerType == 6) {
                locations = DBUtils.getLocations(enumLocationType.PRIVATE, true, true, true);
            }
            if (locations != null) {
                recyclerView.setVisibility(View.VISIBLE);
                items.addAll(locations);
            }
        }

        // Empty text and header follow the count before the selected location is removed, so a
        // list holding only that location shows the header and no rows.
        tvEmpty.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
        tvHeaderOther.setVisibility(items.size() > 0 ? View.VISIBLE : View.GONE);

        // Removes the selected location by id: with ids 4, 7 and 9 and a selected id of 7, the
        // result is 4 and 9.
        if (lastSelectedLocation != null) {
            List<MasLocation> newList = new ArrayList<>();
            for (MasLocation location: items) {
                if (location.getLocationId() != lastSelectedLocation.getLocationId()) {
                    newList.add(location);
                }
            }
            items.clear();
            items = newList;
        }

        return items;
    }

    private void init(Bundle savedInstanceState) {
    }
}
