package com.android.commonbase.Utils.log;

/**
 * Same logger as {@link LogUtils}, under the name some callers use.
 */
public class LogUtil extends LogUtils {
}
