/*
 * Builds, but does not show, a standard platform Toast with the given text and duration.
 */
package com.android.commonbase.Utils.Dialog.dialogs;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */

public class ToastUtil2 {

    public static Toast makeToast(Context context, CharSequence text, int duration) {
        Toast t = Toast.makeText(context, text, duration);
        t.setText(text);
        return t;
    }

}
