package app.util;

import android.app.Activity;

/**
 * Holds the activity whose runtime permissions BaseActivity requests.
 */
public class PermissionUtil {

    private final Activity activity;

    public PermissionUtil(Activity activity) {
        this.activity = activity;
    }
}
