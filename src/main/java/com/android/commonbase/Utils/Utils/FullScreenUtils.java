package com.android.commonbase.Utils.Utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Full-screen switching of an activity window.
 */
public class FullScreenUtils {

    protected FullScreenUtils() {
    }

    /** Hides (true) or shows (false) the status bar of the activity's window. */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (activity == null) {
            return;
        }
        // The flag affects only this activity's window, and it stays until cleared. A null
        // activity does nothing.
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
