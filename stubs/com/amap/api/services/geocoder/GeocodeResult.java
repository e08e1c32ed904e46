/*
 * Stand-in for the AMap (Gaode) search SDK's GeocodeResult: the real SDK needs the map maker's
 * servers, which cannot be reached here. The answer to a forward geocode, which the callers never
 * request; it exists for the listener's signature.
 */
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {

    private final List<GeocodeAddress> geocodeAddressList;

    GeocodeResult(List<GeocodeAddress> geocodeAddressList) {
        this.geocodeAddressList = geocodeAddressList;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }
}
