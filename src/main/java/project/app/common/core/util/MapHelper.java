package project.app.common.core.util;

import com.amap.api.maps.AMap;

/**
 * Small helpers for the map screens.
 */
public class MapHelper {

    /**
     * True for a non-empty string of digits only (a whole zoom level such as "17").
     */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+");
    }

    /**
     * The base look every map screen starts from: the standard AMap map with its labels and
     * buildings, zoom 3 to 20.
     */
    public static void configureMap(AMap map) {
        map.setMapType(AMap.MAP_TYPE_NORMAL);
        map.showMapText(true);
        map.showBuildings(true);
        map.setMinZoomLevel(3.0F);
        map.setMaxZoomLevel(20);
    }
}
