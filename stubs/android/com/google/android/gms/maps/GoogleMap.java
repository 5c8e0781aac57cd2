/*
 * Stand-in for Google Maps' GoogleMap. It draws nothing: it keeps the markers added, the camera
 * position moved to and the listener set. A programmatic camera move is reported to the listener with
 * a non-gesture reason; a drag on the MapView with REASON_GESTURE.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    /** The reason given for moves made by moveCamera. */
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    private final MapView mMapView;
    private final List<Marker> mMarkers = new ArrayList<>();
    private CameraPosition mCameraPosition = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(0).build();
    private OnCameraMoveStartedListener mOnCameraMoveStartedListener;

    GoogleMap(MapView mapView) {
        mMapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    /** Removes every marker from the map. */
    public void clear() {
        mMarkers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        if (mOnCameraMoveStartedListener != null)
            mOnCameraMoveStartedListener.onCameraMoveStarted(REASON_DEVELOPER_ANIMATION);
        mCameraPosition = update.apply(mMapView.getWidth(), mMapView.getHeight(),
                mMapView.getResources().getDisplayMetrics().density);
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        mOnCameraMoveStartedListener = listener;
    }

    void onGestureMoveStarted() {
        if (mOnCameraMoveStartedListener != null)
            mOnCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
    }

    public interface OnCameraMoveStartedListener {
        /** The user moved the camera by a gesture on the map. */
        int REASON_GESTURE = 1;

        void onCameraMoveStarted(int reason);
    }
}
