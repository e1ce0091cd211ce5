package com.android.commonbase.Utils.Utils;

import android.view.View;
import android.widget.EditText;

/**
 * {@link EditTextWatcher} with a text listener.
 */
public class ClearEditHelper extends EditTextWatcher {
    private OnTextChangeListener onTextChangeListener;

    public interface OnTextChangeListener {
        void onTextChanged(String text);
    }

    public ClearEditHelper(EditText editText, View clearView) {
        super(editText, clearView);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        onTextChangeListener = listener;
    }

    @Override
    protected void dispatchTextChanged(String text) {
        super.dispatchTextChanged(text);
        if (onTextChangeListener != null) {
            onTextChangeListener.onTextChanged(text);
        }
    }
}
