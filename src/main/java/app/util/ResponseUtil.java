package app.util;

public class ResponseUtil {

    /**
     * The JSON object in a server reply: the text from its first '{' to its last '}', which drops
     * a byte-order mark or other text around it. Without braces the trimmed text is returned.
     */
    public static String parse(String response) {
        if (response == null) return null;
        int start = response.indexOf('{');
        int end = response.lastIndexOf('}');
        if (start < 0 || end < start) return response.trim();
        return response.substring(start, end + 1);
    }
}
