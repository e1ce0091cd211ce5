package com.ixvevo.app.Utils.CommonUtil;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * Detects a display cut-out (notch), so screens can show their status-bar padding views.
 */
public class NotchScreenUtil {

    /**
     * True when the activity's window reports a display cut-out (API 28+); false otherwise or
     * when the window is not attached yet.
     */
    public static boolean hasNotchScreen(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false;
        try {
            View decor = activity.getWindow().getDecorView();
            // Root insets are null until the window is attached, so a call before that returns
            // false.
            WindowInsets insets = decor.getRootWindowInsets();
            if (insets == null) return false;
            DisplayCutout cutout = insets.getDisplayCutout();
            // An empty list of bounding rects means no cut-out.
            return cutout != null && !cutout.getBoundingRects().isEmpty();
        } catch (Exception e) {
            CommonUtil.saveException(e);
            return false;
        }
    }
}
