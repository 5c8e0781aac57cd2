/*
 * Stand-in for Google Play services' LocationServices: the location API to add to a GoogleApiClient,
 * the fused location provider (backed here by Android's LocationManager) and the settings check
 * (answered here from whether a location provider is enabled).
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static final SettingsApi SettingsApi = new SettingsApi();

    private LocationServices() { }
}
