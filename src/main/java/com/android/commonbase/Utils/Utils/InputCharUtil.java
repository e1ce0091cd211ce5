package com.android.commonbase.Utils.Utils;

/**
 * Character checks for text input: emoji and other pictographs, control and format characters,
 * private-use and unassigned code points are refused; letters of any script, digits, white space,
 * punctuation and the usual symbols are allowed.
 */
public class InputCharUtil {

    protected InputCharUtil() {
    }

    /**
     * Whitespace is checked first because tab, newline and carriage return are CONTROL characters
     * and would otherwise be refused.
     */
    public static boolean isValidChar(char c) {
        if (Character.isWhitespace(c)) {
            return true;
        }
        switch (Character.getType(c)) {
            case Character.OTHER_SYMBOL:
            // A char is one UTF-16 unit, so characters beyond the BMP, most emoji among them,
            // arrive as surrogates and are refused.
            case Character.SURROGATE:
            case Character.PRIVATE_USE:
            case Character.CONTROL:
            case Character.FORMAT:
            case Character.UNASSIGNED:
                return false;
            default:
                return true;
        }
    }
}
