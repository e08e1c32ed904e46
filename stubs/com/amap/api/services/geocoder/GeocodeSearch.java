/*
 * Stand-in for the AMap (Gaode) search SDK's GeocodeSearch: the real SDK needs the map maker's
 * servers, which cannot be reached here. No place names can be had, so a reverse geocode answers
 * with an address made of the query point's coordinates, e.g. "30.500000, 114.300000"
 * (latitude, longitude). The answer reaches the listener on the main looper with
 * AMapException.CODE_AMAP_SUCCESS.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        String address = String.format(Locale.US, "%.6f, %.6f", point.getLatitude(), point.getLongitude());
        final RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(address));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
