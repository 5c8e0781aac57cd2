/*
 * Carries one notification record between three mappings: Gson fills and writes the fields by the
 * JSON keys in the SerializedName annotations, NotificationDao moves it to and from the
 * NOTIFICATION table through the eleven-argument constructor and the setters, and the Parcelable
 * methods flatten it into a Parcel so it can pass between Android components. The fields, the full
 * constructor's parameters, the DAO's column indexes and the parcel read and write sequences all
 * follow one order, so a field added to one of them has to be added to all in the same place. The
 * getters hand out the Date objects themselves, not copies.
 */
package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Entity mapped to table "NOTIFICATION".
 *
 * A message pushed to the user. It also comes from the push data map (DBUtils) and is sent
 * back whole when it is marked read.
 */
public class Notification implements Parcelable {

    /**
     * Primitive, so it is 0 rather than null when unset; NotificationDao uses it as the row key
     * and overwrites it with the rowid after an insert.
     */
    @SerializedName("NotificationID")
    private long notificationId;
    /**
     * If the JSON lacks this key, Gson leaves the value the no-arg constructor gave, which is 0;
     * the same holds for toUserId and the two int fields.
     */
    @SerializedName("FromUserID")
    private long fromUserId;
    @SerializedName("ToUserID")
    private long toUserId;
    @SerializedName("Title")
    private String title;
    @SerializedName("Message")
    private String message;
    /**
     * Stored as a plain int in a NOT NULL column; no value of it is interpreted anywhere in this
     * class.
     */
    @SerializedName("NotificationType")
    private int notificationType;
    @SerializedName("NotificationStatus")
    private int notificationStatus;
    @SerializedName("ContentPrimaryKey")
    private String contentPrimaryKey;
    /**
     * Nullable, like readTime; the DAO keeps it as epoch milliseconds in an INTEGER column.
     */
    @SerializedName("PushTime")
    private Date pushTime;
    @SerializedName("ReadTime")
    private Date readTime;
    /**
     * Kept as text rather than a boolean, exactly as it arrives; no value is checked here.
     */
    @SerializedName("IsDeleted")
    private String isDeleted;

    /**
     * Leaves the longs and ints at 0 and every reference field at null until setters or Gson fill
     * them.
     */
    public Notification() {
    }

    public Notification(long notificationId) {
        this.notificationId = notificationId;
    }

    /**
     * Parameters follow column order 0 to 10 of NOTIFICATION, which is how
     * NotificationDao.readEntity calls it by position; reordering them without changing that call
     * would silently swap same-typed values such as fromUserId and toUserId.
     */
    public Notification(long notificationId, long fromUserId, long toUserId, String title, String message, int notificationType, int notificationStatus, String contentPrimaryKey, Date pushTime, Date readTime, String isDeleted) {
        this.notificationId = notificationId;
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
        this.title = title;
        this.message = message;
        this.notificationType = notificationType;
        this.notificationStatus = notificationStatus;
        this.contentPrimaryKey = contentPrimaryKey;
        this.pushTime = pushTime;
        this.readTime = readTime;
        this.isDeleted = isDeleted;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    public int getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(int notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public String getContentPrimaryKey() {
        return contentPrimaryKey;
    }

    public void setContentPrimaryKey(String contentPrimaryKey) {
        this.contentPrimaryKey = contentPrimaryKey;
    }

    /**
     * Returns the stored Date itself, so changing it through setTime alters this entity too.
     */
    public Date getPushTime() {
        return pushTime;
    }

    public void setPushTime(Date pushTime) {
        this.pushTime = pushTime;
    }

    public Date getReadTime() {
        return readTime;
    }

    public void setReadTime(Date readTime) {
        this.readTime = readTime;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Every column crosses the parcel, so the
     * screen can send the object back to the server unchanged; -1 marks a null boxed number or
     * date, so a real -1 reads back as null.
     */
    protected Notification(Parcel in) {
        notificationId = in.readLong();
        fromUserId = in.readLong();
        toUserId = in.readLong();
        title = in.readString();
        message = in.readString();
        notificationType = in.readInt();
        notificationStatus = in.readInt();
        contentPrimaryKey = in.readString();
        // For example, a pushTime of 1500 ms was written as 1500 and comes back as new Date(1500);
        // a null pushTime comes back null.
        long tmpPushTime = in.readLong();
        pushTime = tmpPushTime == -1 ? null : new Date(tmpPushTime);
        long tmpReadTime = in.readLong();
        readTime = tmpReadTime == -1 ? null : new Date(tmpReadTime);
        isDeleted = in.readString();
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel; createFromParcel
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads; a null boxed number or date is written as
        // -1.
        dest.writeLong(notificationId);
        dest.writeLong(fromUserId);
        dest.writeLong(toUserId);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeInt(notificationType);
        dest.writeInt(notificationStatus);
        dest.writeString(contentPrimaryKey);
        dest.writeLong(pushTime != null ? pushTime.getTime() : -1);
        dest.writeLong(readTime != null ? readTime.getTime() : -1);
        dest.writeString(isDeleted);
    }
}
