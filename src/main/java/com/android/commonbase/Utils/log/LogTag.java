package com.android.commonbase.Utils.log;

/**
 * Log tags passed as the second argument of {@link LogUtils#d(String, String)} and
 * {@link LogUtils#e(String, String)}.
 */
public class LogTag {
    /**
     * TAG is also the tag of logged exceptions. LogUtils prefixes every tag with the app tag, as
     * in "app-AppCamera".
     */
    public static final String TAG = "AppLog";
    public static final String DEFAULT = "AppDefault";
    public static final String CAMERA = "AppCamera";
    public static final String AI = "AppAI";
    public static final String CONTRIBUTE = "AppContribute";
}
