package com.android.commonbase.Utils.Utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Binds an input field to its clear button: the button shows while the field holds text and
 * empties the field when tapped. Text and focus changes are reported to the listeners of the
 * subclasses.
 */
public class EditTextWatcher {
    protected final EditText editText;
    protected final View clearView;
    private OnTextChangeListener onTextChangeListener;

    /** Receives the whole text after each change. */
    public interface OnTextChangeListener {
        void onTextChange(String content);
    }

    public EditTextWatcher(EditText editText, View clearView) {
        this.editText = editText;
        this.clearView = clearView;
        if (clearView != null) {
            clearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing goes through afterTextChanged, so the button hides and listeners
                    // get "".
                    EditTextWatcher.this.editText.setText("");
                }
            });
        }
        // editText must not be null; clearView may be.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                updateClearView(text);
                dispatchTextChanged(text);
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This replaces any focus listener set on the field before. One set later would
                // stop these reports.
                dispatchFocusChanged(EditTextWatcher.this.editText.getText().toString(), hasFocus);
            }
        });
        // Sets the button for text already in the field, since no change event fires for it.
        updateClearView(editText.getText().toString());
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        onTextChangeListener = listener;
    }

    private void updateClearView(String text) {
        if (clearView != null) {
            // INVISIBLE keeps the button's space, so the layout does not shift as text comes and
            // goes.
            clearView.setVisibility(text.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Called after each text change with the whole text. */
    protected void dispatchTextChanged(String text) {
        if (onTextChangeListener != null) {
            onTextChangeListener.onTextChange(text);
        }
    }

    /** Called when the field gains or loses the focus, with its text. */
    protected void dispatchFocusChanged(String text, boolean hasFocus) {
    }
}
