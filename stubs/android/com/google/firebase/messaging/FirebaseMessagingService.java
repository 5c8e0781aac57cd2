/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService. There is no FCM to push messages,
 * so a message arrives as an intent started on the service (the manifest's
 * "com.google.firebase.MESSAGING_EVENT" filter), its extras making the RemoteMessage; as with the real
 * one, onMessageReceived runs on a background thread, and the service stops itself when no message is
 * left. The stand-in token (FirebaseMessaging) never changes, so onNewToken is not called here.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.common.internal.StandInContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {

    private ExecutorService mExecutor;

    @Override
    public void onCreate() {
        super.onCreate();
        StandInContext.capture(this);
        mExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final Bundle extras = intent == null ? null : intent.getExtras();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (extras != null)
                        onMessageReceived(new RemoteMessage(extras));
                } finally {
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) { }

    public void onNewToken(String token) { }
}
