/*
 * Wraps the JSON "Data" object, binding it straight to the RequestAttendance database class so a
 * parsed response yields that entity.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.RequestAttendance;

public class RequestAttendanceDataDao {
    @SerializedName("Data")
    private RequestAttendance requestAttendance;

    public RequestAttendance getRequestAttendance() {
        return requestAttendance;
    }
}
