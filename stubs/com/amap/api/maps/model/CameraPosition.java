/*
 * Stand-in for the AMap (Gaode) 3D map SDK's CameraPosition: the real SDK needs its native
 * renderer and the map maker's servers, which cannot run here. The map camera: centre, zoom
 * level, tilt and bearing (degrees).
 */
package com.amap.api.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public String toString() {
        return "target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing;
    }
}
