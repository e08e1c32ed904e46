package com.example.cugxy.vegetationresearch2.activity.maplayer;

import android.os.Bundle;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;

/**
 * Chooses the base map and layers (opened for result 102). For now only the screen with its title.
 */
public class MapLayerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank_title);
        setTitle(getString(R.string.title_map_layer));
    }
}
