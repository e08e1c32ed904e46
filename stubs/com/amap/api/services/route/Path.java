/*
 * Stand-in for the AMap (Gaode) search SDK's Path: the real SDK needs the map maker's servers,
 * which cannot be reached here. A path's length in metres and time in seconds.
 */
package com.amap.api.services.route;

public class Path {

    private final float distance;
    private final long duration;

    Path(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }
}
