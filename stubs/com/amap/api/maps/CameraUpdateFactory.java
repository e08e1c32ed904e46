/*
 * Stand-in for the AMap (Gaode) 3D map SDK's CameraUpdateFactory: the real SDK needs its native
 * renderer and the map maker's servers, which cannot run here. Builds the camera changes callers
 * ask for: centre, zoom, one level in or out, and fitting a box into the view.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(AMap map, CameraPosition current) {
                return new CameraPosition(latLng, zoom, current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(AMap map, CameraPosition current) {
                return new CameraPosition(latLng, current.zoom, current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(AMap map, CameraPosition current) {
                return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }

    private static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(AMap map, CameraPosition current) {
                return new CameraPosition(current.target, current.zoom + amount, current.tilt, current.bearing);
            }
        };
    }

    /** Centres the box and takes the largest zoom at which it fits inside the view less padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(AMap map, CameraPosition current) {
                double size = Projection.worldSize(0);
                double west = Projection.worldX(bounds.southwest.longitude, size);
                double east = Projection.worldX(bounds.northeast.longitude, size);
                double north = Projection.worldY(bounds.northeast.latitude, size);
                double south = Projection.worldY(bounds.southwest.latitude, size);
                double width = Math.max(1, map.getViewWidth() - 2 * padding);
                double height = Math.max(1, map.getViewHeight() - 2 * padding);
                double zoom = map.getMaxZoomLevel();
                if (east > west) {
                    zoom = Math.min(zoom, Math.log(width / (east - west)) / Math.log(2));
                }
                if (south > north) {
                    zoom = Math.min(zoom, Math.log(height / (south - north)) / Math.log(2));
                }
                LatLng centre = new LatLng(Projection.latitude((north + south) / 2, size),
                        Projection.longitude((west + east) / 2, size));
                return new CameraPosition(centre, (float) zoom, current.tilt, current.bearing);
            }
        };
    }
}
