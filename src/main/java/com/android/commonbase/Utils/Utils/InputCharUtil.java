package com.android.commonbase.Utils.Utils;

/**
 * Character checks for text input: letters (any script), digits, white space and punctuation are
 * allowed; emoji and other symbols are not.
 */
public class InputCharUtil {

    protected InputCharUtil() {
    }

    public static boolean isValidChar(char c) {
        if (Character.isLetterOrDigit(c) || Character.isWhitespace(c)) {
            return true;
        }
        switch (Character.getType(c)) {
            case Character.CONNECTOR_PUNCTUATION:
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
                return true;
            default:
                return false;
        }
    }
}
