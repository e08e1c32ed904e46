/*
 * Shows an AMap map for picking one point. onCreate reads the starting position and coordinate
 * mode from the extras, and each tap moves a single pin through placePin, which also stores the
 * chosen coordinates and enables confirm. Positions are converted between the map's GCJ-02 and the
 * caller's WGS-84 only when wgs84 is set: toMap converts on the way in, CoordTransform.gcjToWgs84
 * on a tap. The lifecycle overrides forward each activity callback to mapView, as the AMap view
 * requires.
 */
package com.example.cugxy.vegetationresearch2.activity.main;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;

import java.util.Locale;

import app.util.CoordTransform;
import app.util.LocationUtil;

/**
 * Picks a position on the map. Extras latitude and longitude give the position shown first (when
 * in range; else the device's last known position), isLocalRecord says that positions are WGS-84
 * as records keep them (the map itself is GCJ-02). A tap on the map places the pin; confirm
 * returns RESULT_OK with the pin's latitude and longitude (callers ask with request code 101).
 */
public class MapGPSActivity extends BaseActivity {

    /**
     * Zoom level used by both starting camera moves.
     */
    private static final float ZOOM = 15;

    private TextureMapView mapView;
    private AMap map;
    private Marker pin;
    private TextView positionView;
    private Button confirmButton;
    /**
     * Read once from the isLocalRecord extra; false when there are no extras.
     */
    private boolean wgs84;
    /** The chosen position, in the caller's coordinates. */
    private double latitude;
    /**
     * Both stay 0 until placePin first runs.
     */
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_gps);
        setTitle(getString(R.string.title_map_gps));
        positionView = findViewById(R.id.map_gps_position);
        confirmButton = findViewById(R.id.map_gps_confirm);
        mapView = findViewById(R.id.map_gps_view);
        // mapView.onCreate must get the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();

        Bundle extras = getIntent().getExtras();
        wgs84 = extras != null && extras.getBoolean("isLocalRecord", false);
        // NaN is the default because NaN fails every comparison below. A missing extra therefore
        // counts as out of range.
        double lat = extras != null ? extras.getDouble("latitude", Double.NaN) : Double.NaN;
        double lng = extras != null ? extras.getDouble("longitude", Double.NaN) : Double.NaN;
        // For example, lat 30.5 and lng 114.4 pass and are pinned. Lat 91, or a missing extra,
        // moves the camera to the device's last position and places no pin.
        if (lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180) {
            LatLng start = toMap(lat, lng);
            placePin(start, lat, lng);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(start, ZOOM));
        } else {
            // The device location is WGS-84 and is converted for the map whatever the wgs84 flag
            // says. No pin is placed, so latitude and longitude keep their initial zeros.
            Location location = LocationUtil.getInstance(MyApplication.getContext(), null).getLastLocation();
            // With no last location the camera is left at the map's default view.
            if (location != null) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        CoordTransform.wgs84ToGcj02(new LatLng(location.getLatitude(), location.getLongitude())), ZOOM));
            }
        }

        map.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // The pin goes at the tapped map point. The stored values are converted back to
                // WGS-84 only for a local record.
                LatLng chosen = wgs84 ? CoordTransform.gcjToWgs84(latLng) : latLng;
                placePin(latLng, chosen.latitude, chosen.longitude);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the stored caller-side coordinates, not the pin's map position.
                Intent data = new Intent();
                data.putExtra("latitude", latitude);
                data.putExtra("longitude", longitude);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Converts caller coordinates to map coordinates; in GCJ-02 mode the point is returned
     * unchanged.
     */
    private LatLng toMap(double lat, double lng) {
        LatLng latLng = new LatLng(lat, lng);
        return wgs84 ? CoordTransform.wgs84ToGcj02(latLng) : latLng;
    }

    /** Moves the pin to the map position and keeps the caller's coordinates of it. */
    private void placePin(LatLng onMap, double lat, double lng) {
        latitude = lat;
        longitude = lng;
        // The marker is created on the first call and moved afterwards, so there is at most one
        // pin.
        if (pin == null) {
            MarkerOptions options = new MarkerOptions();
            options.position(onMap);
            options.icon(BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(getResources(), R.mipmap.pin_purple_64)));
            pin = map.addMarker(options);
        } else {
            pin.setPosition(onMap);
        }
        // Locale.US keeps a dot as the decimal mark; six decimals, latitude first.
        positionView.setText(String.format(Locale.US, "%s %.6f  %s %.6f",
                getString(R.string.lat), lat, getString(R.string.lng), lng));
        confirmButton.setEnabled(true);
    }

    /**
     * Each lifecycle override calls super and then the matching mapView method.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
