/*
 * Stand-in for the AMap (Gaode) search SDK's WalkPath: the real SDK needs the map maker's servers,
 * which cannot be reached here. One walk path: its length, time and steps.
 */
package com.amap.api.services.route;

import java.util.List;

public class WalkPath extends Path {

    private final List<WalkStep> steps;

    WalkPath(float distance, long duration, List<WalkStep> steps) {
        super(distance, duration);
        this.steps = steps;
    }

    public List<WalkStep> getSteps() {
        return steps;
    }
}
