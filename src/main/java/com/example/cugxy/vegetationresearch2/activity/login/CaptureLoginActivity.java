/*
 * Confirms a login requested by a scanned code. The confirm button sends the "uuid" extra through
 * ApiClient.confirmScanLogin, and the JSON reply decides the text shown. The button is disabled
 * while the request runs and enabled again after any failure or refused answer, so the user can
 * retry. After success it is hidden instead.
 */
package com.example.cugxy.vegetationresearch2.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.ApiClient;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 扫码登录：确认后，服务器让扫出的二维码（extra "uuid"）以当前账号登录，并显示结果
 */
public class CaptureLoginActivity extends BaseActivity {

    private TextView infoText;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_login);
        setTitle(getString(R.string.title_capture_login));
        infoText = findViewById(R.id.tv_capture_login_info);
        confirmButton = findViewById(R.id.btn_capture_login_confirm);
        confirmButton.setOnClickListener(v -> confirmLogin());
        findViewById(R.id.btn_capture_login_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.btn_toolbar_back).setOnClickListener(v -> finish());
    }

    private void confirmLogin() {
        // Disabling first keeps a second tap from sending the same uuid again while the reply is
        // pending.
        confirmButton.setEnabled(false);
        ApiClient.confirmScanLogin(this, getIntent().getStringExtra("uuid"), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Status 1 means accepted. Any other status shows the reply's msg as it is. A
                    // reply that lacks status, or msg when refused, falls into the catch below.
                    if (response.getInt("status") == 1) {
                        infoText.setText(R.string.capture_login_done);
                        // The button is hidden rather than enabled again, so a finished login
                        // cannot be confirmed twice; only cancel and back remain.
                        confirmButton.setVisibility(View.GONE);
                    } else {
                        infoText.setText(response.getString("msg"));
                        confirmButton.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showFailure();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                showFailure();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showFailure();
            }
        });
    }

    /**
     * Shared by both transport failures and unparsable replies: shows the common network error and
     * enables the button so the user can try again.
     */
    private void showFailure() {
        infoText.setText(R.string.common_net_err);
        confirmButton.setEnabled(true);
    }
}
