package app.vege.survey.core.util;

import android.os.SystemClock;

/**
 * Drops a tap that follows the previous accepted one too closely, so a quick double tap does not
 * act twice.
 */
public class ClickUtils {
    private static final long MIN_CLICK_INTERVAL = 100;
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * True when the previous accepted tap was less than 100 ms ago; otherwise the tap is accepted
     * and its time kept. A negative gap (the clock restarted) is accepted.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long gap = now - lastClickTime;
        if (0 <= gap && gap < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
