package com.dalsaren.humanos.constants;

/**
 * Notification.NotificationStatus, read with values()[status], so the declaration order must
 * equal the value.
 */
public enum enumNotificationStatus {
    NA(0),
    UnRead(1),
    Read(2);

    private int value;

    enumNotificationStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
