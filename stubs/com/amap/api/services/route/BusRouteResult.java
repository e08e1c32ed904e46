/*
 * Stand-in for the AMap (Gaode) search SDK's BusRouteResult: the real SDK needs the map maker's servers,
 * which cannot be reached here. Bus routes are never planned by the callers; the class exists for the
 * listener's signature.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class BusRouteResult extends RouteResult {

    BusRouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
        super(startPos, targetPos);
    }
}
