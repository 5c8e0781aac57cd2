/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage, built from the extras of the intent that
 * delivers a message to FirebaseMessagingService: the notification payload under the keys
 * "gcm.notification.title", "gcm.notification.body" and "gcm.notification.click_action", and every
 * other string extra as a data entry.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Map<String, String> mData = new HashMap<>();
    private final Notification mNotification;

    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (!key.startsWith(NOTIFICATION_PREFIX) && value instanceof String)
                mData.put(key, (String) value);
        }
        String title = bundle.getString(NOTIFICATION_PREFIX + "title");
        String body = bundle.getString(NOTIFICATION_PREFIX + "body");
        String clickAction = bundle.getString(NOTIFICATION_PREFIX + "click_action");
        mNotification = title == null && body == null && clickAction == null
                ? null : new Notification(title, body, clickAction);
    }

    public Map<String, String> getData() {
        return mData;
    }

    /** Null when the message carries no notification payload. */
    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
        private final String mTitle;
        private final String mBody;
        private final String mClickAction;

        Notification(String title, String body, String clickAction) {
            mTitle = title;
            mBody = body;
            mClickAction = clickAction;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }

        public String getClickAction() {
            return mClickAction;
        }
    }
}
