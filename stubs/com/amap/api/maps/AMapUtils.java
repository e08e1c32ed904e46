/*
 * Stand-in for the AMap (Gaode) 3D map SDK's AMapUtils: the real SDK needs its native renderer and
 * the map maker's servers, which cannot run here. Distance and area on a sphere of the WGS-84
 * equatorial radius, in metres and square metres.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class AMapUtils {

    private static final double EARTH_RADIUS = 6378137;

    /** Great-circle (haversine) distance in metres. */
    public static float calculateLineDistance(LatLng start, LatLng end) {
        double lat1 = Math.toRadians(start.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(end.longitude - start.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.sqrt(Math.min(1, h))));
    }

    /**
     * Area in square metres of the ring through the points (closed back to the first), as the
     * spherical excess summed edge by edge. Fewer than three points give 0.
     */
    public static float calculateArea(List<LatLng> points) {
        if (points == null || points.size() < 3) {
            return 0;
        }
        double sum = 0;
        int count = points.size();
        for (int i = 0; i < count; i++) {
            LatLng p1 = points.get(i);
            LatLng p2 = points.get((i + 1) % count);
            sum += Math.toRadians(p2.longitude - p1.longitude)
                    * (2 + Math.sin(Math.toRadians(p1.latitude)) + Math.sin(Math.toRadians(p2.latitude)));
        }
        return (float) Math.abs(sum * EARTH_RADIUS * EARTH_RADIUS / 2);
    }
}
