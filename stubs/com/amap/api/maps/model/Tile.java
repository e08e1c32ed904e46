/*
 * Stand-in for the AMap (Gaode) 3D map SDK's Tile: the real SDK needs its native renderer and the
 * map maker's servers, which cannot run here. One encoded tile image and its size in pixels.
 */
package com.amap.api.maps.model;

public final class Tile {

    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }

    public static Tile obtain(int width, int height, byte[] data) {
        return new Tile(width, height, data);
    }
}
