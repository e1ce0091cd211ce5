package com.android.commonbase.Utils.Utils;

/**
 * Format checks of {@link ValidateUtils}, under the name some callers use.
 */
public class RegexUtils extends ValidateUtils {

    /** Same as {@link ValidateUtils#isPhoneNumber(String)}. */
    public static boolean isPhone(String text) {
        // Trims, then needs 6 to 15 digits; a leading "+" fails.
        return isPhoneNumber(text);
    }
}
