/*
 * Shows toasts through one shared Toast field and cancels the previous toast first, so only the
 * latest message stays on screen and rapid calls do not queue up.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Toast toast;

    public static void showLong(Context context, String info) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context, info, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showShort(Context context, String info) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
        toast.show();
    }
}
