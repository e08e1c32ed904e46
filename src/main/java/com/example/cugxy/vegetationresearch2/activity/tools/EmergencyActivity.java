/*
 * Shows the device's current position as text for an emergency call and offers a button that opens
 * the dialer. The AMap location client is created in onCreate, started in onResume, stopped in
 * onPause and released in onDestroy, so fixes arrive only while the screen is visible. Each good
 * fix in onLocationChanged replaces the whole text.
 */
package com.example.cugxy.vegetationresearch2.activity.tools;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.vegetation.client.core.util.CoordFormatUtil;

/**
 * Emergency: the current position to read out to rescuers, from the AMap location client as on
 * the map screen (GCJ-02, degrees, minutes and seconds as its location text, with accuracy and
 * altitude when the fix has them), and a button that opens the dialer with 110 (the user calls).
 */
public class EmergencyActivity extends BaseActivity implements AMapLocationListener {

    /**
     * Pattern "#" prints a number with no fraction digits and no grouping separators.
     */
    private final DecimalFormat integerFormat = new DecimalFormat("#");
    private AMapLocationClient locationClient;
    private TextView positionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency);
        setTitle(getString(R.string.title_emergency));
        positionText = findViewById(R.id.tv_emergency_position);
        findViewById(R.id.btn_emergency_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills the number into the dialer; nothing is called until the
                // user presses call there.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:110")));
            }
        });
        // If the client cannot be built, locationClient stays null, the lifecycle methods below
        // skip it, and the position text is never filled.
        try {
            locationClient = new AMapLocationClient(getApplicationContext());
            locationClient.setLocationListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null fix or one with a nonzero error code is dropped, so the last good position stays
        // on screen.
        if (location == null || location.getErrorCode() != 0) {
            return;
        }
        // The degrees are printed from the absolute value and the sign becomes the hemisphere
        // letter, e.g. a latitude of -33.5 is shown with S and a longitude of 114.3 with E.
        String text = getString(R.string.emergency_lat, dms(location.getLatitude()) + (location.getLatitude() < 0 ? "S" : "N"))
                + "\n" + getString(R.string.emergency_lng, dms(location.getLongitude()) + (location.getLongitude() < 0 ? "W" : "E"));
        if (location.hasAccuracy()) {
            // The cast truncates, so an accuracy of 12.9 m is shown as 12.
            text += "\n" + getString(R.string.emergency_accuracy, (int) location.getAccuracy());
        }
        if (location.hasAltitude()) {
            text += "\n" + getString(R.string.emergency_altitude, (int) location.getAltitude());
        }
        positionText.setText(text);
    }

    /** As the map screen's location text: each part rounded to a whole number. */
    private String dms(double value) {
        // Parts 0, 1 and 2 are read as degrees, minutes and seconds, in that order.
        ArrayList<Double> parts = CoordFormatUtil.toDms(Math.abs(value));
        return integerFormat.format(parts.get(0)) + "°" + integerFormat.format(parts.get(1)) + "′"
                + integerFormat.format(parts.get(2)) + "″";
    }
}
