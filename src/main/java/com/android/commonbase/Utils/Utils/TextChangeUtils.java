package com.android.commonbase.Utils.Utils;

import android.widget.EditText;
import android.widget.ImageView;

/**
 * {@link EditTextWatcher} with a text listener.
 */
public class TextChangeUtils extends EditTextWatcher {
    private TextChangeListener textChangeListener;

    public interface TextChangeListener {
        void onTextChanged(String text);
    }

    public TextChangeUtils(EditText editText, ImageView clearButton) {
        super(editText, clearButton);
    }

    public void setTextChangeListener(TextChangeListener listener) {
        textChangeListener = listener;
    }

    @Override
    protected void dispatchTextChanged(String text) {
        super.dispatchTextChanged(text);
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(text);
        }
    }
}
