package com.android.commonbase.Utils.Utils;

import android.view.View;
import android.widget.EditText;

/**
 * {@link EditTextWatcher} whose text listener is named as its callers name it.
 */
public class ClearEditHelper extends EditTextWatcher {

    public interface OnTextChangeListener {
        void onTextChanged(String text);
    }

    public ClearEditHelper(EditText editText, View clearView) {
        super(editText, clearView);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        // Both listener types take a String, so the cast is what picks the base overload. A null
        // listener throws here.
        setOnTextChangeListener((EditTextWatcher.OnTextChangeListener) listener::onTextChanged);
    }
}
