/*
 * Draws a planned route on an AMap map from the steps a subclass returns, and removes it again.
 * addToMap turns each step into a polyline and adds node, start and end markers, recording every
 * map object it creates so that removeFromMap can take them all off. zoomToSpan fits the camera to
 * the same points. The two display flags are read only when addToMap runs, so they must be set
 * before it.
 */
package com.example.cugxy.vegetationresearch2.activity.tools.route;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.example.cugxy.vegetationresearch2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A planned route on the map: the path's steps as a line, a start and an end marker, and
 * optionally a marker at the start of each step. The subclasses give the steps of their path.
 */
public abstract class RouteOverlay {
    /**
     * Index i % 3 picks a step's colour: step 0 is blue, step 1 green, step 2 orange and step 3
     * blue again. These are the same colours the drive, ride and walk overlays use for their
     * single-colour lines.
     */
    private static final int[] STEP_COLORS = {
            Color.argb(255, 30, 136, 229), Color.argb(255, 67, 160, 71), Color.argb(255, 251, 140, 0)
    };
    protected Context context;
    protected AMap map;
    private LatLonPoint startPoint;
    private LatLonPoint endPoint;
    private boolean nodeIconVisible = true;
    private boolean colorfulLine = false;
    /**
     * Every line and marker added to the map is kept here until removeFromMap, which is the only
     * place they are taken off the map; calling addToMap twice draws and records everything twice.
     */
    private List<Polyline> polylines = new ArrayList<>();
    private List<Marker> markers = new ArrayList<>();

    protected RouteOverlay(Context context, AMap map, LatLonPoint startPoint, LatLonPoint endPoint) {
        this.context = context;
        this.map = map;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    /**
     * The polyline of each step of the path, in order.
     */
    protected abstract List<List<LatLonPoint>> getStepLines();

    /**
     * The line colour when the line is not colourful.
     */
    protected abstract int getLineColor();

    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
    }

    /**
     * With a colourful line every step gets the next colour of a small palette, so the steps can
     * be told apart.
     */
    public void setColorfulLine(boolean colorful) {
        this.colorfulLine = colorful;
    }

    public void addToMap() {
        List<List<LatLonPoint>> steps = getStepLines();
        for (int i = 0; i < steps.size(); i++) {
            List<LatLng> points = toLatLngs(steps.get(i));
            // A step with no points is skipped entirely, with neither a line nor a node marker.
            if (points.isEmpty()) {
                continue;
            }
            // A single-point step gets no line but can still get a node marker.
            if (points.size() > 1) {
                int color = colorfulLine ? STEP_COLORS[i % STEP_COLORS.length] : getLineColor();
                // zIndex 200 keeps the route lines below the markers, which use 300.
                polylines.add(map.addPolyline(new PolylineOptions().addAll(points).width(18).color(color).zIndex(200)));
            }
            // Step 0 gets no node marker because its first point is the route's start, which is
            // marked below.
            if (nodeIconVisible && i > 0) {
                markers.add(addMarker(points.get(0), R.mipmap.route_node));
            }
        }
        if (startPoint != null) {
            markers.add(addMarker(toLatLng(startPoint), R.mipmap.route_start));
        }
        if (endPoint != null) {
            markers.add(addMarker(toLatLng(endPoint), R.mipmap.route_end));
        }
    }

    public void removeFromMap() {
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * Moves the camera so the whole route, start and end included, is in view.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean hasPoint = false;
        if (startPoint != null) {
            builder.include(toLatLng(startPoint));
            hasPoint = true;
        }
        if (endPoint != null) {
            builder.include(toLatLng(endPoint));
            hasPoint = true;
        }
        for (List<LatLonPoint> step : getStepLines()) {
            for (LatLonPoint point : step) {
                builder.include(toLatLng(point));
                hasPoint = true;
            }
        }
        // With no start, end or step point the bounds would be empty, so the camera is left alone;
        // otherwise 100 px of padding keeps the outer points off the screen edge.
        if (hasPoint) {
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
        }
    }

    private Marker addMarker(LatLng position, int iconRes) {
        // The bitmap is decoded from resources on each call, so once per marker.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(context.getResources(), iconRes));
        return map.addMarker(new MarkerOptions().position(position).icon(icon).zIndex(300));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    private static List<LatLng> toLatLngs(List<LatLonPoint> points) {
        List<LatLng> list = new ArrayList<>();
        // A null step polyline becomes an empty list, which addToMap then skips.
        if (points != null) {
            for (LatLonPoint point : points) {
                list.add(toLatLng(point));
            }
        }
        return list;
    }
}
