package app.util;

public class StringUtil {

    /**
     * True when the text is neither null nor empty.
     */
    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
