/*
 * Signs in with an account and password. login checks the fields, disables the button and sends
 * them through ApiClient.login. A reply with status 1 becomes a User carrying the typed password,
 * which is saved, set as the app's current user and recorded under the MMKV key LOGIN_TYPE before
 * the page closes. Each reply path enables the button again first, so a failed attempt can be
 * retried.
 */
package com.example.cugxy.vegetationresearch2.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.ApiClient;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.LoginType;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 登录：账号、密码登录，保存用户（User.save）与登录方式（MMKV LOGIN_TYPE），会话由服务器的 cookie 保持
 */
public class LoginActivity extends BaseActivity {

    private EditText accountEdit;
    private EditText passwordEdit;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(getString(R.string.title_login));
        accountEdit = findViewById(R.id.et_login_account);
        passwordEdit = findViewById(R.id.et_login_password);
        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(v -> login());
        findViewById(R.id.btn_toolbar_back).setOnClickListener(v -> finish());
    }

    private void login() {
        // The account is trimmed, but the password is taken as typed, spaces included.
        String account = accountEdit.getText().toString().trim();
        // User.read() restores a user only with a stored password, so both are required.
        final String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtil.showShort(this, getString(R.string.login_input_empty));
            return;
        }
        loginButton.setEnabled(false);
        ApiClient.login(this, account, password, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Enabled before parsing, so even a malformed reply leaves the button usable.
                loginButton.setEnabled(true);
                try {
                    if (response.getInt("status") == 1) {
                        User user = new User();
                        user.fromJSON(response.getJSONObject("data"));
                        // Runs after fromJSON, so the typed password replaces any password value
                        // that fromJSON set from the reply's data.
                        user.setmPassword(password);
                        user.save();
                        MyApplication.getInstance().setUser(user);
                        // Stored as the enum constant's string, so any reader of LOGIN_TYPE must
                        // compare against LoginType.LT_Account.toString().
                        mmkv.encode("LOGIN_TYPE", LoginType.LT_Account.toString());
                        // The application context is used because finish() follows at once, and
                        // the message must outlive this closing activity.
                        ToastUtil.showShort(MyApplication.getContext(), getString(R.string.login_success));
                        finish();
                    } else {
                        // A refused login shows the server's msg and keeps the page open with the
                        // fields as typed.
                        ToastUtil.showShort(MyApplication.getContext(), response.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(MyApplication.getContext(), getString(R.string.common_net_err));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The async-http library calls this overload for a failure with a JSON body and
                // the next one for a non-JSON body; both just enable the button and show the
                // network error.
                loginButton.setEnabled(true);
                ToastUtil.showShort(MyApplication.getContext(), getString(R.string.common_net_err));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loginButton.setEnabled(true);
                ToastUtil.showShort(MyApplication.getContext(), getString(R.string.common_net_err));
            }
        });
    }
}
