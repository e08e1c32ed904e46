/*
 * Stand-in for the AMap (Gaode) 3D map SDK's CameraUpdate: the real SDK needs its native renderer
 * and the map maker's servers, which cannot run here. A change of the camera, worked out against
 * the map's current camera and view size when the map applies it.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    abstract CameraPosition apply(AMap map, CameraPosition current);
}
