package com.android.commonbase.Utils.Utils;

import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Full-screen helpers ({@link FullScreenUtils}) plus hiding of the system bars of a window.
 */
public class SystemUiUtils extends FullScreenUtils {

    /**
     * The LAYOUT_* flags keep the layout the same size with bars shown or hidden, so content does
     * not jump; with IMMERSIVE_STICKY a swipe shows the bars briefly without clearing these flags.
     */
    private static final int HIDE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /** Hides the status and navigation bars (immersive, a swipe shows them for a moment). */
    @SuppressWarnings("deprecation")
    public static void hideSystemUi(Context context, Window window) {
        // The context is not used; a null window does nothing.
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(HIDE_FLAGS);
        }
    }

    /** Shows the status and navigation bars again. */
    @SuppressWarnings("deprecation")
    public static void showSystemUi(Context context, Window window) {
        if (window != null) {
            // VISIBLE is 0 and clears every flag, the LAYOUT_* ones included, so content lays out
            // inside the bars again.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
