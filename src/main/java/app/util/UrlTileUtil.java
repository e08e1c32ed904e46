/*
 * Turns a tile's x, y and zoom into the bbox-and-size tail of a WMS GetMap query. buildBboxUrl
 * converts the tile's pixel edges to Web Mercator metres and then to degrees. When the base map
 * type is anything other than "tianditu", it runs both corners through CoordTransform.gcjToWgs84.
 */
package app.util;

import android.util.Log;

import com.amap.api.maps.model.LatLng;

import app.map.settings.MapTypeSettings;

public class UrlTileUtil {
    /**
     * Shared with WmsTileProvider as its tile width and height, and matched by width=256 and
     * height=256 in the bbox string.
     */
    public static int TILE_SIZE = 256;

    private static double metersToDegrees(double meters) {
        return meters * 8.983152841195214E-6;
    }
    private static double mercatorYToLat(double y) {
        return 57.29577951308232 * (2.0 * Math.atan(Math.exp(metersToDegrees(y) * 0.017453292519943295)) - 1.5707963267948966);
    }

    private static double getResolution(int tileZoom) {
        return 156543.03392804062 / Math.pow(2.0, tileZoom);
    }

    /**
     * Pixel 0 lies at the negative origin offset, and the metres per pixel halve with each zoom
     * step, so zoom 1 covers twice as many pixels as zoom 0 over the same span.
     */
    private static double pixelToMercator(int pixel, int tileZoom) {
        return getResolution(tileZoom) * pixel - 2.0037508342789244E7;
    }

    public static String buildBboxUrl(int x, int y, int zoom) {

        Log.d("UrlTileTtil", "TitleBounds: " + x + "," + y + "," + zoom);
        double minX = pixelToMercator(TILE_SIZE * x, zoom);
        // y is negated because tile rows grow southward while Mercator y grows northward. minY is
        // therefore the tile's top edge and the larger value, which is why it feeds maxLat below.
        double minY = -pixelToMercator(TILE_SIZE * y, zoom);
        double maxX = pixelToMercator((x + 1) * TILE_SIZE, zoom);
        double maxY = -pixelToMercator((y + 1) * TILE_SIZE, zoom);

        Log.d("UrlTileTtil", "TitleBounds:minX: " + minX + "," + minY + "," + maxX + "," +  maxY);
        double minLng = metersToDegrees(minX);
        double minLat = mercatorYToLat(maxY);
        double maxLng = metersToDegrees(maxX);
        double maxLat = mercatorYToLat(minY);

        Log.d("UrlTileTtil", "TitleBounds:minX~~~~~: " + minLng + "," + maxLat + "," + maxLng + "," +  minLat);

        // The two corners are corrected independently, so the result is the corrected south-west
        // and north-east points.
        LatLng latLng = new LatLng(minLat, minLng);
        if (!MapTypeSettings.getInstance().getBaseMapType().equals("tianditu")) {
            //不是天地图，从gcj02纠偏
            latLng = CoordTransform.gcjToWgs84(latLng);
        }

        minLat = latLng.latitude;
        minLng = latLng.longitude;

        Log.d("UrlTileTtil", "TitleBounds: getBaseMapType():" + MapTypeSettings.getInstance().getBaseMapType());
        latLng = new LatLng(maxLat, maxLng);
        if (!MapTypeSettings.getInstance().getBaseMapType().equals("tianditu")) {
            //不是天地图，从gcj02纠偏
            latLng = CoordTransform.gcjToWgs84(latLng);
        }

        maxLat = latLng.latitude;
        maxLng = latLng.longitude;

        Log.d("UrlTileTtil", "TitleBounds:minX!!!!!: " + minLng + "," + maxLat + "," + maxLng + "," +  minLat);
        // The order is minLng,minLat,maxLng,maxLat followed by the fixed size parameters. The
        // string is meant to follow the "&bbox=" that ends WmsTileProvider's URL.
        String bboxUrl = Double.toString(minLng) + "," +
                Double.toString(minLat) + "," +
                Double.toString(maxLng) + "," +
                Double.toString(maxLat) +
                "&width=256&height=256";
        Log.d("UrlTileTtil", "TitleBounds: " + bboxUrl);
        return bboxUrl;
    }
}
