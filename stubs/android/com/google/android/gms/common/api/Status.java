/*
 * Stand-in for Google Play services' Status: a status code and, when the user can fix the cause, the
 * screen that fixes it. startResolutionForResult starts that screen for a result from the given
 * activity (for location settings, Android's own location settings screen).
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public final class Status {

    private final int mStatusCode;
    private final Intent mResolution;

    /**
     * @param resolution the screen that fixes the cause, or null when there is none.
     */
    public Status(int statusCode, Intent resolution) {
        mStatusCode = statusCode;
        mResolution = resolution;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    /**
     * Does nothing when there is no resolution. The declared exception is the real one's, kept for
     * its callers' catch blocks; starting an activity here does not throw it.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (mResolution != null)
            activity.startActivityForResult(mResolution, requestCode);
    }
}
