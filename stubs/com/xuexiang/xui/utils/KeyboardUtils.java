/*
 * Stand-in for XUI's KeyboardUtils (com.xuexiang.xui, hosted on JitPack only and not served here).
 * Called members only.
 */
package com.xuexiang.xui.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * True when the focused view is an EditText and the touch falls outside it, i.e. the keyboard
     * should be hidden.
     */
    public static boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        float x = event.getRawX();
        float y = event.getRawY();
        return !(x > left && x < left + v.getWidth() && y > top && y < top + v.getHeight());
    }
}
