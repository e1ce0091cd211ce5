package com.ixvevo.app.Utils.Views;

import android.app.Activity;

/**
 * The AI try-on screen's name for {@link DiySavePopupWindow}: the same sheet and the same
 * {@code ICallback} (save / favorite / submitCommunity).
 */
public class AISavePopupWindow extends DiySavePopupWindow {

    /**
     * Adds no behaviour; all click handling comes from DiySavePopupWindow.
     */
    public AISavePopupWindow(Activity context, ICallback callback) {
        super(context, callback);
    }
}
