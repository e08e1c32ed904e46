/*
 * Stand-in for the AMap (Gaode) search SDK's GeocodeSearch: the real SDK needs the map maker's
 * servers, which cannot be reached here. No place names can be had, so a reverse geocode answers
 * with an address made of the query point's coordinates, e.g. "30.500000, 114.300000"
 * (latitude, longitude). The answer reaches the listener on the main looper with
 * AMapException.CODE_AMAP_SUCCESS. On a device without a connected network it fails as the SDK
 * does there: a null result with CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        String address = String.format(Locale.US, "%.6f, %.6f", point.getLatitude(), point.getLongitude());
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        final RegeocodeResult result = online ? new RegeocodeResult(query, new RegeocodeAddress(address)) : null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, online ? AMapException.CODE_AMAP_SUCCESS
                            : AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION);
                }
            }
        });
    }
}
