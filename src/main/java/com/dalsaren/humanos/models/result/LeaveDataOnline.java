/*
 * Wraps a response whose "Data" array Gson maps into a list of LeaveModel records; the list is
 * null if the key is absent.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LeaveDataOnline {

    @SerializedName(value = "Data")
    private List<LeaveModel> leave;

    public List<LeaveModel> getLeave() {
        return leave;
    }

    public void setLeave(List<LeaveModel> leave) {
        this.leave = leave;
    }
}
