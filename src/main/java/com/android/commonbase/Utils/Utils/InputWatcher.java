package com.android.commonbase.Utils.Utils;

import android.widget.EditText;
import android.widget.ImageView;

/**
 * {@link EditTextHelper} whose focus callback is named for the focus change.
 */
public class InputWatcher extends EditTextHelper {

    public interface FocusChangeCallback {
        void onFocusChanged(String text, boolean hasFocus);
    }

    public InputWatcher(EditText editText, ImageView clearView) {
        super(editText, clearView);
    }

    /**
     * The method reference is bound at once, so a null callback throws NullPointerException here.
     */
    public void setFocusChangeCallback(FocusChangeCallback callback) {
        setInputCheckCallback(callback::onFocusChanged);
    }
}
