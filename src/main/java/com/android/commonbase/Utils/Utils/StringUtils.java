package com.android.commonbase.Utils.Utils;

/**
 * Same string helpers as {@link StringUtil}, under the name some callers use.
 */
public class StringUtils extends StringUtil {
}
