package com.android.commonbase.Utils.Utils;

/**
 * Same helpers as {@link ScreenUtil}, under the name some callers use.
 */
public class DisplayUtil extends ScreenUtil {
}
