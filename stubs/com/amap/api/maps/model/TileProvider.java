/*
 * Stand-in for the AMap (Gaode) 3D map SDK's TileProvider: the real SDK needs its native renderer
 * and the map maker's servers, which cannot run here. Supplies tile images by x, y and zoom.
 */
package com.amap.api.maps.model;

public interface TileProvider {

    /** Returned when there is no tile for a place; it has no data. */
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);

    int getTileWidth();

    int getTileHeight();
}
