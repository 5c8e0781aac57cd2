/*
 * Maps a change-tracking response through Gson: the changed data as an untyped JSON array, a
 * server version, four pending-approval counts and a raw query string. Each field is bound to its
 * JSON key by @SerializedName, so renaming a Java field is harmless but changing an annotation
 * breaks the mapping.
 */
package com.dalsaren.humanos.models.chagedtracking;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

public class DataDao {

    /**
     * Left as a raw JsonArray so callers must interpret each element themselves.
     */
    @SerializedName("ChangedData")
    private com.google.gson.JsonArray ChangedData;

    /**
     * Declared long, so versions beyond the int range are read without overflow.
     */
    @SerializedName("ServerVersion")
    private long ServerVersion;

    @SerializedName("LeaveWaitForApprove")
    private int LeaveWaitForApprove;

    @SerializedName("ExpenseWaitForApprove")
    private int ExpenseWaitForApprove;

    /**
     * The JSON key lacks the "Wait" that appears in the field and accessor names; keep the
     * annotation as is.
     */
    @SerializedName("RequestAttendanceForApprove")
    private int RequestAttendanceWaitForApprove;

    /**
     * Like the attendance count, the JSON key differs from the field name.
     */
    @SerializedName("RequestOverTimeForApprove")
    private int RequestOverTimeWaitForApprove;

    /**
     * Has a getter but no setter, so this string is only ever set by Gson deserialization.
     */
    @SerializedName("MasLocationRawQuery")
    private String MasLocationRawQuery;

    public JsonArray getChangedData() {
        return ChangedData;
    }

    public void setChangedData(JsonArray changedData) {
        ChangedData = changedData;
    }

    public long getServerVersion() {
        return ServerVersion;
    }

    public void setServerVersion(long serverVersion) {
        ServerVersion = serverVersion;
    }

    public int getLeaveWaitForApprove() {
        return LeaveWaitForApprove;
    }

    public void setLeaveWaitForApprove(int leaveWaitForApprove) {
        LeaveWaitForApprove = leaveWaitForApprove;
    }

    public int getExpenseWaitForApprove() {
        return ExpenseWaitForApprove;
    }

    public void setExpenseWaitForApprove(int expenseWaitForApprove) {
        ExpenseWaitForApprove = expenseWaitForApprove;
    }

    public int getRequestAttendanceWaitForApprove() {
        return RequestAttendanceWaitForApprove;
    }

    public void setRequestAttendanceWaitForApprove(int requestAttendanceWaitForApprove) {
        RequestAttendanceWaitForApprove = requestAttendanceWaitForApprove;
    }

    public int getRequestOverTimeWaitForApprove() {
        return RequestOverTimeWaitForApprove;
    }

    public void setRequestOverTimeWaitForApprove(int requestOverTimeWaitForApprove) {
        RequestOverTimeWaitForApprove = requestOverTimeWaitForApprove;
    }

    public String getMasLocationRawQuery() {
        return MasLocationRawQuery;
    }

}
