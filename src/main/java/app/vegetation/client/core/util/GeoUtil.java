package app.vegetation.client.core.util;

import com.amap.api.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

/**
 * Distances, bounds and bearings on the map's coordinates.
 */
public class GeoUtil {
    private static final double EARTH_RADIUS_M = 6378137.0;

    /**
     * Great-circle distance in metres.
     */
    public static double distance(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /**
     * Metres below 1000 ("350.2m"), kilometres from there on ("1.25km").
     */
    public static String formatLength(double meters) {
        if (meters < 1000) {
            return String.format(Locale.US, "%.1fm", meters);
        }
        return String.format(Locale.US, "%.2fkm", meters / 1000);
    }

    /**
     * Length of the line through the points in order.
     */
    public static String formatPathLength(List<LatLng> points) {
        double total = 0;
        for (int i = 1; i < points.size(); i++) {
            total += distance(points.get(i - 1), points.get(i));
        }
        return formatLength(total);
    }

    public static String formatDistance(LatLng from, LatLng to) {
        return formatLength(distance(from, to));
    }

    /**
     * True when the point lies in the box given by two opposite corners (edges included).
     */
    public static boolean isInBounds(LatLng point, double minLng, double minLat, double maxLng, double maxLat) {
        return point.longitude >= Math.min(minLng, maxLng) && point.longitude <= Math.max(minLng, maxLng)
                && point.latitude >= Math.min(minLat, maxLat) && point.latitude <= Math.max(minLat, maxLat);
    }

    /**
     * Bearing from the first point to the second in whole degrees, clockwise from north (0-359).
     */
    public static int calculateAngle(double lng1, double lat1, double lng2, double lat2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dLng = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dLng) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLng);
        double bearing = Math.toDegrees(Math.atan2(y, x));
        return (int) Math.round((bearing + 360) % 360) % 360;
    }
}
