package com.amap.api.location;

/**
 * Stand-in for AMap's location result (the AMap SDK cannot run here): error code 0 with a
 * position, address and city, or a non-zero error code with its reason.
 */
public class AMapLocation {

    int errorCode;
    String errorInfo = "success";
    double latitude;
    double longitude;
    String address = "";
    String city = "";

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }
}
