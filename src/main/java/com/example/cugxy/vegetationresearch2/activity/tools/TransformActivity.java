/*
 * Converts a longitude and latitude typed by the user between WGS-84 and GCJ-02 when the button is
 * pressed, and writes the converted point into the result text. transform reads both fields and
 * rejects input that does not parse or fails CoordTransform.isValidLatLng, showing the same toast
 * in both cases. It then picks the direction from the radio group and prints the result twice, in
 * decimal degrees and as degrees, minutes and seconds.
 */
package com.example.cugxy.vegetationresearch2.activity.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;

import java.util.ArrayList;
import java.util.Locale;

import app.util.CoordTransform;
import app.util.ToastUtil;
import app.vegetation.client.core.util.CoordFormatUtil;

/**
 * Coordinate transform: a typed longitude/latitude from WGS-84 (GPS) to GCJ-02 (AMap) or back
 * (CoordTransform; points outside China stay as they are), shown in decimal degrees and in
 * degrees, minutes and seconds (CoordFormatUtil).
 */
public class TransformActivity extends BaseActivity {

    private EditText lngEdit;
    private EditText latEdit;
    private RadioGroup directionGroup;
    private TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transform);
        setTitle(getString(R.string.title_transform));
        lngEdit = findViewById(R.id.et_transform_lng);
        latEdit = findViewById(R.id.et_transform_lat);
        directionGroup = findViewById(R.id.rg_transform);
        resultText = findViewById(R.id.tv_transform_result);
        findViewById(R.id.btn_transform).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transform();
            }
        });
    }

    private void transform() {
        double lng;
        double lat;
        try {
            // Surrounding spaces are trimmed first; an empty field throws NumberFormatException
            // and ends in the invalid-input toast.
            lng = Double.parseDouble(lngEdit.getText().toString().trim());
            lat = Double.parseDouble(latEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToastUtil.showShort(this, getString(R.string.transform_invalid));
            return;
        }
        if (!CoordTransform.isValidLatLng(lat, lng)) {
            ToastUtil.showShort(this, getString(R.string.transform_invalid));
            return;
        }
        // LatLng takes latitude first, then longitude.
        LatLng point = new LatLng(lat, lng);
        // Only the GCJ-to-WGS button selects gcjToWgs84; any other state, including no button
        // checked, converts WGS-84 to GCJ-02.
        LatLng result = directionGroup.getCheckedRadioButtonId() == R.id.rb_gcj_to_wgs
                ? CoordTransform.gcjToWgs84(point) : CoordTransform.wgs84ToGcj02(point);
        // Locale.US keeps a dot as the decimal separator on every device, and each decimal value
        // has six places, e.g. a longitude of 114.3 prints as 114.300000.
        resultText.setText(String.format(Locale.US, "%s %.6f, %s %.6f\n%s %s, %s %s",
                getString(R.string.lng), result.longitude, getString(R.string.lat), result.latitude,
                getString(R.string.lng), dms(result.longitude), getString(R.string.lat), dms(result.latitude)));
    }

    private static String dms(double value) {
        ArrayList<Double> parts = CoordFormatUtil.toDms(value);
        // Degrees and minutes are rounded to whole numbers while seconds keep two decimals; the
        // value is passed to toDms with its sign unchanged.
        return String.format(Locale.US, "%.0f°%.0f′%.2f″", parts.get(0), parts.get(1), parts.get(2));
    }
}
