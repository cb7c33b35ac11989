/*
 * Haversine distance on a sphere of radius 6378137 m.
 */
package com.library.utils.utils;

/**
 * 两点间的球面距离
 */
public class DistanceUtils {

    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * @return 两点间距离，单位米
     */
    public static double calculateDistance(GeoPoint from, GeoPoint to) {
        double lat1 = Math.toRadians(from.getLat());
        double lat2 = Math.toRadians(to.getLat());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.getLng() - from.getLng());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // For example, two points one degree of latitude apart on one meridian give about 111319
        // m.
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }
}
