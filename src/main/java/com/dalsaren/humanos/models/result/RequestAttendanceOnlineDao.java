/*
 * Wraps the JSON "Data" object as a RequestAttendanceItem model, where RequestAttendanceDataDao
 * binds the same key to the database class.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class RequestAttendanceOnlineDao {
    @SerializedName("Data")
    private RequestAttendanceItem requestAttendanceItem;

    public RequestAttendanceItem getRequestAttendanceItem() {
        return requestAttendanceItem;
    }

    public void setRequestAttendanceItem(RequestAttendanceItem requestAttendanceItem) {
        this.requestAttendanceItem = requestAttendanceItem;
    }
}
