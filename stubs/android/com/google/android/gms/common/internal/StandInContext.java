/*
 * Stand-in plumbing shared by the Google Play services and Firebase stand-ins (not a class of the real
 * libraries). The real Firebase finds the application context through a content provider; here it is
 * taken from the contexts the app itself hands to the stand-ins (GoogleApiClient.Builder, MapView,
 * MapsInitializer, FirebaseMessagingService), so FirebaseMessaging.getInstance() needs no argument.
 */
package com.google.android.gms.common.internal;

import android.content.Context;

public final class StandInContext {

    private static volatile Context sApplicationContext;

    private StandInContext() { }

    /**
     * Keeps the application context of the latest context handed in, so a new Application (as in
     * each Robolectric test) replaces the old one.
     */
    public static void capture(Context context) {
        if (context != null && context.getApplicationContext() != null)
            sApplicationContext = context.getApplicationContext();
        else if (context != null)
            sApplicationContext = context;
    }

    /**
     * The application context captured last, or null if the app has handed none in yet.
     */
    public static Context get() {
        return sApplicationContext;
    }
}
