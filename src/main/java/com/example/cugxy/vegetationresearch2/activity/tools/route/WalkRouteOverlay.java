/*
 * Supplies the steps of an AMap walking path to RouteOverlay for drawing, in opaque orange, the
 * third of its step colours.
 */
package com.example.cugxy.vegetationresearch2.activity.tools.route;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * A walking route on the map (see RouteOverlay).
 */
public class WalkRouteOverlay extends RouteOverlay {
    private WalkPath path;

    public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint target) {
        super(context, map, start, target);
        // With a null path or step list, getStepLines returns an empty list rather than null, so
        // addToMap and zoomToSpan can iterate it.
        this.path = path;
    }

    @Override
    protected List<List<LatLonPoint>> getStepLines() {
        List<List<LatLonPoint>> lines = new ArrayList<>();
        if (path != null && path.getSteps() != null) {
            for (WalkStep step : path.getSteps()) {
                // Steps keep the path's order, which decides the step colours and where the node
                // markers go.
                lines.add(step.getPolyline());
            }
        }
        return lines;
    }

    @Override
    protected int getLineColor() {
        return Color.argb(255, 251, 140, 0);
    }
}
