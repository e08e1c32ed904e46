/*
 * Stand-in for XUtil (com.xuexiang.xutil, hosted on JitPack only and not served here).
 * Called members only: holds the application context that the utilities read.
 */
package com.xuexiang.xutil;

import android.app.Application;
import android.content.Context;

public final class XUtil {

    private static Context context;

    private XUtil() {
    }

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("XUtil.init(Application) must be called first");
        }
        return context;
    }
}
