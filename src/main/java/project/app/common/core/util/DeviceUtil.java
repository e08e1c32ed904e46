/*
 * Reads the screen size class from the configuration.
 */
package project.app.common.core.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Device kind.
 */
public class DeviceUtil {

    /**
     * True on large and extra-large screens.
     */
    public static boolean isTablet(Context context) {
        // Size values rise from small to xlarge, so >= LARGE also matches xlarge.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
