package app.vegetation.client.core.util;

import android.content.Context;

import app.util.WmsTileProvider;

/**
 * The record point layer shown below zoom 8 instead of single record markers: WMS tiles of the
 * project's geoserver, fetched and cached like the other WMS layers. Tiles are cached under the
 * "point" key and folder.
 */
public class PointTileProvider extends WmsTileProvider {
    private static final String POINT_WMS_URL = "http://203.0.113.18:9003/geoserver/point/wms";
    private static final String POINT_LAYER = "point:record_point";

    public PointTileProvider(Context context) {
        super(context, "point", POINT_WMS_URL, POINT_LAYER, null, null, null, null, "point");
    }
}
