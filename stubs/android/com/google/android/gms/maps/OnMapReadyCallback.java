/*
 * Stand-in for Google Maps' OnMapReadyCallback: MapView.getMapAsync calls it back at once, as the
 * stand-in map has nothing to load.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
