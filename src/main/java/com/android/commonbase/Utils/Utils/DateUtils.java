package com.android.commonbase.Utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting.
 */
public class DateUtils {

    protected DateUtils() {
    }

    /** Formats a time in milliseconds with a SimpleDateFormat pattern. */
    public static String formatDate(long millis, String pattern) {
        // A new formatter is made for each call because SimpleDateFormat is not thread-safe. Month
        // and day names follow the device locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Formats the current time with a SimpleDateFormat pattern. */
    public static String formatDate(String pattern) {
        return formatDate(System.currentTimeMillis(), pattern);
    }

    /** Formats a duration in seconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Examples: 65 gives "01:05" and 3725 gives "1:02:05". Hours are not padded, and negative
        // input counts as 0.
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            // Locale.US keeps the digits ASCII on every device.
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
