package com.android.commonbase.Utils.Utils;

/**
 * String helpers.
 */
public class StringUtil {

    protected StringUtil() {
    }

    /** Null or empty. */
    public static boolean isEmpty(String text) {
        // White space counts as content: " " is not empty.
        return text == null || text.length() == 0;
    }

    /**
     * Prepares raw text (for example an asset file) for a JSON parser: drops a leading byte-order
     * mark and surrounding white space; null gives "".
     */
    public static String toJsonText(String text) {
        if (text == null) {
            return "";
        }
        String result = text;
        // Only one leading U+FEFF is removed; it must go before trim, which does not strip it.
        if (result.length() > 0 && result.charAt(0) == '\uFEFF') {
            result = result.substring(1);
        }
        return result.trim();
    }
}
