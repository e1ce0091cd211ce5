package com.android.commonbase.Utils.Utils;

/**
 * Date formatting of {@link DateUtils}, under the name some callers use.
 */
public class DateUtil extends DateUtils {

    /** Same as {@link DateUtils#formatDate(long, String)}. */
    public static String format(long millis, String pattern) {
        // Kept so that callers of this name format exactly as DateUtils does.
        return formatDate(millis, pattern);
    }
}
