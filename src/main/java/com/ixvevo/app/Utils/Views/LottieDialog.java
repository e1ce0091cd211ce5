/*
 * A plain dialog whose only content is a ProgressBar; back presses and outside taps do not close
 * it, so the caller must dismiss it.
 */
package com.ixvevo.app.Utils.Views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * Loading dialog: a non-cancelable, transparent dialog with a running animation.
 */
public class LottieDialog extends Dialog {

    public LottieDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
        // getWindow() can return null, so the transparent background is set only when a window
        // exists.
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
