package com.android.commonbase.Utils.Utils;

import android.widget.EditText;
import android.widget.ImageView;

/**
 * {@link EditTextWatcher} that reports text changes, and the text whenever the field gains or
 * loses the focus (to check the input when the user leaves the field).
 */
public class EditTextHelper extends EditTextWatcher {
    private InputCheckCallback inputCheckCallback;

    public interface TextChangeCallback {
        void onTextChanged(String text);
    }

    public interface InputCheckCallback {
        void onInputChecked(String text, boolean hasFocus);
    }

    public EditTextHelper(EditText editText, ImageView clearView) {
        super(editText, clearView);
    }

    public void setTextChangeCallback(TextChangeCallback callback) {
        // Goes into the base class's single slot and replaces any listener set there. A null
        // callback throws here.
        setOnTextChangeListener(callback::onTextChanged);
    }

    public void setInputCheckCallback(InputCheckCallback callback) {
        // Runs on every focus change, so a check on leaving the field must look for hasFocus
        // false.
        inputCheckCallback = callback;
    }

    @Override
    protected void dispatchFocusChanged(String text, boolean hasFocus) {
        if (inputCheckCallback != null) {
            inputCheckCallback.onInputChecked(text, hasFocus);
        }
    }
}
