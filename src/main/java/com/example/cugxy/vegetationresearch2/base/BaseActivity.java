/*
 * Shared base for the app's screens. onCreate opens the default MMKV store, builds the permission
 * helper and loading dialog, registers the activity with ActivityCollector (undone in onDestroy),
 * then applies the status-bar style and the saved language. Each permission request shows a
 * CookieBar explanation that stays up until dismissed and writes an MMKV flag, so the check
 * methods ask for each group at most once while that flag stays stored. onRequestPermissionsResult
 * closes the bar and, when requestAllPermission started the chain, moves from location to phone
 * state to storage. Touch dispatch drops ACTION_DOWN events that come within 100 ms of the last
 * accepted one, and hides the soft keyboard on taps outside the focused view.
 */
package com.example.cugxy.vegetationresearch2.base;

import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.login.LoginActivity;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.example.cugxy.vegetationresearch2.widget.dialog.ConfirmDialog;
import com.example.cugxy.vegetationresearch2.widget.dialog.LoadingDialog;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xui.utils.KeyboardUtils;
import com.xuexiang.xui.widget.popupwindow.bar.CookieBar;

import app.util.LanguageUtils;
import app.util.PermissionUtil;
import app.util.StatusBarUtils;

/**
 * @describe 基类，常用方法的封装与实现
 */
