package project.app.common.core.util;

import android.graphics.Color;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.logic.entity.TrajectoryRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.util.CoordTransform;

/**
 * Draws a saved track on the map.
 */
public class TrackDrawer {
    private static final String TAG = "TrackDrawer";

    /**
     * The track's GeoJSON line ([lng, lat] pairs, GCJ-02) as a polyline; on the Tianditu base
     * (MainActivity2.mapType 132) the points are shifted to WGS-84 first. Null when the geometry
     * can't be read or has fewer than two points.
     */
    public static Polyline drawTrajectory(AMap map, TrajectoryRecord record) {
        List<LatLng> points = new ArrayList<>();
        try {
            JSONArray coordinates = new JSONObject(record.getGeomJson()).getJSONArray("coordinates");
            for (int i = 0; i < coordinates.length(); i++) {
                JSONArray pair = coordinates.getJSONArray(i);
                LatLng point = new LatLng(pair.getDouble(1), pair.getDouble(0));
                if (MainActivity2.mapType == 132) {
                    point = CoordTransform.gcjToWgs84(point);
                }
                points.add(point);
            }
        } catch (JSONException | NullPointerException e) {
            Log.d(TAG, "drawTrajectory: unreadable geometry of " + record.getUuid());
            return null;
        }
        if (points.size() < 2) {
            return null;
        }
        return map.addPolyline(new PolylineOptions()
                .addAll(points)
                .width(12)
                .color(Color.argb(255, 30, 136, 229))
                .zIndex(50));
    }
}
