/*
 * Converts between WGS-84 and GCJ-02 coordinates for points inside a fixed latitude/longitude
 * rectangle around China and returns any other point unchanged. wgs84ToGcj02 adds an offset from
 * offsetForLatLng, which evaluates two polynomial-and-sine series and scales them to degrees at
 * that latitude. gcjToWgs84 reverses this by repeatedly applying the forward conversion.
 */
package app.util;

import com.amap.api.maps.model.LatLng;

public class CoordTransform {
    /**
     * Convergence tolerance in degrees for gcjToWgs84. It is public and not final, so changing it
     * affects every conversion.
     */
    public static double EPSILON = 0.000001D;
    private static double ECCENTRICITY_SQ = 0.006693421622965823D;
    private static double SEMI_MAJOR_AXIS = 6378245.0D;

    /**
     * Starts with the GCJ point itself as the WGS guess, then repeatedly subtracts the gap between
     * the guess's forward conversion and the target. It stops only when both gaps are within
     * EPSILON; there is no iteration cap.
     */
    public static LatLng gcjToWgs84(LatLng gcJLatLng) {
        if (!isInChina(gcJLatLng)) {
            return gcJLatLng;
        } else {
            LatLng wgs84 = gcJLatLng.clone();
            LatLng llCG02 = wgs84ToGcj02(wgs84);
            double latDelta = llCG02.latitude - gcJLatLng.latitude;
            double lngDelta = llCG02.longitude - gcJLatLng.longitude;

            while (Math.abs(latDelta) > EPSILON || Math.abs(lngDelta) > EPSILON) {
                wgs84 = new LatLng(wgs84.latitude - latDelta, wgs84.longitude - lngDelta);
                llCG02 = wgs84ToGcj02(wgs84);
                latDelta = llCG02.latitude - gcJLatLng.latitude;
                lngDelta = llCG02.longitude - gcJLatLng.longitude;
            }

            return wgs84;
        }
    }
    /**
     * The bounds are inclusive, so exactly 90 and -180 are accepted.
     */
    public static boolean isValidLatLng(double lat, double lng) {
        return lat <= 90.0D && lat >= -90.0D && lng >= -180.0D && lng <= 180.0D;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0D + 2.0D * x + 3.0D * y + 0.2D * y * y + 0.1D * x * y + 0.2D * Math.sqrt(Math.abs(x));
        ret += (20.0D * Math.sin(6.0D * x * Math.PI) + 20.0D * Math.sin(2.0D * x * Math.PI)) * 2.0D / 3.0D;
        ret += (20.0D * Math.sin(y * Math.PI) + 40.0D * Math.sin(y / 3.0D * Math.PI)) * 2.0D / 3.0D;
        ret += (160.0D * Math.sin(y / 12.0D * Math.PI) + 320.0D * Math.sin(y * Math.PI / 30.0D)) * 2.0D / 3.0D;
        return ret;
    }

    public static LatLng wgs84ToGcj02(LatLng wgsLatLng) {
        if (!isInChina(wgsLatLng)) {
            return wgsLatLng;
        } else {
            LatLng deltaCG02 = offsetForLatLng(wgsLatLng);
            double mgLat = wgsLatLng.latitude + deltaCG02.latitude;
            double mgLng = wgsLatLng.longitude + deltaCG02.longitude;
            return new LatLng(mgLat, mgLng);
        }
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0D + x + 2.0D * y + 0.1D * x * x + 0.1D * x * y + 0.1D * Math.sqrt(Math.abs(x));
        ret += (20.0D * Math.sin(6.0D * x * Math.PI) + 20.0D * Math.sin(x * 2.0D * Math.PI)) * 2.0D / 3.0D;
        ret += (20.0D * Math.sin(x * Math.PI) + 40.0D * Math.sin(x / 3.0D * Math.PI)) * 2.0D / 3.0D;
        ret += (150.0D * Math.sin(x / 12.0D * Math.PI) + 300.0D * Math.sin(x / 30.0D * Math.PI)) * 2.0D / 3.0D;
        return ret;
    }

    /**
     * The polynomials receive the longitude and latitude shifted by 105 and 35.
     */
    private static LatLng offsetForLatLng(LatLng wgsLatLng) {
        double lng = wgsLatLng.longitude;
        double lat = wgsLatLng.latitude;
        double dLat = transformLat(lng - 105.0D, lat - 35.0D);
        double dLon = transformLng(lng - 105.0D, lat - 35.0D);
        double radLat = lat / 180.0D * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1.0D - ECCENTRICITY_SQ * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLon = dLon * 180.0D / (SEMI_MAJOR_AXIS / sqrtMagic * Math.cos(radLat) * Math.PI);
        dLat = dLat * 180.0D / (SEMI_MAJOR_AXIS * (1.0D - ECCENTRICITY_SQ) / (magic * sqrtMagic) * Math.PI);
        return new LatLng(dLat, dLon);
    }

    /**
     * An inclusive rectangle, not an outline of the country. The Boolean result is unboxed by the
     * "!" checks that call it.
     */
    public static Boolean isInChina(LatLng latLng) {
        double lat = latLng.latitude;
        double lon = latLng.longitude;
        return lon >= 72.004D && lon <= 137.8347D && lat >= 0.8293D && lat <= 55.8271D;
    }
}
