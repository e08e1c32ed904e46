/*
 * Lets the user choose the map's base layer, overlays and WMS layers. Every control writes its
 * choice straight to MMKV or to WmsLayerRepository in its listener, so there is no save step and
 * closing the page keeps everything. onCreate checks each control from the stored value before
 * attaching its listener. The WMS rows are rebuilt from the repository after each add or delete.
 */
package com.example.cugxy.vegetationresearch2.activity.maplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.logic.entity.WMSLayer;

import java.util.List;
import java.util.UUID;

import app.util.ToastUtil;
import app.vegetation.client.core.data.layer.WmsLayerRepository;

/**
 * Chooses the base map and layers (opened for result 102). Each choice is written at once to the
 * MMKV keys MainActivity2.refreshOverlays reads on resume: satellite_map (""|gaode|tianditu|google),
 * vege_map (""|vege100|vegeNew50), plaque_map (""|vege50_plaque), contour_line (""|contour_line).
 * The user's own WMS layers (WmsLayerRepository) are added, shown/hidden and deleted here.
 */
public class MapLayerActivity extends BaseActivity {

    private LinearLayout wmsContainer;
    private EditText wmsNameEdit;
    private EditText wmsUrlEdit;
    private final WmsLayerRepository wmsLayerRepository = WmsLayerRepository.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_layer);
        setTitle(getString(R.string.title_map_layer));
        // The main screen re-reads every choice on resume; the result only tells it the page closed.
        setResult(Activity.RESULT_OK);

        RadioGroup baseGroup = findViewById(R.id.rg_base_map);
        // An unknown or empty stored value falls to the standard map.
        switch (mmkv.decodeString("satellite_map", "")) {
            case "gaode":
                baseGroup.check(R.id.rb_base_satellite);
                break;
            case "tianditu":
                baseGroup.check(R.id.rb_base_tianditu);
                break;
            case "google":
                baseGroup.check(R.id.rb_base_google);
                break;
            default:
                baseGroup.check(R.id.rb_base_standard);
        }
        // Attached after check(), so restoring the saved choice does not write it back.
        baseGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the three named ones, meaning the standard button, stores "".
                String value = "";
                if (checkedId == R.id.rb_base_satellite) {
                    value = "gaode";
                } else if (checkedId == R.id.rb_base_tianditu) {
                    value = "tianditu";
                } else if (checkedId == R.id.rb_base_google) {
                    value = "google";
                }
                mmkv.encode("satellite_map", value);
            }
        });

        RadioGroup vegeGroup = findViewById(R.id.rg_vege_map);
        String vegeMap = mmkv.decodeString("vege_map", "");
        // For example, a stored "vegeNew50" checks the 50 button. Any other value, including "",
        // checks the none button.
        vegeGroup.check(vegeMap.equals("vege100") ? R.id.rb_vege_100
                : vegeMap.equals("vegeNew50") ? R.id.rb_vege_50 : R.id.rb_vege_none);
        vegeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mmkv.encode("vege_map", checkedId == R.id.rb_vege_100 ? "vege100"
                        : checkedId == R.id.rb_vege_50 ? "vegeNew50" : "");
            }
        });

        // Each switch owns one key: plaque_map or contour_line.
        bindSwitch((CheckBox) findViewById(R.id.cb_plaque), "plaque_map", "vege50_plaque");
        bindSwitch((CheckBox) findViewById(R.id.cb_contour), "contour_line", "contour_line");

        wmsContainer = findViewById(R.id.ll_wms_layers);
        wmsNameEdit = findViewById(R.id.et_wms_name);
        wmsUrlEdit = findViewById(R.id.et_wms_url);
        Button addButton = findViewById(R.id.btn_wms_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWmsLayer();
            }
        });
        showWmsLayers();
    }

    /** A layer switch stores its value when checked and "" when unchecked. */
    private void bindSwitch(CheckBox checkBox, final String key, final String value) {
        // Checked only when the stored value equals this switch's value exactly; any other value
        // shows it unchecked.
        checkBox.setChecked(mmkv.decodeString(key, "").equals(value));
        // The listener is attached after setChecked, so showing the saved state writes nothing.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mmkv.encode(key, isChecked ? value : "");
            }
        });
    }

    /** Name (the layer the service publishes) and url are both needed; the new layer is shown. */
    private void addWmsLayer() {
        String name = wmsNameEdit.getText().toString().trim();
        String url = wmsUrlEdit.getText().toString().trim();
        if (name.isEmpty() || url.isEmpty()) {
            ToastUtil.showShort(this, getString(R.string.layer_wms_missing));
            return;
        }
        // Appends to the list from getLayers and saves the whole list back. The new layer gets a
        // random UUID as its id and its show flag set to true.
        List<WMSLayer> layers = wmsLayerRepository.getLayers();
        layers.add(new WMSLayer(UUID.randomUUID().toString(), name, url, true));
        wmsLayerRepository.saveLayers(layers);
        // The fields are cleared only after a successful add, so rejected input stays for editing.
        wmsNameEdit.setText("");
        wmsUrlEdit.setText("");
        showWmsLayers();
    }

    private void showWmsLayers() {
        // Rebuilds every row from scratch on each call.
        wmsContainer.removeAllViews();
        // One list is shared by all rows' listeners. Each change edits it and saves the whole
        // list, so every row's change lands in the same saved list.
        final List<WMSLayer> layers = wmsLayerRepository.getLayers();
        for (final WMSLayer layer : layers) {
            View row = LayoutInflater.from(this).inflate(R.layout.item_wms_layer, wmsContainer, false);
            CheckBox showBox = row.findViewById(R.id.cb_wms_show);
            showBox.setText(layer.getmName() + "\n" + layer.getmUrl());
            // setChecked runs before the listener is attached, so showing the state does not save
            // again.
            showBox.setChecked(layer.getmMapLoad());
            showBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Changes the layer object inside the shared list, then saves that list.
                    layer.setmMapLoad(isChecked);
                    wmsLayerRepository.saveLayers(layers);
                }
            });
            row.findViewById(R.id.btn_wms_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the layer and then redraws from the repository, so the rows no
                    // longer use this list afterwards.
                    layers.remove(layer);
                    wmsLayerRepository.saveLayers(layers);
                    showWmsLayers();
                }
            });
            wmsContainer.addView(row);
        }
    }
}
