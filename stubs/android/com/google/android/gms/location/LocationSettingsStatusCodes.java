/*
 * Stand-in for Google Play services' LocationSettingsStatusCodes: the codes the stand-in settings check
 * answers with.
 */
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {

    /** A location provider is enabled. */
    public static final int SUCCESS = 0;
    /** No location provider is enabled; the status's resolution opens the location settings. */
    public static final int RESOLUTION_REQUIRED = 6;

    private LocationSettingsStatusCodes() { }
}
