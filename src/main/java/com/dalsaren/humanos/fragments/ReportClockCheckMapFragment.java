/*
 * Shows the last reported location of each item in the day's report, both as avatar markers on a
 * Google map and in a horizontal avatar strip, loading the data when the view is built and again
 * on each later resume. callService fills listAvatarItem and markerItems from the response.
 * refreshAdapter then updates the strip, and setUpMarker waits for the map, binds one marker per
 * usable position through bindMarker and addMarker, and fits the camera to the positions collected
 * in mLatLng. Tapping an avatar rebinds the markers with that person's title open and centres the
 * camera on them, while the two floating buttons swap with each other and the zoom-out one refits
 * all markers. The MapView's lifecycle calls are forwarded from the fragment's own, and the host
 * activity must implement FragmentListener.
 */
package com.dalsaren.humanos.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.MapReportDao;
import com.dalsaren.humanos.models.result.MapReportItemDao;
import com.dalsaren.humanos.views.adapters.MapUserAvatarListAdapter;
import com.dalsaren.humanos.views.widgets.CircleTransform;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * Report Clock Check Map Fragment
 */
public class ReportClockCheckMapFragment extends Fragment implements OnMapReadyCallback {

    private RecyclerView recyclerView;
    private MapUserAvatarListAdapter mapUserAvatarListAdapter;
    private TextView tvEmpty;
    private MapView mMapView;
    private LatLng mLocation = null;
    /**
     * Avatar marker layout, inflated once without a parent and reused for every marker: its
     * ImageView is refilled per item and the whole view is snapshotted into each marker's icon.
     */
    private View marker;
    /**
     * Second dialog, created without a message; dismissProgressDialog closes it along with
     * progressDialog.
     */
    private ProgressDialog mProgressDialog;
    private FloatingActionButton fabZoomIn, fabZoomOut;
    private ImageView ivMarkerAvatar;
    /**
     * Most recently added marker; the zoom-out button hides its info window.
     */
    private Marker mMarker;
    private GoogleMap googleMap;
    /**
     * Loading dialog shown by callService and setUpMarker, built in onCreate so it exists before
     * the view does.
     */
    private ProgressDialog progressDialog;
    /**
     * Date sent to the report service; reset to the current time before each reload.
     */
    private Calendar mDate;
    /**
     * Container shown when the report has items and hidden, in favour of tvEmpty, when it has
     * none.
     */
    private FrameLayout fyt_layout;

    /**
     * Full set of report items backing the avatar strip and passed to the adapter; each successful
     * response appends to it, so it is cleared before a reload.
     */
    private List<MapReportItemDao> listAvatarItem = new ArrayList<>();
    /**
     * Items whose markers are currently bound; after an avatar tap it is reduced to the tapped
     * item alone.
     */
    private List<MapReportItemDao> markerItems = new ArrayList<>();
    /**
     * Positions of the bound markers, read by updateMapToShowAllMarkers to build the bounds.
     */
    private List<LatLng> mLatLng = new ArrayList<>();
    private CameraPosition cameraPosition;
    /**
     * Zoom level used to centre on a tapped person or on a single position.
     */
    private int defaultZoom = 17;
    /**
     * Centre of the bounds fit, recorded only while isFabZoomInEnable is still true.
     */
    private LatLng defaultCameraPosition;
    /**
     * True until the first bounds fit runs or an avatar is tapped; while true, the zoom-in button
     * swaps itself for zoom-out and each fit records defaultCameraPosition.
     */
    private Boolean isFabZoomInEnable = true;
    /**
     * False until the first onResume, so that resume does not repeat the load initInstances has
     * just started.
     */
    private Boolean isOnResumeState = false;

