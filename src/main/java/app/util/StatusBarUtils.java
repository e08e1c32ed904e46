/*
 * Sets a window's status bar colour and icon shade in one call; the text colour's brightness, not
 * its hue, decides between dark and light icons.
 */
package app.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class StatusBarUtils {

    /**
     * Colours the status bar with bgColorRes and picks dark or light status bar icons, whichever
     * is nearer to textColorRes.
     */
    public static void setStatusBarStyle(Activity activity, @ColorRes int textColorRes, @ColorRes int bgColorRes) {
        Window window = activity.getWindow();
        // Clearing translucency and turning on system bar background drawing are both needed for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, bgColorRes));
        int textColor = ContextCompat.getColor(activity, textColorRes);
        // Weighted brightness from 0 to 1, alpha ignored: black text gives 0, white gives 1.0,
        // pure red gives 0.299 and so asks for dark icons.
        double luminance = (0.299 * Color.red(textColor) + 0.587 * Color.green(textColor) + 0.114 * Color.blue(textColor)) / 255;
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; the other visibility flags read above are kept.
        if (luminance < 0.5) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
