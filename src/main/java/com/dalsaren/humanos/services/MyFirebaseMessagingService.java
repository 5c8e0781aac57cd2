/*
 * Handles Firebase Cloud Messaging callbacks. A new registration token is posted on the default
 * EventBus under the REFRESH_FIREBASE_TOKEN topic, and an incoming message can trigger a server
 * sync and show a system notification. sendNotification builds the channel and an intent to
 * MainActivity that carries the message data converted to a Notification record. It then wraps
 * that intent in a PendingIntent and posts the notification under a fixed id.
 */
package com.dalsaren.humanos.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.SyncManager;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        EventBus.getDefault().post(new EventBusMessage(EventBusMessage.enumTopic.REFRESH_FIREBASE_TOKEN, s));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A "Refresh" data value of exactly "Y" asks SyncManager to fetch changed data; this runs
        // before any notification and does not depend on one.
        String refresh = remoteMessage.getData().get("Refresh");
        if (refresh != null && refresh.equals("Y")){
            SyncManager.getInstance().getChangedDataFromServer();
        }
        // A notification appears only when the message has data entries and also, as
        // sendNotification checks, a notification part. A message with empty data shows nothing
        // here.
        if (remoteMessage.getData().size() > 0) {
            sendNotification(remoteMessage);
        }
    }

    private void sendNotification(RemoteMessage remoteMessage) {

        if (remoteMessage.getNotification() == null)
            return;

        Context context = Contextor.getInstance().getContext();

        Map<String, String> data = remoteMessage.getData();
        String title = remoteMessage.getNotification().getTitle();
        String messageBody = remoteMessage.getNotification().getBody();
        Notification notification = DBUtils.convertDataMessageToNotifyItem(data);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The app name string serves as the channel id, so the channel created below and the
        // builder must use this same value.
        String NOTIFICATION_CHANNEL_ID = Contextor.getInstance().getContext().getString(R.string.app_name);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, Constant.NotificationChannelName, NotificationManager.IMPORTANCE_MAX);
            notificationChannel.setDescription(Constant.NotificationChannelName);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(new long[]{100});
            notificationChannel.enableVibration(false);

            notificationManager.createNotificationChannel(notificationChannel);
        }


        String clickAction = remoteMessage.getNotification().getClickAction();

        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(clickAction);
        intent.putExtra("EXTRA_NOTIFICATION_ITEM", notification);
        // NEW_TASK lets an activity start from this non-activity context, and CLEAR_TASK clears
        // the existing task so MainActivity starts fresh with the notification extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        int PENDING_FLAGS;
        // From Android S a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there. FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent and replaces its
        // extras with the latest message's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PENDING_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            PENDING_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        PendingIntent pendingIntent = PendingIntent.getActivities(context, 0, new Intent[]{intent}, PENDING_FLAGS);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        // -1 equals DEFAULT_ALL, which turns on the default sound, vibration and lights.
        notificationBuilder
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(-1)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notification)
                .setTicker(getResources().getString(R.string.app_name))
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setContentTitle(title)
                .setContentText(messageBody)
                .setContentInfo("info");

        // A constant id means each new notification replaces the one shown before instead of
        // stacking.
        final int NOTIFY_ID = 1;
        notificationManager.notify(NOTIFY_ID, notificationBuilder.build());
    }
}
