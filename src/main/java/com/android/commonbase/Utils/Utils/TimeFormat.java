package com.android.commonbase.Utils.Utils;

/**
 * Time formatting of {@link DateUtils} for player positions.
 */
public class TimeFormat extends DateUtils {

    /** Formats a position or duration in milliseconds as "mm:ss" (or "h:mm:ss"). */
    public static String formatTime(int millis) {
        // Integer division drops the milliseconds: 61999 gives 61 seconds.
        return formatDuration(millis / 1000);
    }
}
