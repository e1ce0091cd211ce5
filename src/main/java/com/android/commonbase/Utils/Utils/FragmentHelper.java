package com.android.commonbase.Utils.Utils;

/**
 * Same fragment switching as {@link FragmentUtils}, under the name some callers use.
 */
public class FragmentHelper extends FragmentUtils {
}
