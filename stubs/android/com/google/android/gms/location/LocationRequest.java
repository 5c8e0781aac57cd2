/*
 * Stand-in for Google Play services' LocationRequest: the interval and priority of a request for
 * location updates. FusedLocationProviderApi asks LocationManager for updates at this interval.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    /** Asks for the most accurate fixes (here: GPS and network providers both). */
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long mInterval;
    long mFastestInterval;
    int mPriority = PRIORITY_HIGH_ACCURACY;

    public LocationRequest() { }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** In milliseconds. */
    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    /** In milliseconds. */
    public LocationRequest setFastestInterval(long millis) {
        mFastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }
}
