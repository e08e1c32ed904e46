package app.vegetation.client.core.util;

import android.os.SystemClock;

/**
 * Drops a second tap that follows the previous one too closely.
 */
public class FastClickUtil {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * True when the previous accepted tap was less than 500 ms ago; otherwise the tap is accepted
     * and its time kept.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A clock behind the kept time (a restarted clock) accepts the tap.
        if (now >= lastClickTime && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
