/*
 * Sets up the app's process-wide services at start-up and holds the signed-in user for the other
 * screens. onCreate initialises storage, logging and the database, optionally redirects the server
 * address, and creates the HTTP client. It then restores a stored user or marks the app as not
 * logged in.
 */
package com.example.cugxy.vegetationresearch2.base;

import android.app.Application;
import android.content.Context;

import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.loopj.android.http.AsyncHttpClient;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xutil.XUtil;

import app.db.GreenDaoManager;
import app.util.HttpUtil;

/**
 * @describe 应用入口：初始化本地存储、数据库与网络请求
 */
public class MyApplication extends Application {

    /** Setting that points the app's server at another address, e.g. the replacement server on this machine. */
    public static final String SERVER_PROPERTY = "vegetation.server";

    private static MyApplication instance;
    private User user;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getContext and getAppContext work for anything the later setup calls.
        instance = this;
        MMKV.initialize(this);
        XUtil.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        GreenDaoManager.getInstance().setContext(this);
        // A non-empty system property replaces the server address before the HTTP client is set
        // up; an empty or absent one keeps the default.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            ApiClient.setBaseUrl(server);
        }
        HttpUtil.init(new AsyncHttpClient());
        User stored = new User();
        // When read returns false, user stays null and getCurrentUser returns null until setUser
        // is called.
        if (stored.read()) {
            user = stored;
        } else {
            // Nobody is logged in: the login gates compare LOGIN_TYPE with LT_NoLogin.
            MMKV.defaultMMKV().encode("LOGIN_TYPE", LoginType.LT_NoLogin.toString());
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Both context getters return the application context and throw NullPointerException if called
     * before onCreate has run.
     */
    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public User getCurrentUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
