package com.android.commonbase.Utils.Utils;

/**
 * Same helpers as {@link ScreenUtil}, under the name some callers use.
 */
public class ScreenUtils extends ScreenUtil {
}
