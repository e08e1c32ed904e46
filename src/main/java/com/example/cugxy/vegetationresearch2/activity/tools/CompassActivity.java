/*
 * Looks up the orientation sensor once in onCreate and registers for it only between onResume and
 * onPause, so readings arrive only while the screen is in front. Each reading rotates the dial and
 * rewrites the heading text. With no sensor the message set in onCreate stays and nothing is ever
 * registered.
 */
package com.example.cugxy.vegetationresearch2.activity.tools;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;

/**
 * Compass: the orientation sensor's azimuth (values[0], degrees clockwise from north) turns the
 * dial so that its N mark points north, and shows the heading as degrees and one of eight
 * directions (each 45° wide, centred on its direction: 350° and 10° are both N).
 */
public class CompassActivity extends BaseActivity implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor orientationSensor;
    private TextView dialView;
    private TextView headingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        setTitle(getString(R.string.title_compass));
        dialView = findViewById(R.id.tv_compass_dial);
        headingText = findViewById(R.id.tv_compass_heading);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (orientationSensor == null) {
            headingText.setText(R.string.compass_no_sensor);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (orientationSensor != null) {
            sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also runs when no sensor was found; unregistering a listener that was never registered
        // does nothing.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float azimuth = event.values[0];
        // The dial turns against the heading. Facing east (90°) turns it by -90°, which brings its
        // N mark to the left, pointing north.
        dialView.setRotation(-azimuth);
        String[] directions = getResources().getStringArray(R.array.compass_directions);
        // The double modulo maps any value into [0, 360), so -10 becomes 350. Dividing by 45 and
        // rounding picks the nearest direction: 350 gives 7.78, which rounds to 8, and % 8 makes
        // it 0 (N); 22.5 gives 0.5, which rounds up to 1. compass_directions needs eight entries,
        // with index 0 for north.
        int index = Math.round(((azimuth % 360) + 360) % 360 / 45f) % 8;
        // Math.round(359.6) is 360, and % 360 shows it as 0°.
        headingText.setText(Math.round(azimuth) % 360 + "° " + directions[index]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
