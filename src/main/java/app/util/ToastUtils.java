package app.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.example.cugxy.vegetationresearch2.base.MyApplication;

/**
 * Toasts without a Context, callable from any thread: the toast is shown on the main looper with
 * the application context. The typed forms (info, success, warning, error) and their show* names
 * all show a plain toast with the text; errors and warnings stay up longer.
 */
public class ToastUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Toast toast;

    private ToastUtils() {
    }

    public static void show(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(@StringRes int resId) {
        toast(MyApplication.getAppContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showMessage(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showNotice(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showTip(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void info(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showInfo(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void success(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void warning(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    public static void showWarning(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    public static void error(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    public static void showError(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    /**
     * Replaces the toast on screen, if any, with this one.
     */
    private static void toast(final CharSequence msg, final int duration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    toast(msg, duration);
                }
            });
            return;
        }
        if (toast != null) toast.cancel();
        toast = Toast.makeText(MyApplication.getAppContext(), msg, duration);
        toast.show();
    }
}
