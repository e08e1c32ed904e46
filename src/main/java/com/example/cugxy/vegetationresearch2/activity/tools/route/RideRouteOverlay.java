/*
 * Supplies the steps of an AMap riding path to RouteOverlay, which draws them; the single-colour
 * line is opaque green, the second of RouteOverlay's step colours.
 */
package com.example.cugxy.vegetationresearch2.activity.tools.route;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;

import java.util.ArrayList;
import java.util.List;

/**
 * A riding route on the map (see RouteOverlay).
 */
public class RideRouteOverlay extends RouteOverlay {
    private RidePath path;

    public RideRouteOverlay(Context context, AMap map, RidePath path, LatLonPoint start, LatLonPoint target) {
        super(context, map, start, target);
        // A null path, or one with no step list, yields an empty step list.
        this.path = path;
    }

    @Override
    protected List<List<LatLonPoint>> getStepLines() {
        List<List<LatLonPoint>> lines = new ArrayList<>();
        if (path != null && path.getSteps() != null) {
            for (RideStep step : path.getSteps()) {
                // One entry per step, in order, so RouteOverlay's node markers fall on each step's
                // first point.
                lines.add(step.getPolyline());
            }
        }
        return lines;
    }

    @Override
    protected int getLineColor() {
        return Color.argb(255, 67, 160, 71);
    }
}
