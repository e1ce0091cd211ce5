package com.android.commonbase.Utils.SnackBar;

import android.content.Context;
import android.content.res.Resources;

/**
 * Status bar metrics.
 */
public class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * Height of the system status bar in pixels (0 if the system does not say).
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looked up by name among the platform's resources; getIdentifier returns 0 when it is not
        // found.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