public class BaseActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    protected final static String FRAGMENT_PERMISSION = "permission";
    /**
     * Request codes 1 to 4 go to requestPermissions and come back in onRequestPermissionsResult,
     * so they must stay distinct; BasePermissionActivity reuses the last three through these
     * constants.
     */
    protected final static int REQUEST_CAMERA_PERMISSION = 1;//拍摄照片、从相册选取图片等功能
    protected final static int REQUEST_EXTERNAL_STORAGE_PERMISSION = 2;//保存图片、缓存文件到手机存储等功能
    protected final static int REQUEST_LOCATION_PERMISSION = 3;//显示您所在位置信息
    protected final static int REQUEST_PHONE_STATE_PERMISSION = 4;//用于识别设备，进行推送和安全保证等功能
    /**
     * Built from the runtime subclass name, so log lines show the concrete screen rather than
     * BaseActivity.
     */
    private final String TAG = getClass().getSimpleName();
    protected PermissionUtil mPermissionUtil;//封装好的权限工具类
    protected CookieBar permissionBar;//权限使用说明提示条
    protected MMKV mmkv;//mmkv轻量级持久型数据保存工具
    /**
     * Only requestAllPermission sets this, and nothing here clears it, so afterwards every
     * location or phone-state result also continues the chain.
     */
    private boolean requestAll = false;//用于请求全部权限的标记
    protected LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"onCreate: ");
        // mmkv must be assigned before initLanguage and the permission checks, which all read it.
        mmkv = MMKV.defaultMMKV();
        mPermissionUtil = new PermissionUtil(this);
        loadingDialog = new LoadingDialog(this);
        ActivityCollector.getInstance().addActivity(this);
        initStatusStyle();
        initLanguage();
    }
    protected void initStatusStyle(){
        StatusBarUtils.setStatusBarStyle(this, R.color.white, R.color.black);
    }
    protected void showLoadingDialog(){
        loadingDialog.show();
    }
    protected void dismissLoadingDialog(){
        loadingDialog.dismiss();
    }
    //初始化语言，在本地持久性mmkv中获取，
    private void initLanguage(){
        // Falls back to "" when no "language" key is stored; the value is handed to
        // LanguageUtils.setLanguage together with LanguageUtils.getDefaultLanguage().
        String languageCode = this.mmkv.decodeString("language", "");
        Log.d(TAG, "initLanguage: " + languageCode);
        LanguageUtils.setLanguage(this, LanguageUtils.getDefaultLanguage(), languageCode);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG,"onSaveInstanceState: ");
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG,"onRestoreInstanceState: ");
        // After the activity is recreated, the user is reloaded with User.read(); only when that
        // returns true is it set on MyApplication, otherwise the application's user is left as it
        // was.
        User user = new User();
        if (!user.read()) return;
        ((MyApplication)getApplication()).setUser(user);
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        Log.d(TAG,"onRestoreInstanceState: ");
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Mirrors addActivity in onCreate so the collector does not keep hold of a finished
        // activity.
        ActivityCollector.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * reqStart, reqProgress and reqFailure do nothing here; subclasses override them for request
     * progress.
     */
    public void reqStart() {
    }

    public void reqProgress(long currentBytes, long contentLength) {
    }

    public void reqFailure() {
    }
    /**
     * 提示登录
     */
    protected void loginTips() {
        // Confirming opens LoginActivity through goLogin; cancelling does nothing here.
        ConfirmDialog hintDialog = new ConfirmDialog(this, new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                goLogin();
            }

            @Override
            public void cancel() {

            }
        });
        hintDialog.setTitleText(getString(R.string.dialog_hint));
        hintDialog.setMessageText(getString(R.string.need_login));
        hintDialog.show();
    }
    protected void goLogin(){
        startActivity(new Intent(this, LoginActivity.class));
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: " + requestCode+"---");
        // The bar was shown with an unlimited duration, so it is closed here whatever the outcome;
        // grantResults are not inspected.
        if (permissionBar!=null) permissionBar.dismiss();
        switch (requestCode){
            case REQUEST_CAMERA_PERMISSION:
                break;
            case REQUEST_EXTERNAL_STORAGE_PERMISSION:
                break;
            case REQUEST_LOCATION_PERMISSION:
                // Chain order: a location result leads to the phone-state check, a phone-state
                // result leads to the storage check, and a storage result ends it; camera is not
                // part of the chain.
                if (requestAll) checkPhoneStatePermission();
                break;
            case REQUEST_PHONE_STATE_PERMISSION:
                if (requestAll) checkStoragePermission();
                break;
        }
    }


    /**
     * 依次请求全部权限
     */
    protected void requestAllPermission() {
        // Only location is asked here; later steps start from onRequestPermissionsResult, so the
        // groups come one after another. If location is already granted or its flag is stored, no
        // request is made, no result arrives, and this chain checks nothing further.
        requestAll = true;
        checkLocationPermission();
    }

    protected void checkCameraPermission() {
        // A granted permission is only logged. Below API 23 nothing is requested, and once the
        // MMKV flag exists the request is never repeated, even after a denial.
        if (permissionAccept(permission.CAMERA))
            Log.d(TAG, "checkLocationPermission: 已获取权限：" + permission.CAMERA);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&&!mmkv.contains("REQUEST_CAMERA_STATE")) {
            requestCameraPermission();
        }
    }
    protected void checkLocationPermission() {
        if (permissionAccept(permission.ACCESS_FINE_LOCATION))
            Log.d(TAG, "checkLocationPermission: 已获取权限：" + permission.ACCESS_FINE_LOCATION);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&&!mmkv.contains("REQUEST_LOCATION_STATE")) {
            requestLocationPermission();
        }
    }

    /**
     * This check skips the current-grant test and depends only on the API level and the stored
     * flag.
     */
    protected void checkPhoneStatePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&&!mmkv.contains("REQUEST_PHONE_STATE")) {
            requestPhoneStatePermission();
        }

    }

    protected void checkStoragePermission() {
        // Only READ_EXTERNAL_STORAGE is tested, while the request asks for both read and write.
        if (permissionAccept(permission.READ_EXTERNAL_STORAGE))
            Log.d(TAG, "checkLocationPermission: 已获取权限：" + permission.READ_EXTERNAL_STORAGE);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&&!mmkv.contains("REQUEST_STORAGE_STATE")) {
            requestExternalStoragePermission();
        }
}

    public boolean permissionAccept(String requestPermission) {
        return ContextCompat.checkSelfPermission(this, requestPermission) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * 权限使用说明
     */
    protected void requestCameraPermission() {
        // Same pattern in all four request methods: the bar gets duration -1 and is kept in
        // permissionBar so the result callback can dismiss it; the flag is stored before the
        // system dialog appears, so even a denial blocks a second request from the check method.
        CookieBar.Builder builder = CookieBar.builder(this);
        builder.setTitle("设备权限使用说明");
        builder.setMessage("用于拍摄照片、从相册选取图片等功能");
        builder.setBackgroundColor(R.color.color_primary);
        builder.setTitleColor(R.color.black);
        builder.setMessageColor(R.color.black);
        builder.setDuration(-1L);
        permissionBar = builder.show();
        mmkv.encode("REQUEST_CAMERA_STATE", "1");
        ActivityCompat.requestPermissions(this, new String[]{permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
    }
    protected void requestLocationPermission(){
        CookieBar.Builder builder = CookieBar.builder(this);
        builder.setTitle("设备权限使用说明");
        builder.setMessage("用于显示您所在位置信息");
        builder.setBackgroundColor(R.color.color_primary);
        builder.setTitleColor(R.color.black);
        builder.setMessageColor(R.color.black);
        builder.setDuration(-1L);
        permissionBar = builder.show();
        mmkv.encode("REQUEST_LOCATION_STATE", "1");
        // Coarse and fine location are requested together under one code, but
        // checkLocationPermission tests only fine.
        ActivityCompat.requestPermissions(this, new String[]{permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
    }
    protected void requestExternalStoragePermission() {
        CookieBar.Builder builder = CookieBar.builder(this);
        builder.setTitle("设备权限使用说明");
        builder.setMessage("用于保存图片、缓存文件到手机存储等功能");
        builder.setBackgroundColor(R.color.color_primary);
        builder.setTitleColor(R.color.black);
        builder.setMessageColor(R.color.black);
        builder.setDuration(-1L);
        permissionBar = builder.show();

        mmkv.encode("REQUEST_STORAGE_STATE", "1");
        ActivityCompat.requestPermissions(this, new String[]{
                permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE_PERMISSION);
    }

    protected void requestPhoneStatePermission() {
        CookieBar.Builder builder = CookieBar.builder(this);
        builder.setTitle("设备权限使用说明");
        builder.setMessage("用于识别设备，进行推送和安全保证等功能");
        builder.setBackgroundColor(R.color.color_primary);
        builder.setTitleColor(R.color.black);
        builder.setMessageColor(R.color.black);
        builder.setDuration(-1L);
        permissionBar = builder.show();
        mmkv.encode("REQUEST_PHONE_STATE", "1");
        ActivityCompat.requestPermissions(this, new String[]{permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE_PERMISSION);

    }


    /**
     * 设置标题名称
     */
    protected void setTitle(String title) {
        // Only layouts that contain txt_topbar are affected; elsewhere the call does nothing, and
        // the view is cast to TextView.
        View txtTitle = findViewById(R.id.txt_topbar);
        if (txtTitle != null) {
            ((TextView) txtTitle).setText(title);
        }
    }
    public void showToast(int msg) {

    }
    /**
     * 隐藏键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token, meaning no focused view, skips hiding.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 点击空白处，隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 防止过快点击
            if (isFastDoubleClick()) {
                // Returning true marks the tap as consumed, so no view receives it.
                return true;
            }
            View v = getCurrentFocus();
            if (KeyboardUtils.isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 防止双击过快
     */
    private long lastClickTime = System.currentTimeMillis();

    private boolean isFastDoubleClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long time = currentTimeMillis - this.lastClickTime;
        // Example: last accepted at 1000 ms, tap at 1080 gives 80, which is rejected and leaves
        // lastClickTime at 1000; a tap at 1150 gives 150, which is accepted and sets lastClickTime
        // to 1150. A negative difference is accepted.
        if (0 <= time && time <= 100) {
            return true;
        }
        this.lastClickTime = currentTimeMillis;
        return false;
    }

    /**
     * 点击空白使虚拟键盘隐藏
     */

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only for touches that no view consumed; with a focused view it returns
        // hideSoftInputFromWindow's result instead of super's.
        if (getCurrentFocus() != null) {
            //收起键盘
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            return super.onTouchEvent(event);
        }
    }

}
