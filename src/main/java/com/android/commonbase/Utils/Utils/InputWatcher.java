package com.android.commonbase.Utils.Utils;

import android.widget.EditText;
import android.widget.ImageView;

/**
 * {@link EditTextWatcher} with focus and text callbacks.
 */
public class InputWatcher extends EditTextWatcher {
    private FocusChangeCallback focusChangeCallback;
    private TextChangeCallback textChangeCallback;

    public interface FocusChangeCallback {
        void onFocusChanged(String text, boolean hasFocus);
    }

    public interface TextChangeCallback {
        void onTextChanged(String text);
    }

    public InputWatcher(EditText editText, ImageView clearView) {
        super(editText, clearView);
    }

    public void setFocusChangeCallback(FocusChangeCallback callback) {
        focusChangeCallback = callback;
    }

    public void setTextChangeCallback(TextChangeCallback callback) {
        textChangeCallback = callback;
    }

    @Override
    protected void dispatchTextChanged(String text) {
        super.dispatchTextChanged(text);
        if (textChangeCallback != null) {
            textChangeCallback.onTextChanged(text);
        }
    }

    @Override
    protected void dispatchFocusChanged(String text, boolean hasFocus) {
        if (focusChangeCallback != null) {
            focusChangeCallback.onFocusChanged(text, hasFocus);
        }
    }
}
