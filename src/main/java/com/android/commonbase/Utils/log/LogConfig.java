package com.android.commonbase.Utils.log;

/**
 * Log tag used by a few screens; same role as {@link LogTag}.
 */
public class LogConfig {
    /**
     * This is the same string as LogTag.TAG; the value is set in LogTag.
     */
    public static final String TAG = LogTag.TAG;
}
