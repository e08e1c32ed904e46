/*
 * One instance, shared by the whole process, registers with the system LocationManager on the main
 * looper and forwards each fix to a single listener. Every getInstance call replaces that listener
 * and registers for updates again, so the previous listener stops receiving fixes. getLocation is
 * separate: it returns the cached last fix without waiting for a new one.
 */
package project.app.common.core.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * The device position from the system's LocationManager (WGS-84), GPS first, then network.
 * Updates go to the listener given last.
 */
public class LocationHelper implements LocationListener {
    private static final String TAG = "LocationHelper";
    private static LocationHelper instance;
    private LocationManager locationManager;
    private LocationChangeListener listener;

    private LocationHelper(Context context) {
        // The application context is used so that the singleton keeps no reference to an activity.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationHelper getInstance(Context context, LocationChangeListener listener) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        instance.listener = listener;
        instance.requestUpdates();
        return instance;
    }

    private void requestUpdates() {
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    // Fixes come at most every 2000 ms and after 1 m of movement. When both
                    // providers are on, both are registered and their fixes reach the listener
                    // interleaved. A provider switched on later is added only when getInstance
                    // runs again.
                    locationManager.requestLocationUpdates(provider, 2000, 1, this, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // Without location permission the request throws SecurityException; it is only logged,
            // and the listener gets no fixes.
            Log.d(TAG, "requestUpdates: no location permission");
        }
    }

    /**
     * The last known position, or null when there is none or no permission.
     */
    public Location getLocation() {
        try {
            Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (gps != null) {
                return gps;
            }
            return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            Log.d(TAG, "getLocation: no location permission");
            return null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (listener != null) {
            listener.LocationChange(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
