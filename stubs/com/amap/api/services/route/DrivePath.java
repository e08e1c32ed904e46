/*
 * Stand-in for the AMap (Gaode) search SDK's DrivePath: the real SDK needs the map maker's servers,
 * which cannot be reached here. One drive path: its length, time and steps.
 */
package com.amap.api.services.route;

import java.util.List;

public class DrivePath extends Path {

    private final List<DriveStep> steps;

    DrivePath(float distance, long duration, List<DriveStep> steps) {
        super(distance, duration);
        this.steps = steps;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
