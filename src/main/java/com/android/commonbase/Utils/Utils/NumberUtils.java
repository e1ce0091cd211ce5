package com.android.commonbase.Utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Lenient number parsing (0 for empty or malformed text) and formatting.
 */
public class NumberUtils {

    protected NumberUtils() {
    }

    public static int parseIntSafe(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // Surrounding spaces are allowed; "1.5" or an overflowing "3000000000" give 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float parseFloatSafe(String text) {
        if (text == null) {
            return 0f;
        }
        try {
            // parseFloat also accepts "NaN", "Infinity" and a trailing f or d, e.g. "2f" gives
            // 2.0.
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static double parseDoubleSafe(String text) {
        if (text == null) {
            return 0d;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /** Formats with exactly two decimals, e.g. 1.5 gives "1.50". */
    public static String formatTwoDecimals(double value) {
        // Locale.US keeps the dot as decimal separator whatever the device language.
        return String.format(Locale.US, "%.2f", value);
    }

    /** Formats with at most two decimals and no trailing zeros, e.g. 1.50 gives "1.5". */
    public static String formatUpToTwoDecimals(double value) {
        // new BigDecimal(double) keeps the exact binary value: 1.005 is stored as 1.00499... and
        // gives "1".
        BigDecimal rounded = new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        // stripTrailingZeros turns 100.00 into 1E+2 (scale -2); setScale(0) brings back "100".
        return rounded.scale() < 0 ? rounded.setScale(0).toPlainString() : rounded.toPlainString();
    }

    /** Pads a number to at least two digits, e.g. "3" gives "03"; other text is returned as is. */
    public static String padTwoDigits(String text) {
        if (text == null) {
            return "00";
        }
        String trimmed = text.trim();
        // Only a single digit is padded; "12", "" and "a" come back trimmed but unchanged.
        if (trimmed.length() == 1 && Character.isDigit(trimmed.charAt(0))) {
            return "0" + trimmed;
        }
        return trimmed;
    }
}
