/*
 * Extends the clear-button binding so that each text change reaches every listener added here, in
 * the order they were added, after the base listener.
 */
package com.android.commonbase.Utils.Utils;

import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link EditTextWatcher} with any number of text listeners.
 */
public class ClearButtonHelper extends EditTextWatcher {
    private final List<OnTextChangedListener> listeners = new ArrayList<>();

    public interface OnTextChangedListener {
        void onTextChanged(String text);
    }

    public ClearButtonHelper(EditText editText, ImageView clearButton) {
        super(editText, clearButton);
    }

    public void addListener(OnTextChangedListener listener) {
        // Null is dropped here, so the dispatch loop needs no null check; a listener added twice
        // is called twice.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    protected void dispatchTextChanged(String text) {
        // Super runs first, so a listener set through setOnTextChangeListener is still called, and
        // before this list.
        super.dispatchTextChanged(text);
        for (OnTextChangedListener listener : listeners) {
            listener.onTextChanged(text);
        }
    }
}
