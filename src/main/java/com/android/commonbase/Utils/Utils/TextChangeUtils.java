package com.android.commonbase.Utils.Utils;

import android.widget.EditText;
import android.widget.ImageView;

/**
 * {@link EditTextWatcher} whose text listener is named as its callers name it.
 */
public class TextChangeUtils extends EditTextWatcher {

    public interface TextChangeListener {
        void onTextChanged(String text);
    }

    public TextChangeUtils(EditText editText, ImageView clearButton) {
        super(editText, clearButton);
    }

    public void setTextChangeListener(TextChangeListener listener) {
        // The method reference is bound at once, so a null listener throws NullPointerException
        // here.
        setOnTextChangeListener(listener::onTextChanged);
    }
}
