package com.android.commonbase.Utils.Ijkplayer.media;

import android.view.View;

/**
 * Controller bar of a video view.
 */
public interface IjkMediaController {

    void show();

    void hide();

    /**
     * Whether the bar is on screen at this moment.
     */
    boolean isShowing();

    /**
     * Shows view together with the controller until the controller hides.
     */
    void addTemporaryView(View view);
}
