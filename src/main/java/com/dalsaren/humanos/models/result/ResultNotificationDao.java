/*
 * Reply carrying one notification. Gson fills the Result status and a wrapper under Data, so the
 * Notification entity sits two levels below the root; a missing key at either level leaves that
 * field null.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.Notification;

public class ResultNotificationDao {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private NotificationDataDao data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public NotificationDataDao getData() {
        return data;
    }

    /**
     * The server's copy of the notification is at Data.Data.
     */
    public class NotificationDataDao {

        /**
         * Typed as the Notification entity from the databases package.
         */
        @SerializedName("Data") private Notification notification;

        public Notification getNotification() {
            return notification;
        }
    }
}
