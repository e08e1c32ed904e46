/*
 * Stand-in for the AMap (Gaode) search SDK's RidePath: the real SDK needs the map maker's servers,
 * which cannot be reached here. One ride path: its length, time and steps.
 */
package com.amap.api.services.route;

import java.util.List;

public class RidePath extends Path {

    private final List<RideStep> steps;

    RidePath(float distance, long duration, List<RideStep> steps) {
        super(distance, duration);
        this.steps = steps;
    }

    public List<RideStep> getSteps() {
        return steps;
    }
}
