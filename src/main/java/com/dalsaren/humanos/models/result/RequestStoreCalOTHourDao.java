/*
 * Wraps the JSON "Data" object as a RequestOvertimeItem, exposed through a getter and a setter.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class RequestStoreCalOTHourDao {
    @SerializedName("Data")
    private RequestOvertimeItem requestOvertimeItem;

    public RequestOvertimeItem getRequestOvertimeItem() {
        return requestOvertimeItem;
    }

    public void setRequestOvertimeItem(RequestOvertimeItem requestOvertimeItem) {
        this.requestOvertimeItem = requestOvertimeItem;
    }
}
