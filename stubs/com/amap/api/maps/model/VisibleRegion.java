/*
 * Stand-in for the AMap (Gaode) 3D map SDK's VisibleRegion: the real SDK needs its native renderer
 * and the map maker's servers, which cannot run here. The four corners of the map view ("near" is
 * the bottom edge, "far" the top edge) and their bounds.
 */
package com.amap.api.maps.model;

public final class VisibleRegion {

    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLng farLeft;
    public final LatLng farRight;
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight, LatLngBounds latLngBounds) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.latLngBounds = latLngBounds;
    }
}
