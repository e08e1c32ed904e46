/*
 * Shows a web page whose address comes in the intent, inside a WebView; the toolbar back button
 * closes the screen.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;

/**
 * @describe 通知：显示服务器通知页（extra "url"）
 */
public class InformActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inform);
        setTitle(getString(R.string.title_inform));
        findViewById(R.id.btn_toolbar_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.wv_inform);
        // Links of the notice open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty one; either case
        // leaves the view blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
