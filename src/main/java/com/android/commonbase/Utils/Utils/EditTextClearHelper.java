/*
 * Adds one focus listener and one text listener to the clear-button binding. Each setter replaces
 * the previous listener, and null turns that report off.
 */
package com.android.commonbase.Utils.Utils;

import android.widget.EditText;
import android.widget.ImageView;

/**
 * {@link EditTextWatcher} with focus and text listeners.
 */
public class EditTextClearHelper extends EditTextWatcher {
    private OnFocusChangedListener onFocusChangedListener;
    private OnTextChangedListener onTextChangedListener;

    public interface OnFocusChangedListener {
        void onFocusChanged(String text, boolean hasFocus);
    }

    public interface OnTextChangedListener {
        void onTextChanged(String text);
    }

    public EditTextClearHelper(EditText editText, ImageView clearView) {
        super(editText, clearView);
    }

    public void setOnFocusChangedListener(OnFocusChangedListener listener) {
        onFocusChangedListener = listener;
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        onTextChangedListener = listener;
    }

    @Override
    protected void dispatchTextChanged(String text) {
        // Super runs first, so a listener set through setOnTextChangeListener still runs, and
        // before this one.
        super.dispatchTextChanged(text);
        if (onTextChangedListener != null) {
            onTextChangedListener.onTextChanged(text);
        }
    }

    @Override
    protected void dispatchFocusChanged(String text, boolean hasFocus) {
        if (onFocusChangedListener != null) {
            onFocusChangedListener.onFocusChanged(text, hasFocus);
        }
    }
}
