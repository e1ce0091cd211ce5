/*
 * Inflates pop_confirm, wires both buttons and hands the view to the base popup through
 * setPopWindow.
 */
package com.ixvevo.app.Utils.Views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvevo.app.R;
import com.ixvevo.app.Utils.Base.BasePopWindow;

/**
 * Bottom confirm (delete) sheet: the confirm button goes to the listener, cancel closes.
 */
public class ConfirmPopupWindow extends BasePopWindow {

    public ConfirmPopupWindow(Activity context, View.OnClickListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_confirm, null);
        // A confirm click does not dismiss the sheet here, so the caller's listener must close it
        // if it should go away.
        view.findViewById(R.id.confirmTv).setOnClickListener(listener);
        view.findViewById(R.id.cancelTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setPopWindow(view);
    }
}
