/*
 * Stand-in for the AMap (Gaode) 3D map SDK's Projection: the real SDK needs its native renderer
 * and the map maker's servers, which cannot run here. Maps view pixels to points and back with a
 * Web-Mercator projection of the current camera: 256 x 2^zoom pixels round the world, the camera
 * target at the view's centre.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {

    private static final double TILE_SIZE = 256;
    private static final double MAX_LATITUDE = 85.0511287798;

    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.zoom);
        double x = worldX(camera.target.longitude, size) + point.x - map.getViewWidth() / 2.0;
        double y = worldY(camera.target.latitude, size) + point.y - map.getViewHeight() / 2.0;
        return new LatLng(latitude(y, size), longitude(x, size));
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.zoom);
        double x = worldX(latLng.longitude, size) - worldX(camera.target.longitude, size) + map.getViewWidth() / 2.0;
        double y = worldY(latLng.latitude, size) - worldY(camera.target.latitude, size) + map.getViewHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public VisibleRegion getVisibleRegion() {
        int width = map.getViewWidth();
        int height = map.getViewHeight();
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }

    static double worldSize(float zoom) {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    static double worldX(double longitude, double size) {
        return (longitude + 180) / 360 * size;
    }

    static double worldY(double latitude, double size) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    static double longitude(double x, double size) {
        return x / size * 360 - 180;
    }

    static double latitude(double y, double size) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
    }
}
