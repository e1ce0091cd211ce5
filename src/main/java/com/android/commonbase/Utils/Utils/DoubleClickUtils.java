package com.android.commonbase.Utils.Utils;

/**
 * Same fast-tap guard as {@link ClickUtils}, under the name some callers use.
 */
public class DoubleClickUtils extends ClickUtils {
}
