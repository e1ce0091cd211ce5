package com.android.commonbase.Utils.Animation;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations of drop-down panels.
 */
public class AnimationUtil {

    /**
     * Duration in milliseconds, used by both animations.
     */
    private static final long DURATION = 200;

    private AnimationUtil() {
    }

    /**
     * Slides a view down from above its place into it.
     *
     * @param listener told of the animation events; may be null
     */
    public static TranslateAnimation createShowAnimation(Animation.AnimationListener listener) {
        // Y goes from -1 to 0 times the view's own height, so a panel of any height starts fully
        // above its place.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        animation.setAnimationListener(listener);
        return animation;
    }

    /**
     * Slides a view up out of its place.
     *
     * @param listener told of the animation events; may be null
     */
    public static TranslateAnimation createHideAnimation(Animation.AnimationListener listener) {
        // Ends one own height up; setFillAfter is not set, so the view draws at its place again
        // when the animation ends unless it is hidden.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        animation.setDuration(DURATION);
        animation.setAnimationListener(listener);
        return animation;
    }
}
