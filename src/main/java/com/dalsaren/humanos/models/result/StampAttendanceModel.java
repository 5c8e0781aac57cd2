package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a clock stamp or break stamp, sent as JSON only. TimeZone is the device offset in
 * hours (e.g. 7.0). BeaconID is boxed, so it is left out of the JSON unless a beacon was found.
 */
public class StampAttendanceModel {

    @SerializedName("TimeZone") private double timeZone;
    /**
     * The value of an enumSubmitClockTimeType constant.
     */
    @SerializedName("AttendanceType") private int attendanceType;
    @SerializedName("LocationID") private long locationID;
    @SerializedName("LocationIdentifyType") private int locationIdentifyType;
    @SerializedName("Latitude") private String latitude;
    @SerializedName("Longitude") private String longitude;
    @SerializedName("Distance") private int distance;
    @SerializedName("BeaconID") private Long beaconID;
    @SerializedName("Reason") private String reason;

    public StampAttendanceModel() {
    }

    public void setTimeZone(double timeZone) {
        this.timeZone = timeZone;
    }

    public void setAttendanceType(int attendanceType) {
        this.attendanceType = attendanceType;
    }

    public void setLocationID(long locationID) {
        this.locationID = locationID;
    }

    public void setLocationIdentifyType(int locationIdentifyType) {
        this.locationIdentifyType = locationIdentifyType;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setBeaconID(Long beaconID) {
        this.beaconID = beaconID;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
