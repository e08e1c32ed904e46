package com.example.cugxy.vegetationresearch2.activity.main;

import android.os.Bundle;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;

/**
 * Picks a position on the map (extras latitude, longitude, isLocalRecord; result 101). For now only the screen with its title.
 */
public class MapGPSActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank_title);
        setTitle(getString(R.string.title_map_gps));
    }
}
