/*
 * Stand-in for Firebase Crashlytics. There are no Firebase servers to report to, so what the app tells
 * it is written to Android's log under the tag "FirebaseCrashlytics".
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics sInstance = new FirebaseCrashlytics();

    private FirebaseCrashlytics() { }

    public static FirebaseCrashlytics getInstance() {
        return sInstance;
    }

    /** An empty ID clears the user, as on logout. */
    public void setUserId(String identifier) {
        Log.i(TAG, "User ID: \"" + identifier + "\"");
    }
}
