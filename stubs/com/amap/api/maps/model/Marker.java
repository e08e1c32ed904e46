/*
 * Stand-in for the AMap (Gaode) 3D map SDK's Marker: the real SDK needs its native renderer and
 * the map maker's servers, which cannot run here. A marker kept in its map's list; one set by
 * screen pixels stays on that pixel and reports the point under it for the current camera.
 */
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;

import java.util.List;

/**
 * Takes its starting title, snippet, icon, z-index and anchor from the options; a pixel position
 * overrides the stored point until setPosition clears it, and getPosition turns that pixel into a
 * point through the map's current projection.
 */
public final class Marker {

    private final AMap map;
    private final List<Marker> owner;
    private final String id;
    private LatLng position;
    private Point pixelPosition;
    private final String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private float zIndex;
    private float anchorU;
    private float anchorV;
    private float rotateAngle;
    private boolean infoWindowShown;

    public Marker(AMap map, List<Marker> owner, String id, MarkerOptions options) {
        this.map = map;
        this.owner = owner;
        this.id = id;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
        this.zIndex = options.getZIndex();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLng getPosition() {
        if (pixelPosition != null) {
            return map.getProjection().fromScreenLocation(pixelPosition);
        }
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        this.pixelPosition = null;
    }

    public void setPositionByPixels(int x, int y) {
        this.pixelPosition = new Point(x, y);
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    /**
     * Only sets a flag here, while the SDK opens the info window on the map; remove clears the
     * flag.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        owner.remove(this);
        infoWindowShown = false;
    }
}
