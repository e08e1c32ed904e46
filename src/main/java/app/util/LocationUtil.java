package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;

/**
 * The device's last known position and id, and degree/minute/second conversions of coordinates.
 */
public class LocationUtil {

    private static final String TAG = "LocationUtil";

    private static LocationUtil instance;

    private final Context context;

    private LocationUtil(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * With a listener, it is also registered for GPS updates (every second or metre).
     */
    @SuppressLint("MissingPermission")
    public static synchronized LocationUtil getInstance(Context context, LocationListener listener) {
        if (instance == null) {
            instance = new LocationUtil(context);
        }
        if (listener != null) {
            LocationManager manager = (LocationManager) instance.context.getSystemService(Context.LOCATION_SERVICE);
            try {
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, listener);
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w(TAG, "getInstance: no location updates", e);
            }
        }
        return instance;
    }

    /**
     * The newest last-known fix of any provider, or null when there is none or no permission.
     */
    @SuppressLint("MissingPermission")
    public Location getLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                Log.w(TAG, "getLastLocation: " + provider, e);
            }
        }
        return best;
    }

    /**
     * The device's ANDROID_ID.
     */
    @SuppressLint("HardwareIds")
    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Splits decimal degrees into [degrees, minutes, seconds]. Degrees keep the sign; minutes and
     * seconds are positive.
     */
    public static ArrayList<Double> toDms(double value) {
        double abs = Math.abs(value);
        double degrees = Math.floor(abs);
        double minutesFull = (abs - degrees) * 60;
        double minutes = Math.floor(minutesFull);
        // Rounded to microseconds of arc, so 30.5125 gives 45" and not 44.99999...".
        double seconds = Math.round((minutesFull - minutes) * 60 * 1e6) / 1e6;
        if (seconds >= 60) {
            seconds -= 60;
            minutes += 1;
        }
        if (minutes >= 60) {
            minutes -= 60;
            degrees += 1;
        }
        ArrayList<Double> list = new ArrayList<>();
        list.add(value < 0 ? -degrees : degrees);
        list.add(minutes);
        list.add(seconds);
        return list;
    }

    /**
     * Decimal degrees from [degrees, minutes, seconds]; a negative degree value makes the whole
     * value negative.
     */
    public static double fromDms(ArrayList<Double> dms) {
        double degrees = dms.get(0);
        double value = Math.abs(degrees) + dms.get(1) / 60 + dms.get(2) / 3600;
        return degrees < 0 ? -value : value;
    }

    /**
     * The EXIF rational form "d/1,m/1,s/10000" of the latitude's absolute value.
     */
    public static String toExifLatitude(double latitude) {
        return toExifRational(latitude);
    }

    /**
     * The EXIF rational form "d/1,m/1,s/10000" of the longitude's absolute value.
     */
    public static String toExifLongitude(double longitude) {
        return toExifRational(longitude);
    }

    private static String toExifRational(double value) {
        ArrayList<Double> dms = toDms(Math.abs(value));
        long seconds = Math.round(dms.get(2) * 10000);
        return dms.get(0).longValue() + "/1," + dms.get(1).longValue() + "/1," + seconds + "/10000";
    }
}
