/*
 * Stand-in for Google Play services' fused location provider. Fixes come from Android's
 * LocationManager, GPS and network providers, delivered on the main looper, so a Robolectric test sets
 * the device's position through ShadowLocationManager (simulateLocation, setLastKnownLocation). A
 * listener holds one request at a time; disconnecting the client that made it stops it.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FusedLocationProviderApi {

    /** The LocationManager listener relaying to each app listener. */
    private final Map<LocationListener, Relay> mRelays = new HashMap<>();

    FusedLocationProviderApi() { }

    /**
     * Replaces any earlier request of the same listener. The caller must hold the location permission,
     * as with the real API.
     */
    public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager locationManager = locationManager(client);
        final Relay relay = new Relay(locationManager, listener);
        for (String provider : providers(locationManager)) {
            locationManager.requestLocationUpdates(provider, request.mInterval, 0f, relay, Looper.getMainLooper());
        }
        mRelays.put(listener, relay);
        client.addDisconnectAction(new Runnable() {
            @Override
            public void run() {
                if (mRelays.get(listener) == relay) {
                    mRelays.remove(listener);
                    relay.stop();
                }
            }
        });
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        Relay relay = mRelays.remove(listener);
        if (relay != null)
            relay.stop();
    }

    /**
     * The newest last known fix of the GPS and network providers, or null when neither has one.
     */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager locationManager = locationManager(client);
        Location last = null;
        for (String provider : providers(locationManager)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime()))
                last = location;
        }
        return last;
    }

    static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The GPS and network providers this device has.
     */
    private static List<String> providers(LocationManager locationManager) {
        List<String> all = locationManager.getAllProviders();
        List<String> providers = new ArrayList<>();
        if (all.contains(LocationManager.GPS_PROVIDER))
            providers.add(LocationManager.GPS_PROVIDER);
        if (all.contains(LocationManager.NETWORK_PROVIDER))
            providers.add(LocationManager.NETWORK_PROVIDER);
        return providers;
    }

    private static final class Relay implements android.location.LocationListener {
        private final LocationManager mLocationManager;
        private final LocationListener mListener;

        Relay(LocationManager locationManager, LocationListener listener) {
            mLocationManager = locationManager;
            mListener = listener;
        }

        void stop() {
            mLocationManager.removeUpdates(this);
        }

        @Override
        public void onLocationChanged(Location location) {
            mListener.onLocationChanged(location);
        }

        // Abstract before API 30, so they are written out for older devices.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) { }

        @Override
        public void onProviderEnabled(String provider) { }

        @Override
        public void onProviderDisabled(String provider) { }
    }
}
