package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Applies the language the user chose (a code such as "en" or "zh", stored in MMKV "language")
 * to a context's resources.
 */
public class LanguageUtils {

    /**
     * The device's own language, used when no code is stored.
     */
    public static Locale getDefaultLanguage() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /**
     * Sets the context's resource locale to the code ("en", "zh", "zh_CN" or "zh-CN"); an empty
     * code means defaultLocale.
     */
    public static void setLanguage(Context context, Locale defaultLocale, String code) {
        Locale locale = TextUtils.isEmpty(code) ? defaultLocale : toLocale(code);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static Locale toLocale(String code) {
        String[] parts = code.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }
}
