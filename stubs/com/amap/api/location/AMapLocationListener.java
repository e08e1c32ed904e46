/*
 * Stand-in for the AMap (Gaode) location SDK's AMapLocationListener: the real SDK needs the map
 * maker's servers, which cannot be reached here. Receives each fix or error of a location client.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
