package com.android.commonbase.Utils.Utils;

import java.util.regex.Pattern;

/**
 * Format checks for account input.
 */
public class ValidateUtils {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** A phone number without country code: 6 to 15 digits. */
    private static final Pattern PHONE = Pattern.compile("^\\d{6,15}$");
    /** An invitation code: 4 to 20 letters or digits. */
    private static final Pattern INVITE_CODE = Pattern.compile("^[A-Za-z0-9]{4,20}$");

    protected ValidateUtils() {
    }

    public static boolean isEmail(String text) {
        // The text is trimmed first, so surrounding spaces still pass; null gives false.
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }

    public static boolean isValidInviteCode(String text) {
        return text != null && INVITE_CODE.matcher(text.trim()).matches();
    }
}
