package com.example.cugxy.vegetationresearch2.activity.login;

import android.os.Bundle;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;

/**
 * Confirms a scanned login (extra "uuid"). For now only the screen with its title.
 */
public class CaptureLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank_title);
        setTitle(getString(R.string.title_capture_login));
    }
}
