/*
 * Trimmed variant of BaseActivity with the same onCreate sequence, except that PermissionUtil and
 * LoadingDialog are constructed without being kept. Only phone-state and storage requests are
 * offered, using the same CookieBar-plus-MMKV-flag pattern and BaseActivity's request codes. The
 * MMKV flag keys match BaseActivity's, and both classes use the default store, so a flag written
 * by either one blocks the other's request. Touch dispatch drops fast repeat ACTION_DOWN events,
 * and onTouchEvent hides the keyboard for touches that no view consumed.
 */
package com.example.cugxy.vegetationresearch2.base;

import android.Manifest.permission;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.example.cugxy.vegetationresearch2.widget.dialog.LoadingDialog;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xui.widget.popupwindow.bar.CookieBar;

import app.util.LanguageUtils;
import app.util.PermissionUtil;
import app.util.StatusBarUtils;

/**
 * @describe 基类，常用方法的封装与实现
 */
public class BasePermissionActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private final String logTag = getClass().getSimpleName();
    protected CookieBar permissionBar;//权限使用说明提示条
    protected MMKV mmkv;//mmkv轻量级持久型数据保存工具
    private boolean requestAll = false;//用于请求全部权限的标记
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag,"onCreate: ");
        mmkv = MMKV.defaultMMKV();
        // The results are discarded, unlike in BaseActivity, which stores them in fields.
        new PermissionUtil(this);
        new LoadingDialog(this);
        ActivityCollector.getInstance().addActivity(this);
        initStatusStyle();
        initLanguage();
    }
    protected void initStatusStyle(){
        StatusBarUtils.setStatusBarStyle(this, R.color.white, R.color.black);
    }
    //初始化语言，在本地持久性mmkv中获取，
    private void initLanguage(){
        String languageCode = this.mmkv.decodeString("language", "");
        Log.d(logTag, "initLanguage: " + languageCode);
        LanguageUtils.setLanguage(this, LanguageUtils.getDefaultLanguage(), languageCode);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(logTag,"onSaveInstanceState: ");
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(logTag,"onRestoreInstanceState: ");
        // The user is set on MyApplication only when User.read() returns true.
        User user = new User();
        if (!user.read()) return;
        ((MyApplication)getApplication()).setUser(user);
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        Log.d(logTag,"onRestoreInstanceState: ");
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
        ActivityCollector.getInstance().removeActivity(this);
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(logTag, "onRequestPermissionsResult: " + requestCode+"---");
        // The bar was shown with an unlimited duration, so it is always closed here; grantResults
        // are not inspected.
        if (permissionBar!=null) permissionBar.dismiss();
        switch (requestCode){
            // These constants are the same ones the request methods pass, so the codes match.
            case BaseActivity.REQUEST_EXTERNAL_STORAGE_PERMISSION:
                break;
            case BaseActivity.REQUEST_LOCATION_PERMISSION:
                if (requestAll) checkPhoneStatePermission();
                break;
            case BaseActivity.REQUEST_PHONE_STATE_PERMISSION:
                if (requestAll) checkStoragePermission();
                break;
        }
    }
    protected void checkPhoneStatePermission() {
        // No current-grant test is made; only the API level and the stored flag decide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&&!mmkv.contains("REQUEST_PHONE_STATE")) {
            requestPhoneStatePermission();
        }

    }

    public boolean permissionAccept(String requestPermission) {
        return ContextCompat.checkSelfPermission(this, requestPermission) == PackageManager.PERMISSION_GRANTED;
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
        // The flag is written before the request, so a denial still prevents any later ask from
        // checkPhoneStatePermission.
        mmkv.encode("REQUEST_PHONE_STATE", "1");
        ActivityCompat.requestPermissions(this, new String[]{permission.READ_PHONE_STATE}, BaseActivity.REQUEST_PHONE_STATE_PERMISSION);

    }

    protected void checkStoragePermission() {
        // Only the read permission is tested, although both read and write are requested.
        if (permissionAccept(permission.READ_EXTERNAL_STORAGE))
            Log.d(logTag, "checkLocationPermission: 已获取权限：" + permission.READ_EXTERNAL_STORAGE);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&&!mmkv.contains("REQUEST_STORAGE_STATE")) {
            requestExternalStoragePermission();
        }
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

        // The flag is stored before the system dialog, so checkStoragePermission will not ask
        // again.
        mmkv.encode("REQUEST_STORAGE_STATE", "1");
        ActivityCompat.requestPermissions(this, new String[]{
                permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE}, BaseActivity.REQUEST_EXTERNAL_STORAGE_PERMISSION);
    }
    /**
     * 防止双击过快
     */
    private long lastClickTime = System.currentTimeMillis();

    private boolean isFastDoubleClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long time = currentTimeMillis - this.lastClickTime;
        // Example: an ACTION_DOWN 60 ms after the last accepted one is dropped and lastClickTime
        // stays unchanged; one 120 ms later passes and resets it.
        if (0 <= time && time <= 100) {
            return true;
        }
        this.lastClickTime = currentTimeMillis;
        return false;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Unlike BaseActivity, this dispatch does not hide the keyboard on outside taps.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 防止过快点击
            if (isFastDoubleClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * 点击空白使虚拟键盘隐藏
     */

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            //收起键盘
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Returns the hide result rather than super's whenever a view has focus.
            return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            return super.onTouchEvent(event);
        }
    }

}
