/*
 * Carries the login response fields Gson reads from JSON: a token, a user id, a server version, a
 * raw array of changed data and a query string.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

public class LoginDataDao {
    @SerializedName("Token")
    private String token;

    @SerializedName("UserID")
    private Integer userID;

    /**
     * Primitive long, so a response without ServerVersion gives 0, while a missing UserID gives
     * null.
     */
    @SerializedName("ServerVersion")
    private long serverVersion;

    /**
     * Kept as a raw Gson JsonArray rather than bound to model classes, so the caller must walk or
     * convert its elements itself.
     */
    @SerializedName("ChangedData")
    private JsonArray changedData;

    @SerializedName("MasLocationRawQuery")
    private String masLocationRawQuery;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public long getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(long serverVersion) {
        this.serverVersion = serverVersion;
    }

    public JsonArray getChangedData() {
        return changedData;
    }

    public void setChangedData(JsonArray changedData) {
        this.changedData = changedData;
    }

    public String getMasLocationRawQuery() {
        return masLocationRawQuery;
    }

    public void setMasLocationRawQuery(String masLocationRawQuery) {
        this.masLocationRawQuery = masLocationRawQuery;
    }
}
