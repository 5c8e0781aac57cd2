/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging. With no Firebase servers, the registration
 * token is made on the device: a random UUID made once per install and kept in the app's
 * SharedPreferences "FirebaseMessaging" under "Token". The real library finds its context through a
 * content provider; this one uses the application context the app last handed to a Google stand-in
 * (see StandInContext), read when the token task runs on the main looper.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.internal.StandInContext;
import com.google.android.gms.tasks.Task;

import java.util.UUID;

public final class FirebaseMessaging {

    private static final String PREFERENCES = "FirebaseMessaging";
    private static final String KEY_TOKEN = "Token";
    private static final FirebaseMessaging sInstance = new FirebaseMessaging();

    private FirebaseMessaging() { }

    public static FirebaseMessaging getInstance() {
        return sInstance;
    }

    /**
     * Completes on the main looper, after the calling code has returned, as the real one does. It
     * fails with IllegalStateException if the app has handed no context to any stand-in by then.
     */
    public Task<String> getToken() {
        final Task<String> task = new Task<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Context context = StandInContext.get();
                if (context == null) {
                    task.setException(new IllegalStateException("No application context handed to the stand-ins yet"));
                    return;
                }
                SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
                String token = preferences.getString(KEY_TOKEN, null);
                if (token == null) {
                    token = UUID.randomUUID().toString();
                    preferences.edit().putString(KEY_TOKEN, token).apply();
                }
                task.setResult(token);
            }
        });
        return task;
    }
}
