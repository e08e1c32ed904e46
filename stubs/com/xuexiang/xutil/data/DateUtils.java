/*
 * Stand-in for XUtil's DateUtils (com.xuexiang.xutil, hosted on JitPack only and not served here).
 * Called members only.
 */
package com.xuexiang.xutil.data;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    /** "yyyy-MM-dd", one SimpleDateFormat per thread. */
    public static final ThreadLocal<DateFormat> yyyyMMdd =
            ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));

    private DateUtils() {
    }

    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }
}
