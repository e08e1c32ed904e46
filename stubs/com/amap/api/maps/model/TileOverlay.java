/*
 * Stand-in for the AMap (Gaode) 3D map SDK's TileOverlay: the real SDK needs its native renderer
 * and the map maker's servers, which cannot run here. A tile layer kept in its map's list until
 * removed; its provider can be read back.
 */
package com.amap.api.maps.model;

import java.util.List;

public final class TileOverlay {

    private final List<TileOverlay> owner;
    private final String id;
    private final TileProvider tileProvider;
    private final float zIndex;

    public TileOverlay(List<TileOverlay> owner, String id, TileOverlayOptions options) {
        this.owner = owner;
        this.id = id;
        this.tileProvider = options.getTileProvider();
        this.zIndex = options.getZIndex();
    }

    public String getId() {
        return id;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void remove() {
        owner.remove(this);
    }
}
