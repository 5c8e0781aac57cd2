/*
 * Stand-in for Google Play services' LocationSettingsStates: whether the GPS and network providers
 * were enabled when the settings were checked.
 */
package com.google.android.gms.location;

public final class LocationSettingsStates {

    final boolean mGpsUsable;
    final boolean mNetworkUsable;

    LocationSettingsStates(boolean gpsUsable, boolean networkUsable) {
        mGpsUsable = gpsUsable;
        mNetworkUsable = networkUsable;
    }
}
