package com.android.commonbase.Utils.Utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Input-character checks of {@link InputCharUtil}, plus a field set-up that applies them.
 */
public class InputUtils extends InputCharUtil {

    /** Same as {@link InputCharUtil#isValidChar(char)}. */
    public static boolean isValidInputChar(char c) {
        return isValidChar(c);
    }

    /** Adds a filter to the field that drops insertions holding characters that are not allowed. */
    public static void setupInput(EditText editText) {
        if (editText == null) {
            return;
        }
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the inserted range is checked, and one refused char drops the whole
                // insertion, so a paste holding an emoji adds nothing.
                for (int i = start; i < end; i++) {
                    if (!isValidInputChar(source.charAt(i))) {
                        return "";
                    }
                }
                // null keeps the source exactly as given, spans included.
                return null;
            }
        };
        EditTextUtils.addFilter(editText, filter);
    }
}
