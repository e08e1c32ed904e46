/*
 * Formats and parses dates as text in several fixed patterns. Most static helpers build a new
 * SimpleDateFormat on each call, while two patterns live in shared static formatters. An instance
 * wraps one millisecond value and formats it on demand. formatRelative chains parseDateTime,
 * isToday and isYesterday to pick a short display form.
 */
package app.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    private long millis;
    private Date date;
    /**
     * hh is the 12-hour clock, so this pattern alone cannot tell morning from afternoon;
     * formatWithAmPm adds that marker.
     */
    private static SimpleDateFormat shortFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm");
    private static SimpleDateFormat chineseFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

    public DateUtil() {
        this(System.currentTimeMillis());
    }

    public DateUtil(long millis) {
        this.millis = millis;
    }

    public static String nowDateTime() {
        Date now = new Date(System.currentTimeMillis());
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
    }

    public static String nowCompact() {
        Date now = new Date(System.currentTimeMillis());
        return new SimpleDateFormat("yyyyMMddHHmmss").format(now);
    }

    public static String formatDateTime(Date datetime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(datetime);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatDate(Date datetime, String pattern) {
        try {
            return new SimpleDateFormat(pattern).format(datetime);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatUnixSeconds(long seconds) {
        String ret = null;
        try {
            // Seconds are multiplied by 1000 to get milliseconds, so 90 becomes 90000 ms; any
            // exception leaves the result null.
            ret = formatDateTime(new Date(seconds * 1000L));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /** A day as "yyyy-MM-dd" (the survey list's dates), or null for none. */
    public static String formatDay(Date day) {
        return day == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(day);
    }

    public String format(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // The Date is created once and then reset to the stored millis on each call.
        if (date == null) {
            date = new Date(millis);
        } else {
            date.setTime(millis);
        }
        return sdf.format(date);
    }

    public static String formatWithAmPm(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // The pattern has one space, between date and time, and it is replaced by a space plus the
        // morning or afternoon word; at 14:05 the hh field prints 02:05, preceded by the afternoon
        // marker.
        return shortFormat.format(calendar.getTime()).replace(" ", calendar.get(Calendar.AM_PM) == Calendar.AM ? " 上午" : " 下午");
    }

    public static String formatChinese(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return chineseFormat.format(calendar.getTime());
    }

    public static String formatChineseDate(Date date) {
        if (date == null) return "";
        return new SimpleDateFormat("yyyy年MM月dd").format(date);
    }

    public static String formatTime(Date date) {
        return new SimpleDateFormat("HH:mm").format(date);
    }

    public static Date parseDateTime(String source) {
        // With a ParsePosition this parse returns null instead of throwing when the text does not
        // match.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(source, new ParsePosition(0));
    }

    public static boolean isToday(Date date) {
        Date now = new Date();
        // Compares year, month and day of month, using the deprecated Date getters, against the
        // current local time.
        if (date.getYear() != now.getYear()) {
            return false;
        }

        if (date.getMonth() != now.getMonth()) {
            return false;
        }

        if (date.getDate() != now.getDate()) {
            return false;
        }

        return true;
    }

    public static boolean isYesterday(Date date) {
        // 与当前日期减一天比较，跨月、跨年也成立
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        // Comparing YEAR and DAY_OF_YEAR after the add makes the first day of a year match the
        // last day of the previous year.
        return target.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && target.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR);
    }

    public static String formatRelative(String txComeTime) {
        try {
            Date comeTime = parseDateTime(txComeTime);
            // Today shows only HH:mm, yesterday adds a prefix, and older times put the date in
            // front of the time.
            if (isToday(comeTime)) {
                return formatTime(comeTime);
            }
            if (isYesterday(comeTime)) {
                return "昨天 " + formatTime(comeTime);
            }
            return formatChineseDate(comeTime) + " " + formatTime(comeTime);
        } catch (Exception e) {
            // Unparseable input gives a null Date, isToday throws on it, and the exception ends
            // here, so the method returns null.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return format("yyyy-MM-dd HH:mm:ss");
    }
}
