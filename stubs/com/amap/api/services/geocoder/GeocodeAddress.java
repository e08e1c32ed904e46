/*
 * Stand-in for the AMap (Gaode) search SDK's GeocodeAddress: the real SDK needs the map maker's
 * servers, which cannot be reached here. A point found for an address (forward geocoding, which
 * the callers never request, so none is ever made here).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

    private final LatLonPoint latLonPoint;

    GeocodeAddress(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
