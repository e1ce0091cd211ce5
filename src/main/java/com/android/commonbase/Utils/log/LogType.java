package com.android.commonbase.Utils.log;

/**
 * Log type tags passed to {@link LogUtil#e(String, String)}.
 */
public class LogType {
    /**
     * LogUtils prefixes it, so it appears as e.g. "app-AppSensor" in logcat.
     */
    public static final String SENSOR = "AppSensor";
}
