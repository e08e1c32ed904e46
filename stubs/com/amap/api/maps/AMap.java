/*
 * Stand-in for the AMap (Gaode) 3D map SDK's AMap: the real SDK needs its native renderer and the
 * map maker's servers, which cannot run here. The map keeps its markers, lines, polygons, tile
 * layers and camera, and the listeners it was given. When it is given, and after every camera
 * move, the camera-change listener hears onCameraChange and onCameraChangeFinish once on the main
 * looper with the current camera (moves in a row give one call with the last camera). Touches on
 * the view tap markers or the map, long-press it, or drag it (see onTouch). The overlay lists may
 * be added to from any thread.
 */
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    // Used while the view has not been laid out yet (width or height 0).
    private static final int FALLBACK_WIDTH = 1080;
    private static final int FALLBACK_HEIGHT = 1920;
    // Hit box of a marker without an icon.
    private static final int DEFAULT_ICON_SIZE = 48;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent motionEvent);
    }

    private final View view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final List<Polygon> polygons = new CopyOnWriteArrayList<>();
    private final List<TileOverlay> tileOverlays = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger();

    // The SDK opens on Beijing at zoom level 10.
    private volatile CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private float minZoomLevel = 3;
    private float maxZoomLevel = 20;
    private volatile boolean cameraChangePending;

    /**
     * Map type, map text, buildings, indoor map and language are only stored here: nothing is
     * drawn, whereas the SDK's map redraws itself when these change.
     */
    private int mapType = MAP_TYPE_NORMAL;
    private boolean mapTextShown = true;
    private boolean buildingsShown = true;
    private boolean indoorMapShown;
    private String mapLanguage = "zh_cn";
    /**
     * Only stored: this stub neither locates the device nor shows a location dot, unlike the SDK's
     * map, which does both while this is on.
     */
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private float myLocationRotateAngle;

    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMapTouchListener mapTouchListener;

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    private final Runnable cameraChangeDelivery = new Runnable() {
        @Override
        public void run() {
            cameraChangePending = false;
            if (cameraChangeListener != null) {
                CameraPosition position = camera;
                cameraChangeListener.onCameraChange(position);
                cameraChangeListener.onCameraChangeFinish(position);
            }
        }
    };

    AMap(View view) {
        this.view = view;
    }

    // ---- overlays ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, markers, "Marker" + nextId.incrementAndGet(), options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, "Polyline" + nextId.incrementAndGet(), options);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(polygons, "Polygon" + nextId.incrementAndGet(), options);
        polygons.add(polygon);
        return polygon;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(tileOverlays, "TileOverlay" + nextId.incrementAndGet(), options);
        tileOverlays.add(overlay);
        return overlay;
    }

    /** Removes every marker, line, polygon and tile layer. */
    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
        tileOverlays.clear();
    }

    /** The markers whose position lies inside the view. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> onScreen = new ArrayList<>();
        for (Marker marker : markers) {
            Point point = projection.toScreenLocation(marker.getPosition());
            if (point.x >= 0 && point.x <= getViewWidth() && point.y >= 0 && point.y <= getViewHeight()) {
                onScreen.add(marker);
            }
        }
        return onScreen;
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public List<Polygon> getPolygons() {
        return new ArrayList<>(polygons);
    }

    public List<TileOverlay> getTileOverlays() {
        return new ArrayList<>(tileOverlays);
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.apply(this, camera));
    }

    /** Moves at once: nothing is drawn, so there is nothing to animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return projection;
    }

    public float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public void setMaxZoomLevel(float zoomLevel) {
        maxZoomLevel = zoomLevel;
        if (camera.zoom > maxZoomLevel) {
            setCamera(camera);
        }
    }

    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    public void setMinZoomLevel(float zoomLevel) {
        minZoomLevel = zoomLevel;
        if (camera.zoom < minZoomLevel) {
            setCamera(camera);
        }
    }

    void setCamera(CameraPosition position) {
        float zoom = Math.max(minZoomLevel, Math.min(maxZoomLevel, position.zoom));
        camera = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        deliverCameraChange();
    }

    private void deliverCameraChange() {
        if (!cameraChangePending) {
            cameraChangePending = true;
            mainHandler.post(cameraChangeDelivery);
        }
    }

    int getViewWidth() {
        return view.getWidth() > 0 ? view.getWidth() : FALLBACK_WIDTH;
    }

    int getViewHeight() {
        return view.getHeight() > 0 ? view.getHeight() : FALLBACK_HEIGHT;
    }

    // ---- map settings ----

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void showMapText(boolean show) {
        mapTextShown = show;
    }

    public boolean isMapTextShown() {
        return mapTextShown;
    }

    public void showBuildings(boolean show) {
        buildingsShown = show;
    }

    public boolean isBuildingsShown() {
        return buildingsShown;
    }

    public void showIndoorMap(boolean show) {
        indoorMapShown = show;
    }

    public boolean isIndoorMapShown() {
        return indoorMapShown;
    }

    public void setMapLanguage(String language) {
        mapLanguage = language;
    }

    public String getMapLanguage() {
        return mapLanguage;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationRotateAngle(float angle) {
        myLocationRotateAngle = angle;
    }

    public float getMyLocationRotateAngle() {
        return myLocationRotateAngle;
    }

    // ---- listeners ----

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
        deliverCameraChange();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    /**
     * Every event goes to the touch listener. A drag beyond the touch slop pans the map while
     * scroll gestures are on. A release without a drag is a long click when held at least the
     * long-press time, else a tap: on the topmost marker whose icon covers the point (the marker
     * listener, or the marker's info window when the listener is missing or returns false), or
     * on the map.
     */
    boolean onTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        float x = event.getX();
        float y = event.getY();
        // Only one-finger pans, taps and long presses are handled: pinch zoom, double-tap zoom,
        // rotation and tilt, which the SDK's map answers while their gestures are on, leave the
        // camera unchanged here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging && uiSettings.isScrollGesturesEnabled()) {
                    Point centre = new Point(Math.round(getViewWidth() / 2f - (x - lastX)), Math.round(getViewHeight() / 2f - (y - lastY)));
                    setCamera(new CameraPosition(projection.fromScreenLocation(centre), camera.zoom, camera.tilt, camera.bearing));
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    break;
                }
                LatLng latLng = projection.fromScreenLocation(new Point(Math.round(x), Math.round(y)));
                if (event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
                    if (mapLongClickListener != null) {
                        mapLongClickListener.onMapLongClick(latLng);
                    }
                    break;
                }
                Marker marker = markerAt(x, y);
                if (marker != null) {
                    if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                        marker.showInfoWindow();
                    }
                } else if (mapClickListener != null) {
                    mapClickListener.onMapClick(latLng);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private Marker markerAt(float x, float y) {
        Marker hit = null;
        for (Marker marker : markers) {
            BitmapDescriptor icon = marker.getIcon();
            int width = icon != null ? icon.getWidth() : DEFAULT_ICON_SIZE;
            int height = icon != null ? icon.getHeight() : DEFAULT_ICON_SIZE;
            Point point = projection.toScreenLocation(marker.getPosition());
            float left = point.x - marker.getAnchorU() * width;
            float top = point.y - marker.getAnchorV() * height;
            if (x >= left && x <= left + width && y >= top && y <= top + height
                    && (hit == null || marker.getZIndex() >= hit.getZIndex())) {
                hit = marker;
            }
        }
        return hit;
    }

    void destroy() {
        mainHandler.removeCallbacks(cameraChangeDelivery);
        cameraChangePending = false;
        clear();
    }
}
