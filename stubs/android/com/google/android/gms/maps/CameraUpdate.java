/*
 * Stand-in for Google Maps' CameraUpdate: a camera move made by CameraUpdateFactory, turned into a
 * camera position when GoogleMap.moveCamera applies it to its view.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    /** Web Mercator tiles are 256 dp wide at zoom 0; the map zooms from 0 to 21. */
    private static final double TILE_SIZE_DP = 256;
    private static final float MAX_ZOOM = 21f;

    private final CameraPosition mPosition;
    private final LatLngBounds mBounds;
    private final int mPadding;

    CameraUpdate(CameraPosition position) {
        mPosition = position;
        mBounds = null;
        mPadding = 0;
    }

    CameraUpdate(LatLngBounds bounds, int padding) {
        mPosition = null;
        mBounds = bounds;
        mPadding = padding;
    }

    /**
     * A bounds update centres on the bounds at the largest zoom that shows them whole inside the view
     * less the padding (in pixels) on each side.
     */
    CameraPosition apply(int widthPx, int heightPx, float density) {
        if (mPosition != null)
            return mPosition;
        double lngFraction = (mBounds.northeast.longitude - mBounds.southwest.longitude) / 360d;
        double latFraction = (mercatorY(mBounds.northeast.latitude) - mercatorY(mBounds.southwest.latitude)) / (2 * Math.PI);
        double zoom = Math.min(zoomToFit(widthPx - 2 * mPadding, lngFraction, density),
                zoomToFit(heightPx - 2 * mPadding, latFraction, density));
        zoom = Math.max(0, Math.min(MAX_ZOOM, zoom));
        return new CameraPosition.Builder().target(mBounds.getCenter()).zoom((float) zoom).build();
    }

    private static double zoomToFit(int sizePx, double worldFraction, float density) {
        if (worldFraction <= 0)
            return MAX_ZOOM;
        return Math.log(Math.max(1, sizePx) / (TILE_SIZE_DP * density * worldFraction)) / Math.log(2);
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 * Math.log((1 + sin) / (1 - sin));
    }
}
