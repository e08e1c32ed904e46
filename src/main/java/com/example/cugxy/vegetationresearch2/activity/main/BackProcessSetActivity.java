package com.example.cugxy.vegetationresearch2.activity.main;

import android.os.Bundle;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;

/**
 * Explains how to keep the app recording in the background. For now only the screen with its title.
 */
public class BackProcessSetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank_title);
        setTitle(getString(R.string.title_back_process));
    }
}
