/*
 * Stand-in for XUI's DensityUtils (com.xuexiang.xui, hosted on JitPack only and not served here).
 * Called members only.
 */
package com.xuexiang.xui.utils;

import android.content.Context;

public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
