/*
 * Extends the base watcher's text dispatch with a list of listeners: each change first runs the
 * base handling, then calls every listener in the order added with the text and whether it is
 * empty. Simple listeners are wrapped so they share that one list.
 */
package com.android.commonbase.Utils.Utils;

import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link EditTextWatcher} with any number of text listeners, told the text and whether it is
 * empty, or only the text.
 */
public class TextClearWatcher extends EditTextWatcher {
    private final List<TextChangeListener> listeners = new ArrayList<>();

    public interface TextChangeListener {
        void onTextChanged(String text, boolean empty);
    }

    public interface SimpleTextChangeListener {
        void onTextChanged(String text);
    }

    public TextClearWatcher(EditText editText, ImageView clearButton) {
        super(editText, clearButton);
    }

    public void addListener(TextChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Wraps the one-argument listener so it ignores the empty flag; null is dropped, and a
     * listener added twice is called twice.
     */
    public void addListener(final SimpleTextChangeListener listener) {
        if (listener != null) {
            listeners.add(new TextChangeListener() {
                @Override
                public void onTextChanged(String text, boolean empty) {
                    listener.onTextChanged(text);
                }
            });
        }
    }

    @Override
    protected void dispatchTextChanged(String text) {
        super.dispatchTextChanged(text);
        for (TextChangeListener listener : listeners) {
            listener.onTextChanged(text, text.length() == 0);
        }
    }
}
