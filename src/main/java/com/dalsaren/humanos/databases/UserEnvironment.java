/*
 * Holds one named environment setting (a name and a string value, keyed by an id and optionally a
 * client and a user) that Gson fills from JSON and that can pass between Android components as a
 * Parcelable. The static helpers need no instance: each reads an integer setting through
 * DBUtils.getIntEnvironment, ShowJobField for the isShowJob methods and RequiredJobField for the
 * isRequiredJob methods, and tests one bit of it, so six job fields are each shown or required
 * independently.
 */
package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.managers.DBUtils;

public class UserEnvironment implements Parcelable {
    /**
     * The SerializedName keys must match the JSON field names exactly; the Java field names can
     * change without affecting parsing.
     */
    @SerializedName("UserEnvironmentID")
    private long userEnvironmentId;
    /**
     * Boxed Long, so null is possible, for example after unparcelling, since the parcel carries
     * neither this field nor userId.
     */
    @SerializedName("ClientID")
    private Long clientId;
    @SerializedName("UserID")
    private Long userId;
    @SerializedName("EnvName")
    private String envName;
    @SerializedName("EnvValue")
    private String envValue;

    public UserEnvironment() {
    }

    public UserEnvironment(long userEnvironmentId){
        this.userEnvironmentId = userEnvironmentId;
    }

    public UserEnvironment(long userEnvironmentId, Long clientId, Long userId, String envName, String envValue) {
        this.userEnvironmentId = userEnvironmentId;
        this.clientId = clientId;
        this.userId = userId;
        this.envName = envName;
        this.envValue = envValue;
    }

    public long getUserEnvironmentId() {
        return userEnvironmentId;
    }

    public void setUserEnvironmentId(long userEnvironmentId) {
        this.userEnvironmentId = userEnvironmentId;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getEnvName() {
        return envName;
    }

    public void setEnvName(String envName) {
        this.envName = envName;
    }

    public String getEnvValue() {
        return envValue;
    }

    public void setEnvValue(String envValue) {
        this.envValue = envValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, name, value; the Parcel constructor must read in exactly this
        // order, and a field added here must be added there at the same position.
        dest.writeLong(this.userEnvironmentId);
        dest.writeString(this.envName);
        dest.writeString(this.envValue);
    }

    /**
     * Reached through CREATOR; it reads back what writeToParcel wrote, leaving clientId and userId
     * null.
     */
    protected UserEnvironment(Parcel in) {
        this.userEnvironmentId = in.readLong();
        this.envName = in.readString();
        this.envValue = in.readString();
    }

    public static final Creator<UserEnvironment> CREATOR = new Creator<UserEnvironment>() {
        @Override
        public UserEnvironment createFromParcel(Parcel source) {
            return new UserEnvironment(source);
        }

        @Override
        public UserEnvironment[] newArray(int size) {
            return new UserEnvironment[size];
        }
    };

    /**
     * Bit 1 of ShowJobField; the other show methods test 2, 4, 8, 16 and 32. For a value of 5 (1 |
     * 4) only project and work time are shown, and for 0 every show method returns false.
     */
    public static boolean isShowJobProject(){
        int showJobField = DBUtils.getIntEnvironment("ShowJobField", 0);
        return (showJobField & 1) > 0;
    }

    public static boolean isShowJobLocation(){
        int showJobField = DBUtils.getIntEnvironment("ShowJobField", 0);
        return (showJobField & 2) > 0;
    }
    public static boolean isShowJobWorkTime(){
        int showJobField = DBUtils.getIntEnvironment("ShowJobField", 0);
        return (showJobField & 4) > 0;
    }
    public static boolean isShowJobStatus(){
        int showJobField = DBUtils.getIntEnvironment("ShowJobField", 0);
        return (showJobField & 8) > 0;
    }
    public static boolean isShowJobNote(){
        int showJobField = DBUtils.getIntEnvironment("ShowJobField", 0);
        return (showJobField & 16) > 0;
    }
    public static boolean isShowJobCode(){
        int showJobField = DBUtils.getIntEnvironment("ShowJobField", 0);
        return (showJobField & 32) > 0;
    }

    /**
     * Same bit layout as ShowJobField but read from RequiredJobField, so a field can be required
     * without being shown or the reverse; for 40 (8 | 32) only status and code are required.
     */
    public static boolean isRequiredJobProject(){
        int showJobField = DBUtils.getIntEnvironment("RequiredJobField", 0);
        return (showJobField & 1) >0;
    }

    public static boolean isRequiredJobLocation(){
        int showJobField = DBUtils.getIntEnvironment("RequiredJobField", 0);
        return (showJobField & 2) >0;
    }
    public static boolean isRequiredJobWorkTime(){
        int showJobField = DBUtils.getIntEnvironment("RequiredJobField", 0);
        return (showJobField & 4) >0;
    }
    public static boolean isRequiredJobStatus(){
        int showJobField = DBUtils.getIntEnvironment("RequiredJobField", 0);
        return (showJobField & 8) >0;
    }
    public static boolean isRequiredJobNote(){
        int showJobField = DBUtils.getIntEnvironment("RequiredJobField", 0);
        return (showJobField & 16) >0;
    }
    public static boolean isRequiredJobCode(){
        int showJobField = DBUtils.getIntEnvironment("RequiredJobField", 0);
        return (showJobField & 32) >0;
    }

}
