/*
 * Stand-in for the AMap (Gaode) search SDK's RouteSearch: the real SDK needs the map maker's
 * servers, which cannot be reached here. No road network can be had, so each query answers one
 * path in one step: the straight line from start (through any drive via-points) to target, its
 * great-circle length in metres, and a time from a plain speed per mode (walk 5 km/h, ride
 * 15 km/h, drive 40 km/h). The result reaches the listener on the main looper with
 * AMapException.CODE_AMAP_SUCCESS.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {

    private static final double EARTH_RADIUS = 6378137;
    private static final double WALK_SPEED = 5 / 3.6;
    private static final double RIDE_SPEED = 15 / 3.6;
    private static final double DRIVE_SPEED = 40 / 3.6;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class RideRouteQuery {
        private final FromAndTo fromAndTo;

        public RideRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    /** The mode, areas and road to avoid change nothing here; via-points are passed in order. */
    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedByPoints;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        FromAndTo fromAndTo = query.getFromAndTo();
        List<LatLonPoint> line = line(fromAndTo, null);
        float distance = length(line);
        long duration = Math.round(distance / WALK_SPEED);
        WalkPath path = new WalkPath(distance, duration,
                Collections.singletonList(new WalkStep(line, distance, duration)));
        final WalkRouteResult result = new WalkRouteResult(fromAndTo.getFrom(), fromAndTo.getTo(),
                Collections.singletonList(path));
        // Each of the three calculate methods posts success whatever the network state. The SDK
        // instead needs its servers and reports an error code when they cannot be reached.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onWalkRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public void calculateRideRouteAsyn(RideRouteQuery query) {
        FromAndTo fromAndTo = query.getFromAndTo();
        List<LatLonPoint> line = line(fromAndTo, null);
        float distance = length(line);
        long duration = Math.round(distance / RIDE_SPEED);
        RidePath path = new RidePath(distance, duration,
                Collections.singletonList(new RideStep(line, distance, duration)));
        final RideRouteResult result = new RideRouteResult(fromAndTo.getFrom(), fromAndTo.getTo(),
                Collections.singletonList(path));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRideRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        FromAndTo fromAndTo = query.getFromAndTo();
        List<LatLonPoint> line = line(fromAndTo, query.getPassedByPoints());
        float distance = length(line);
        long duration = Math.round(distance / DRIVE_SPEED);
        DrivePath path = new DrivePath(distance, duration,
                Collections.singletonList(new DriveStep(line, distance, duration)));
        final DriveRouteResult result = new DriveRouteResult(fromAndTo.getFrom(), fromAndTo.getTo(),
                Collections.singletonList(path));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static List<LatLonPoint> line(FromAndTo fromAndTo, List<LatLonPoint> passedBy) {
        List<LatLonPoint> line = new ArrayList<>();
        line.add(fromAndTo.getFrom());
        if (passedBy != null) {
            line.addAll(passedBy);
        }
        line.add(fromAndTo.getTo());
        return line;
    }

    /** Sum of the great-circle (haversine) distances between neighbours, in metres. */
    private static float length(List<LatLonPoint> line) {
        double total = 0;
        for (int i = 1; i < line.size(); i++) {
            double lat1 = Math.toRadians(line.get(i - 1).getLatitude());
            double lat2 = Math.toRadians(line.get(i).getLatitude());
            double dLng = Math.toRadians(line.get(i).getLongitude() - line.get(i - 1).getLongitude());
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
            total += 2 * EARTH_RADIUS * Math.asin(Math.sqrt(Math.min(1, h)));
        }
        return (float) total;
    }
}
