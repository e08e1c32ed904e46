/*
 * Stand-in for the AMap (Gaode) search SDK's Tip: the real SDK needs the map maker's servers,
 * which cannot be reached here. One suggestion: a name and, when known, its point.
 */
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {

    private final String name;
    private final LatLonPoint point;

    Tip(String name, LatLonPoint point) {
        this.name = name;
        this.point = point;
    }

    public String getName() {
        return name;
    }

    /** Null when the suggestion has no point. */
    public LatLonPoint getPoint() {
        return point;
    }
}
