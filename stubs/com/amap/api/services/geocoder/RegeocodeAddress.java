/*
 * Stand-in for the AMap (Gaode) search SDK's RegeocodeAddress: the real SDK needs the map maker's
 * servers, which cannot be reached here. The address found for a point.
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
