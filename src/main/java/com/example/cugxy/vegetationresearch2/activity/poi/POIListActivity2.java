package com.example.cugxy.vegetationresearch2.activity.poi;

import android.os.Bundle;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;

/**
 * The user's points of interest. For now only the screen with its title.
 */
public class POIListActivity2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank_title);
        setTitle(getString(R.string.title_poi_list));
    }
}
