/*
 * Both public checks go through activeNetwork, so a missing ConnectivityManager or no active
 * network counts as offline: isNetworkAvailable then gives false and getNetworkType gives
 * NETWORK_NONE.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the device (needs ACCESS_NETWORK_STATE).
 */
public class NetworkUtil {

    /**
     * These three values are the only results getNetworkType returns.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 0 when there is no connection, 1 on Wi-Fi, 2 on any other connection (mobile data).
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Only TYPE_WIFI is told apart; any other connected type (ethernet, Bluetooth, VPN) falls
        // through to NETWORK_MOBILE.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        return NETWORK_MOBILE;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager is treated like having no active network.
        if (manager == null) {
            return null;
        }
        return manager.getActiveNetworkInfo();
    }
}
