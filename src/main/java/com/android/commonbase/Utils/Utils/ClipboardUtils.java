/*
 * Copies text onto the system clipboard as a plain-text clip, using the system service reached
 * through the given activity.
 */
package com.android.commonbase.Utils.Utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the system clipboard.
 */
public class ClipboardUtils {

    protected ClipboardUtils() {
    }

    public static void copyText(String text, Activity activity) {
        // A null activity does nothing.
        if (activity == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // Null text is copied as an empty clip; the label "text" is the clip's description,
            // not its content.
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /** Same as {@link #copyText(String, Activity)}. */
    public static void copy(String text, Activity activity) {
        copyText(text, activity);
    }
}
