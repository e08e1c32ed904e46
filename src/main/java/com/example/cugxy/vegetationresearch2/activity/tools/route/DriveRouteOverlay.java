/*
 * Supplies the steps of an AMap driving path to RouteOverlay, which draws them; the single-colour
 * line is opaque blue.
 */
package com.example.cugxy.vegetationresearch2.activity.tools.route;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * A driving route on the map (see RouteOverlay).
 */
public class DriveRouteOverlay extends RouteOverlay {
    private DrivePath path;

    public DriveRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint target,
                             List<LatLonPoint> throughPoints) {
        // Via points need no drawing of their own: the path's steps already pass through them.
        super(context, map, start, target);
        // path may be null; getStepLines then returns no steps, and only the start and end markers
        // are drawn.
        this.path = path;
    }

    @Override
    protected List<List<LatLonPoint>> getStepLines() {
        List<List<LatLonPoint>> lines = new ArrayList<>();
        if (path != null && path.getSteps() != null) {
            for (DriveStep step : path.getSteps()) {
                // Each step's polyline is added as it comes, one list per step in path order, so
                // index i in RouteOverlay is step i.
                lines.add(step.getPolyline());
            }
        }
        return lines;
    }

    @Override
    protected int getLineColor() {
        return Color.argb(255, 30, 136, 229);
    }
}
