/*
 * Immutable coordinate whose constructor takes longitude before latitude, so swapped arguments
 * compile but give wrong positions.
 */
package com.library.utils.utils;

/**
 * 经纬度坐标（经度在前）
 */
public class GeoPoint {
    private final double lng;
    private final double lat;

    public GeoPoint(double lng, double lat) {
        this.lng = lng;
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }
}
