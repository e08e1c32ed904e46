package app.vegetation.client.core.util.route;

/**
 * Route time and length as text.
 */
public class RouteFormatUtil {

    /**
     * "2小时5分钟", "12分钟" or "40秒".
     */
    public static String formatDuration(int seconds) {
        if (seconds >= 3600) {
            return (seconds / 3600) + "小时" + ((seconds % 3600) / 60) + "分钟";
        }
        if (seconds >= 60) {
            return (seconds / 60) + "分钟";
        }
        return seconds + "秒";
    }

    /**
     * "850米", "3.2公里" or, from 10 km on, "25公里".
     */
    public static String formatDistance(int meters) {
        if (meters >= 10000) {
            return (meters / 1000) + "公里";
        }
        if (meters >= 1000) {
            return String.format(java.util.Locale.US, "%.1f公里", meters / 1000.0);
        }
        return meters + "米";
    }
}
