/*
 * Gson wrapper whose JSON "Data" array becomes the task list; the getter returns null if that key
 * is absent.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApprovalTaskList {
    @SerializedName("Data")
    private List<ApprovalTaskItem> approvalTaskList;

    public List<ApprovalTaskItem> getApprovalTaskList() {
        return approvalTaskList;
    }

}
