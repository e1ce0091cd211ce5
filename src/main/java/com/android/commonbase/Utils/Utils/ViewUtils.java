package com.android.commonbase.Utils.Utils;

import android.widget.EditText;

/**
 * Fast-tap guard ({@link ClickUtils}) plus cursor helpers for input fields.
 */
public class ViewUtils extends ClickUtils {

    /** Puts the cursor at the end of the field's text; the focus is left where it is. */
    public static void focusEditText(EditText editText) {
        if (editText != null) {
            // The selection may run from 0 to length, so the length puts the cursor after the last
            // character.
            editText.setSelection(editText.getText().length());
        }
    }

    /** Puts the cursor at the end of the password field's text; the focus is left where it is. */
    public static void focusPasswordEdit(EditText passwordEdit) {
        focusEditText(passwordEdit);
    }
}
