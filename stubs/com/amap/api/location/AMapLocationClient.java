/*
 * Stand-in for the AMap (Gaode) location SDK's AMapLocationClient: the real SDK needs the map
 * maker's servers, which cannot be reached here. It hands on to Android's LocationManager: while
 * started, each fix the device reports (GPS and/or network provider, by the option's mode) reaches
 * the listener as an AMapLocation with error code 0. As the real SDK does, fixes inside China are
 * given in GCJ-02 (the map's coordinates), shifted from the device's WGS-84; others stay WGS-84.
 * Without a location permission the listener gets one AMapLocation with error code 12 per start.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliverFix(location, false);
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
    };

    public AMapLocationClient(Context context) throws Exception {
        if (context == null) {
            throw new Exception("context is null");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The client keeps a copy: later changes to the caller's option are not seen. */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option.clone();
        if (started) {
            locationManager.removeUpdates(deviceListener);
            requestUpdates();
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Starts listening (a second call while started does nothing). With the cache option on, the
     * device's last known fix is handed on first, as a cached fix.
     */
    public void startLocation() {
        if (started) {
            return;
        }
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            deliverPermissionError();
            return;
        }
        started = true;
        requestUpdates();
        if (option.isLocationCacheEnable()) {
            Location last = null;
            for (String provider : providers()) {
                Location candidate = locationManager.getLastKnownLocation(provider);
                if (candidate != null && (last == null || candidate.getTime() > last.getTime())) {
                    last = candidate;
                }
            }
            final Location cached = last;
            if (cached != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (started) {
                            deliverFix(cached, true);
                        }
                    }
                });
            }
        }
    }

    public void stopLocation() {
        started = false;
        locationManager.removeUpdates(deviceListener);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        if (option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        providers.retainAll(locationManager.getAllProviders());
        return providers;
    }

    private void requestUpdates() {
        for (String provider : providers()) {
            // The device's network provider stands in for the SDK's own Wi-Fi and cell
            // positioning, which asks the map maker's servers for a fix.
            locationManager.requestLocationUpdates(provider, option.getInterval(), 0, deviceListener, Looper.getMainLooper());
        }
    }

    private void deliverFix(Location location, boolean cached) {
        if (!option.isMockEnable() && location.isMock()) {
            return;
        }
        // The fix keeps an empty address and street even when the option asks for an address,
        // unlike the SDK, which fills them in from the map maker's servers.
        AMapLocation fix = new AMapLocation(location);
        double[] gcj = toGcj02(location.getLatitude(), location.getLongitude());
        fix.setLatitude(gcj[0]);
        fix.setLongitude(gcj[1]);
        if (cached) {
            fix.setLocationType(AMapLocation.LOCATION_TYPE_FIX_CACHE);
        } else if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            fix.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        } else {
            fix.setLocationType(AMapLocation.LOCATION_TYPE_WIFI);
        }
        if (option.isOnceLocation()) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(fix);
        }
    }

    private void deliverPermissionError() {
        final AMapLocation error = new AMapLocation("");
        error.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        error.setErrorInfo("location permission missing");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(error);
                }
            }
        });
    }

    // ---- WGS-84 to GCJ-02, the published offset on the Krasovsky ellipsoid ----

    private static final double KRASOVSKY_A = 6378245.0;
    private static final double KRASOVSKY_EE = 0.00669342162296594323;

    private static double[] toGcj02(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lng};
        }
        double x = lng - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = Math.toRadians(lat);
        double magic = 1 - KRASOVSKY_EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((KRASOVSKY_A * (1 - KRASOVSKY_EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (KRASOVSKY_A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }
}
