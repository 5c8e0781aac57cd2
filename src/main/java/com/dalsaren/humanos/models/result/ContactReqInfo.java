/*
 * Maps a requester's contact details from JSON through Gson, with each field bound to its key by
 * @SerializedName. Most values pass straight through their getters and setters. Two getters derive
 * values instead: the option-menu flag becomes a boolean, and the branch and department names are
 * combined into one display string.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.managers.Utils;

import java.io.Serializable;

public class ContactReqInfo implements Serializable {

    @SerializedName("ReqFullName")
    private String reqFullName;

    @SerializedName("ReqPhotoFile")
    private String reqPhotoFile;

    @SerializedName("RequesterBranchName")
    private String requesterBranchName;

    @SerializedName("RequesterDepartmentName")
    private String requesterDepartmentName;

    @SerializedName("RequesterWorkPositionName")
    private String requesterWorkPositionName;

    @SerializedName("EmployeeCode")
    private String employeeCode;

    /**
     * Stored as the raw string; getIsVisibleOptionMenu converts it to a boolean.
     */
    @SerializedName("IsVisibleOptionMenu")
    private String isVisibleOptionMenu;

    @SerializedName("OtMinuteInWeekText")
    private String otMinuteInWeekText;

    public String getReqFullName() {
        return reqFullName;
    }

    public void setReqFullName(String reqFullName) {
        this.reqFullName = reqFullName;
    }

    public String getReqPhotoFile() {
        return reqPhotoFile;
    }

    public void setReqPhotoFile(String reqPhotoFile) {
        this.reqPhotoFile = reqPhotoFile;
    }

    public String getRequesterBranchName() {
        return requesterBranchName;
    }

    public void setRequesterBranchName(String requesterBranchName) {
        this.requesterBranchName = requesterBranchName;
    }

    public String getRequesterDepartmentName() {
        return requesterDepartmentName;
    }

    public void setRequesterDepartmentName(String requesterDepartmentName) {
        this.requesterDepartmentName = requesterDepartmentName;
    }

    public String getRequesterWorkPositionName() {
        return requesterWorkPositionName;
    }

    public void setRequesterWorkPositionName(String requesterWorkPositionName) {
        this.requesterWorkPositionName = requesterWorkPositionName;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    /**
     * True only for exactly "Y"; null, "N" and any other string give false, and the null check
     * prevents a NullPointerException.
     */
    public boolean getIsVisibleOptionMenu() {
        return isVisibleOptionMenu != null && isVisibleOptionMenu.equals("Y");
    }

    /**
     * Takes the raw string, so pass "Y" to make the option menu visible.
     */
    public void setIsVisibleOptionMenu(String isVisibleOptionMenu) {
        this.isVisibleOptionMenu = isVisibleOptionMenu;
    }

    public String getOtMinuteInWeekText() {
        return otMinuteInWeekText;
    }

    public void setOtMinuteInWeekText(String otMinuteInWeekText) {
        this.otMinuteInWeekText = otMinuteInWeekText;
    }

    /**
     * Tests both names with Utils.isStringNullOrEmpty and picks one of four cases. For example,
     * branch "B" and department "D" give "B / D", department only gives "D", and branch only gives
     * "B".
     */
    public String getRequesterBranchAndDepartmentName(){
        if(!Utils.isStringNullOrEmpty(getRequesterBranchName()) && !Utils.isStringNullOrEmpty(getRequesterDepartmentName())){
            return String.format("%s / %s", getRequesterBranchName(), getRequesterDepartmentName());
        }else if(Utils.isStringNullOrEmpty(getRequesterBranchName()) && !Utils.isStringNullOrEmpty(getRequesterDepartmentName())){
            // Formatting with a single "%s" returns just the department name, without the
            // separator.
            return String.format("%s", getRequesterDepartmentName());
        }else if(!Utils.isStringNullOrEmpty(getRequesterBranchName()) && Utils.isStringNullOrEmpty(getRequesterDepartmentName())){
            return String.format("%s", getRequesterBranchName());
        }

        // Reached only when neither name passes the emptiness test, so callers get "" rather than
        // null.
        return "";
    }
}
