package com.android.commonbase.Utils.Utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Set-up of account fields (phone number or e-mail): white space cannot be typed or pasted into
 * them. Filters already on the field (such as its length limit) are kept.
 */
public class EditTextUtils {

    protected EditTextUtils() {
    }

    public static void init(EditText editText) {
        if (editText == null) {
            return;
        }
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (Character.isWhitespace(c)) {
                        // The builder is made only at the first white space. The characters before
                        // it are copied at once.
                        if (kept == null) {
                            kept = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (kept != null) {
                        kept.append(c);
                    }
                }
                // Null keeps the input unchanged; otherwise the kept characters replace it.
                // Pasting "a b" gives "ab", and typing a space inserts nothing.
                return kept;
            }
        });
    }

    /** Same as {@link #init(EditText)}. */
    public static void setup(EditText editText) {
        init(editText);
    }

    /** Appends a filter to those the field already has. */
    static void addFilter(EditText editText, InputFilter filter) {
        InputFilter[] old = editText.getFilters();
        // The old filters stay first in the new array, so a length limit set earlier still
        // applies.
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
