package app.vegetation.client.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.example.cugxy.vegetationresearch2.base.MyApplication;

/**
 * Location service state and the installed version.
 */
public class SystemUtil {
    private static LocationManager locationManager;

    public static void initLocationService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Whether the GPS provider is switched on in the system settings.
     */
    public static boolean isGpsEnabled(Context context) {
        if (locationManager == null) {
            initLocationService(context);
        }
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The installed versionName, or "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * True when the server's dotted version is above the installed one, compared number by
     * number: "1.2.10" is newer than "1.2.9", "1.2" equals "1.2.0". Non-digits in a part are
     * ignored.
     */
    public static boolean isNewerVersion(String serverVersion) {
        return compareVersions(serverVersion, getVersionName(MyApplication.getAppContext())) > 0;
    }

    public static int compareVersions(String v1, String v2) {
        String[] a = (v1 == null ? "" : v1.trim()).split("\\.");
        String[] b = (v2 == null ? "" : v2.trim()).split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            long x = i < a.length ? versionPart(a[i]) : 0;
            long y = i < b.length ? versionPart(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static long versionPart(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }
}
