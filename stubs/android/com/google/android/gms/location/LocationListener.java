/*
 * Stand-in for Google Play services' location LocationListener: receives the fixes that
 * FusedLocationProviderApi relays from Android's LocationManager, on the main looper.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
