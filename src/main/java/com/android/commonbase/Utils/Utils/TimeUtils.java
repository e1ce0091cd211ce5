package com.android.commonbase.Utils.Utils;

/**
 * Time formatting of {@link DateUtils}, under the name some callers use.
 */
public class TimeUtils extends DateUtils {

    /** Same as {@link DateUtils#formatDate(long, String)}. */
    public static String formatTime(long millis, String pattern) {
        // Pure rename; millis and pattern go to formatDate unchanged.
        return formatDate(millis, pattern);
    }
}
