package com.amap.api.location;

/** Stand-in for AMap's location options (the AMap SDK cannot run here). */
public class AMapLocationClientOption {

    boolean onceLocation;

    /** One report per start. */
    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }
}
