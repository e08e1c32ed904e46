/*
 * Stand-in for the AMap (Gaode) 3D map SDK's Polygon: the real SDK needs its native renderer and
 * the map maker's servers, which cannot run here. A polygon kept in its map's list until removed.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {

    private final List<Polygon> owner;
    private final String id;
    private final List<LatLng> points;
    private final int fillColor;
    private final int strokeColor;
    private final float zIndex;

    public Polygon(List<Polygon> owner, String id, PolygonOptions options) {
        this.owner = owner;
        this.id = id;
        this.points = new ArrayList<>(options.getPoints());
        this.fillColor = options.getFillColor();
        this.strokeColor = options.getStrokeColor();
        this.zIndex = options.getZIndex();
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void remove() {
        owner.remove(this);
    }
}