    /**
     * Creates the fragment with an empty arguments bundle; no arguments are read.
     */
    public static ReportClockCheckMapFragment newInstance() {
        ReportClockCheckMapFragment fragment = new ReportClockCheckMapFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        // The report date is the moment of creation in the device's time zone.
        mDate = Calendar.getInstance(TimeZone.getDefault());
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.loading));
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_report_clock_check, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    private void init(Bundle savedInstanceState) {
        // No need to use savedInstanceState
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
        // No need to use
    }

    @SuppressLint("InflateParams")
    private void initInstances(View rootView, Bundle savedInstanceState) {

        recyclerView = rootView.findViewById(R.id.recyclerView);
        fabZoomIn = rootView.findViewById(R.id.fab_zoom_in);
        fabZoomOut = rootView.findViewById(R.id.fab_zoom_out);

        tvEmpty = rootView.findViewById(R.id.tvEmpty);
        fyt_layout = rootView.findViewById(R.id.fyt_parent);

        // A system inflater lets the marker layout be inflated with no parent; the view is only
        // measured and drawn off screen by createDrawableFromView.
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        marker = mInflater.inflate(R.layout.map_marker_avatar, null);

        ivMarkerAvatar = marker.findViewById(R.id.ivMarkerAvatar);

        mProgressDialog = new ProgressDialog(getContext());

        // The lookup and the rebinding of markers happen only while mMapView is still unset;
        // googleMap is null on the first pass, so nothing is bound here then.
        if (mMapView == null) {
            mMapView = rootView.findViewById(R.id.mapView);
            if (googleMap != null) {
                setUpMarker(markerItems, null);
            }
        }

        // MapView needs the host's lifecycle calls forwarded to it; onCreate and onResume are
        // issued here, and later resumes, pauses, destroy and low memory come from the fragment's
        // callbacks.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();

        // The request is asynchronous and its callback runs later on the main thread, so
        // setAdapter below has created the adapter before refreshAdapter needs it.
        callService();
        setAdapter(listAvatarItem);

        // listener Fab button
        fabZoomIn.setOnClickListener(onClickedFabButton());
        fabZoomOut.setOnClickListener(onClickedFabButton());
    }

    private void callService() {
        // Shown until a response arrives; every outcome below dismisses it.
        progressDialog.show();

        // Asks for the last locations on mDate, formatted with Constant.FullDateFormat.
        HttpManager.getInstance().getService()
                .getLastLocationByDate(Utils.getDateString(mDate.getTime(), Constant.FullDateFormat))
                .enqueue(new Callback<MapReportDao>() {
                    @Override
                    public void onResponse(Call<MapReportDao> call, Response<MapReportDao> response) {
                        try {
                            if (response.isSuccessful()) {
                                MapReportDao ret = response.body();
                                // Any exception while reading the body, such as a missing nested
                                // object, is handled by the catch below, which shows its message.
                                if (ret.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                                    progressDialog.dismiss();
                                    // Items are appended to both lists rather than replacing them,
                                    // so a reload relies on onResume having cleared them first.
                                    for (MapReportItemDao item : ret.getMapReportDataDao().getMapReportItems()) {
                                        listAvatarItem.add(item);
                                        markerItems.add(item);
                                    }

                                    if (listAvatarItem != null) {
                                        // The strip is refreshed before the markers are set up;
                                        // both read the lists just filled.
                                        refreshAdapter(listAvatarItem);
                                        setUpMarker(markerItems, null);
                                    }

                                } else {
                                    // The server answered but reported an error, and its detail
                                    // text is shown in a dialog.
                                    progressDialog.dismiss();
                                    // The dialog is shown only while the fragment still has a
                                    // fragment manager.
                                    if (getFragmentManager() != null) {
                                        AlertDialog.newInstance(
                                                getString(R.string.error),
                                                ret.getResultDao().getErrorDetail(),
                                                getString(R.string.close),
                                                getResources().getColor(R.color.red)
                                        ).show(getFragmentManager(), "AlertDialog");
                                    }
                                }
                            } else {
                                // HTTP failure status: the response's status message is shown.
                                progressDialog.dismiss();
                                if (getFragmentManager() != null) {
                                    AlertDialog.newInstance(
                                            getString(R.string.error),
                                            response.message(),
                                            getString(R.string.close),
                                            getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
                                }
                            }
                        } catch (Exception ex) {
                            // Reported only while the fragment is attached, since getString and
                            // getResources need a context.
                            if (getActivity() != null && isAdded()) {
                                dismissProgressDialog();
                                if (getFragmentManager() != null) {
                                    AlertDialog.newInstance(
                                            getString(R.string.error),
                                            ex.getMessage(),
                                            getString(R.string.close),
                                            getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<MapReportDao> call, Throwable t) {
                        // Transport failure: both dialogs are closed and a network-error toast is
                        // shown, with its text taken from the context Contextor holds rather than
                        // from the fragment.
                        if (getActivity() != null && isAdded()) {
                            dismissProgressDialog();
                            Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                        }
                    }
                });
    }

    /**
     * Builds the adapter over the given list with a horizontal, non-reversed layout and routes
     * item clicks to onClickedItemAvatar.
     */
    private void setAdapter(List<MapReportItemDao> items) {
        mapUserAvatarListAdapter = new MapUserAvatarListAdapter(getActivity(), items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setAdapter(mapUserAvatarListAdapter);
        recyclerView.setLayoutManager(layoutManager);
        mapUserAvatarListAdapter.setOnItemClickListener(onClickedItemAvatar);
    }

    private void refreshAdapter(List<MapReportItemDao> items) {
        // An empty list hides the map container and shows tvEmpty; items are swapped into the
        // adapter only when there are some.
        if (items.size() > 0) {
            mapUserAvatarListAdapter.swapItems(items);
            mapUserAvatarListAdapter.notifyDataSetChanged();
            tvEmpty.setVisibility(View.GONE);
            fyt_layout.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
            fyt_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the host activity; onItemClick casts getActivity() to it, so any other host
     * throws ClassCastException on an avatar tap.
     */
    public interface FragmentListener {
        void OnClickedItemAvatar(MapReportItemDao mMapReportItemDao);
    }

    /**
     * With pItemsSelected null, binds all pItems and fits the camera; with a tapped item, rebinds
     * everything so that item's marker is added last with its info window open. The work runs once
     * the map is ready, and the loading dialog stays up until then.
     */
    private void setUpMarker(final List<MapReportItemDao> pItems, final MapReportItemDao pItemsSelected) {

        progressDialog.show();

        if (pItems != null) {

            try {

                // A failure to initialise Maps is only logged; the map is still requested below.
                MapsInitializer.initialize(getActivity().getApplicationContext());

            } catch (Exception e) {

                e.printStackTrace();

            }

            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {

                    ReportClockCheckMapFragment.this.googleMap = googleMap;
                    // The map is kept in the field for later camera moves and marker adds.
                    markerItems = pItems;

                    if (pItemsSelected != null) {
                        // The other items come from listAvatarItem, the full set, since
                        // markerItems may hold only a previously tapped item. Example: strip [A,
                        // B, C], tap B: A and C are bound first without titles, then B alone is
                        // bound with its info window opened, and mLatLng ends with the positions
                        // of A, C and B.
                        List<MapReportItemDao> remaining = new ArrayList<>();
                        for (MapReportItemDao item : listAvatarItem) {
                            // Compared by reference, so only the very object that was tapped is
                            // left out.
                            if (item != pItemsSelected) {
                                remaining.add(item);
                            }
                        }
                        // Empties the list passed in as pItems before the field is pointed at the
                        // new list.
                        markerItems.clear();
                        markerItems = remaining;
                        // Old markers and positions are removed before rebinding, so nothing from
                        // the previous view stays on the map or in the bounds list.
                        googleMap.clear();
                        mLatLng.clear();
                        bindMarker(markerItems, null);
                        // bindMarker made markerItems this same remaining list; its loop has
                        // already run and pending image loads hold their own items, so clearing it
                        // leaves only the tapped item as the current marker set.
                        markerItems.clear();
                        markerItems.add(pItemsSelected);
                        bindMarker(markerItems, pItemsSelected);
                    } else {
                        bindMarker(markerItems, null);
                    }

                    // A tapped avatar keeps the camera on its person: fitting all markers here would
                    // undo that move at the next layout pass.
                    if (pItemsSelected == null) updateMapToShowAllMarkers();
                    progressDialog.dismiss();
                    // Registered on every map-ready pass; each registration replaces the previous
                    // listener.
                    ReportClockCheckMapFragment.this.googleMap.setOnCameraMoveStartedListener(setOnCameraMove());
                }
            });
        }
    }

    /**
     * Returns a listener that swaps the buttons to show zoom-out only when the user moves the map
     * by gesture, not when the code moves the camera.
     */
    private GoogleMap.OnCameraMoveStartedListener setOnCameraMove() {

        return new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int i) {
                if (i == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    fabZoomIn.hide();
                    fabZoomOut.show();
                }
            }
        };
    }

    private void bindMarker(final List<MapReportItemDao> pMarkerItems, final MapReportItemDao pItemSelected) {

        // The field follows the list being bound, so markerItems ends up as the last list passed
        // in.
        markerItems = pMarkerItems;

        for (final MapReportItemDao item : markerItems) {

            // Items whose latitude is the text "Error" have no usable position and get neither a
            // marker nor an entry in mLatLng.
            if (item.getLatitude().equals("Error"))
                continue;

            // The photo URL is the base photo URL plus the file name, with a null or empty name
            // turned into a blank.
            String url = Constant.PhotoContactUrl + Utils.getBlankIfStringNullOrEmpty(item.getPhotoFile());

            // Coordinates arrive as strings; a value that does not parse throws
            // NumberFormatException.
            final LatLng location = new LatLng(
                    Double.valueOf(item.getLatitude()),
                    Double.valueOf(item.getLongitude())
            );

            // Every bound position is appended here for the bounds fit. The list is cleared in
            // onResume before a reload and before an avatar tap rebinds the markers.
            mLatLng.add(location);

            // Without a photo file name the placeholder avatar is used straight away. Otherwise
            // the marker is added only when the image load finishes or fails, so markers appear in
            // load-completion order.
            if (item.getPhotoFile() != null) {

                // The photo is loaded at full size, cropped by CircleTransform, and cached on disk
                // in both source and transformed form.
                Glide.with(this).asBitmap().load(url).transform(new CircleTransform(getActivity()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.unknown_avatar)
                        .dontAnimate()
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .error(R.drawable.unknown_avatar)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // The shared marker view is filled and then at once snapshotted by
                                // addMarker, so each icon captures this image before another load
                                // overwrites it.
                                ivMarkerAvatar.setImageBitmap(resource);
                                addMarker(location, item, pItemSelected);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // A failed load still yields a marker, with the placeholder
                                // avatar.
                                ivMarkerAvatar.setImageDrawable(getResources().getDrawable(R.drawable.unknown_avatar));
                                addMarker(location, item, pItemSelected);
                            }
                        });

            } else {
                ivMarkerAvatar.setImageDrawable(getResources().getDrawable(R.drawable.unknown_avatar));
                addMarker(location, item, pItemSelected);
            }
        }
    }

    /**
     * Adds the item's marker with its icon snapshotted from the shared marker view as it stands, and
     * shows its title when a person was tapped.
     */
    private void addMarker(LatLng location, MapReportItemDao item, MapReportItemDao pItemSelected) {
        // The title is first and last name joined by a space; the icon is a new bitmap drawn from
        // the shared marker view.
        mMarker = googleMap.addMarker(
                new MarkerOptions()
                        .position(location)
                        .title(Utils.getBlankIfStringNullOrEmpty(item.getFName() + " " + item.getLName()))
                        .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(getActivity(), marker)))
        );
        if (pItemSelected != null) mMarker.showInfoWindow();
    }

    /**
     * Renders the detached view into a new ARGB_8888 bitmap at its own wrap-content size.
     */
    private Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // These sizes carry no mode bits, which MeasureSpec reads as UNSPECIFIED, so the view
        // measures to its content size.
        view.measure(view.getWidth(), view.getHeight());
        // Laying out at the origin gives the view its measured size, so draw renders it fully.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Fits the camera to every position in mLatLng at the next global layout pass, when the map
     * view has its final size.
     */
    private void updateMapToShowAllMarkers() {

        final View mapView = mMapView.getRootView();

        if (mapView.getViewTreeObserver().isAlive()) {

            // The listener removes itself first, so each call moves the camera at most once.
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // The older removal method is used below API 16, where
                    // removeOnGlobalLayoutListener does not exist.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    // Positions are read when the layout pass fires; bindMarker added them
                    // synchronously, so the fit covers every bound item even while some icons are
                    // still loading.
                    if (mLatLng.size() >= 1) {
                        LatLngBounds.Builder locBuilder = new LatLngBounds.Builder();

                        for (LatLng location : mLatLng) {
                            locBuilder.include(location);
                        }

                        LatLngBounds latLngBounds = locBuilder.build();

                        if (isFabZoomInEnable) defaultCameraPosition = latLngBounds.getCenter();

                        // Positions that differ are fitted; a single position (or several at one
                        // spot) has no area to fit, so it is centred at the default zoom.
                        if (latLngBounds.northeast.latitude != latLngBounds.southwest.latitude ||
                                latLngBounds.northeast.longitude != latLngBounds.southwest.longitude) {
                            // Example: positions (13.70, 100.50) and (13.75, 100.55) give bounds
                            // with distinct corners, fitted with 300 pixels of padding; a lone
                            // (13.70, 100.50) has equal corners and is centred at zoom 17.
                            googleMap.moveCamera(
                                    CameraUpdateFactory.newLatLngBounds(latLngBounds, 300)
                            );
                        } else {
                            googleMap.moveCamera(
                                    CameraUpdateFactory.newLatLngZoom(latLngBounds.getCenter(), defaultZoom)
                            );
                        }
                    }

                    // Cleared even when there are no positions, so after the first pass the
                    // zoom-in button no longer swaps and later fits leave defaultCameraPosition as
                    // it is.
                    isFabZoomInEnable = false;
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // No need to use
    }

    /**
     * Handles taps on an avatar item's root view: rebinds the markers with the tapped person
     * shown, centres on them and notifies the host.
     */
    MapUserAvatarListAdapter.OnItemClickListener onClickedItemAvatar = new MapUserAvatarListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, MapReportItemDao item, int pos) {
            if (view.getId() == R.id.lyt_parent) {
                // Markers are rebound once the map is ready, while the camera is moved right away
                // below.
                setUpMarker(markerItems, item);
                // Items without a usable position still rebind the markers and notify the host,
                // but leave the camera where it is.
                if (!item.getLatitude().equals("Error")) {
                    mLocation = new LatLng(Double.valueOf(item.getLatitude()), Double.valueOf(item.getLongitude()));
                    cameraPosition = new CameraPosition.Builder().target(mLocation).zoom(defaultZoom).build();
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
                // Ends the initial-fit state and switches to the zoom-out button, which refits all
                // markers.
                isFabZoomInEnable = false;
                fabZoomIn.hide();
                fabZoomOut.show();
                ((FragmentListener) getActivity()).OnClickedItemAvatar(item);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // The first onResume follows the load started in initInstances and is skipped. Each later
        // one clears the map, the lists and the bounds positions, resets the date to now and
        // reloads.
        if (isOnResumeState) {
            if (googleMap != null) googleMap.clear();
            listAvatarItem.clear();
            markerItems.clear();
            mLatLng.clear();
            mDate = Calendar.getInstance(TimeZone.getDefault());
            callService();
            mMapView.onResume();
        }
        isOnResumeState = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // MapView needs pause, destroy and low-memory calls forwarded from the fragment.
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both loading dialogs are closed so none stays on screen after the fragment is destroyed.
        dismissProgressDialog();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    /**
     * Not used for the map; setUpMarker obtains it through its own callback.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // No need to use
    }

    /**
     * Builds the shared click handler for both floating buttons, told apart by view id.
     */
    private View.OnClickListener onClickedFabButton() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.fab_zoom_in:
                        // Zoom-in swaps the buttons only before the first fit or tap; after that a
                        // click on it does nothing.
                        if (isFabZoomInEnable) {
                            fabZoomIn.hide();
                            fabZoomOut.show();
                        }
                        break;
                    case R.id.fab_zoom_out:
                        fabZoomOut.hide();
                        fabZoomIn.show();
                        // Closes the title open on the last added marker, then refits all
                        // positions.
                        mMarker.hideInfoWindow();
                        updateMapToShowAllMarkers();
                        break;
                }
            }
        };
    }

    /**
     * Dialogs that are null or not showing are skipped, so this can be called from any outcome.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
