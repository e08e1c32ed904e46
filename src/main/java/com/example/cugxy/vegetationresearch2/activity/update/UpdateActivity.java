/*
 * Shows the installed and newest app versions and lets the user get the newer build. onCreate
 * reads the installed version name, displays it, then asks the server for the latest version. The
 * response handler fills in the latest version and shows or hides the update button. Tapping that
 * button hands a fixed download address to whatever app handles it, and the toolbar back button
 * closes the screen. A separate path checks the unknown-sources install permission and, when it is
 * granted, launches the package installer on an APK in the app's private files directory.
 */
package com.example.cugxy.vegetationresearch2.activity.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.ActivityCollector;
import com.example.cugxy.vegetationresearch2.base.ApiClient;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.util.ToastUtil;
import app.util.ToastUtils;
import app.vegetation.client.core.util.SystemUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateActivity extends BaseActivity {
    @BindView(R.id.update_curr_version)
    TextView updateCurrVersion;
    @BindView(R.id.update_latest_version)
    TextView updateLatestVersion;
    @BindView(R.id.update_go_update)
    Button updateGoUpdate;
    @BindView(R.id.progressBar_id)
    ProgressBar progressBarId;

    /**
     * Holds versionName from the package info; it is set in onCreate before checkUpdate runs.
     */
    private String currentVersion;

    public UpdateActivity() {
        //下载进度处理：进度到100时隐藏进度条并请求安装
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressBarId.setProgress(msg.arg1);
                progressBarId.setVisibility(View.VISIBLE);
                try {
                    if (msg.arg1 == 100) {
                        progressBarId.setVisibility(View.GONE);
                        requestInstallPermission();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        // Binding must come after setContentView so the layout's views exist, and before initView
        // and the text updates below, which touch bound fields.
        ButterKnife.bind(this);
        initView();

        currentVersion = ActivityCollector.getPackageInfo(MyApplication.getContext()).versionName;

        updateCurrVersion.setText(getString(R.string.recent_version) +
                currentVersion);

        checkUpdate();
    }

    private void initView() {
        setTitle(getString(R.string.user_checkupdate));

    }

    private void checkUpdate() {
        // Only a response with status 1 updates the screen; any other status, or a JSON parse
        // error, leaves the latest-version text and the button as laid out.
        ApiClient.checkVersion(MyApplication.getContext(), new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                // On network failure only a toast appears; the latest-version line and the button
                // stay unchanged.
                ToastUtil.showShort(MyApplication.getContext(), getString(R.string.common_net_err));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    Log.d("UpdateActivity", "checkUpdate : " + response.toString());
                    if (response.getInt("status") == 1) {
                        JSONObject dataObject = response.getJSONObject("data");
                        String latestVersion = dataObject.getString("version");
                        updateLatestVersion.setText(getString(R.string.latest_version) + latestVersion);

                        // When the server reports a newer version, the button gets the go-update
                        // text and is enabled; otherwise its text is changed but it is then hidden
                        // with INVISIBLE, so it still takes up its space.
                        if (SystemUtil.isNewerVersion(latestVersion)) {
                            updateGoUpdate.setText(getString(R.string.go_update));
                            updateGoUpdate.setEnabled(true);
                        } else {
                            updateGoUpdate.setText(getString(R.string.no_need_update));
                            updateGoUpdate.setVisibility(View.INVISIBLE);
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void installApk() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The APK is looked for under the internal files directory with the fixed name
            // vege.apk; this method only launches the installer and does not check that the file
            // exists.
            File downloadDir = getFilesDir();
            File file = new File(downloadDir, "vege.apk");
            Uri fileUri;
            // Up to API 23 a plain file URI is passed; later versions get a content URI from the
            // FileProvider registered under the package name plus ".fileprovider", with a read
            // grant so the installer can open it.
            if (Build.VERSION.SDK_INT <= 23) {
                fileUri = Uri.fromFile(file);
            } else {
                //兼容7以上
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            }
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            // NEW_TASK starts the installer in its own task; any exception along the way is only
            // printed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.btn_toolbar_back, R.id.update_go_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_toolbar_back:
                finish();
                break;
            // Opens the fixed download URL in a browser, instead of downloading inside the app.
            case R.id.update_go_update:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri apkUrl = Uri.parse("https://app.fieldwork.example/survey/vege.apk");
                intent.setData(apkUrl);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    private void requestInstallPermission() {

        // From API 26 an app needs its own permission to install unknown apps; without it a
        // warning toast is shown and that permission's settings page is opened, and the install is
        // not retried here afterwards.
        if (Build.VERSION.SDK_INT >= 26) {  //8.0.0=26
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (haveInstallPermission) {
                installApk();
            } else {
                //请求安装未知应用来源的权限
                ToastUtils.showWarning("请允许绿途安装未知应用");
                Intent intent1 = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
            }
        } else {
            // Below API 26 there is no per-app check, so the installer is launched directly.
            installApk();
        }
    }

}
