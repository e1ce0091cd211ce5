package com.android.commonbase.Utils.Utils.animation;

import android.animation.ValueAnimator;

import com.android.commonbase.Utils.net.callback.SuccessCallback;

/**
 * Value animations that report their progress to a callback.
 */
public class ValueAnimUtils {

    protected ValueAnimUtils() {
    }

    /**
     * Starts an animation of a Float from 0 to 1; every frame's value goes to onUpdate.
     *
     * @param duration    length of one run in ms
     * @param startDelay  wait before the first run in ms
     * @param repeatCount extra runs after the first (ValueAnimator.INFINITE for endless)
     * @return the started animator, so the caller can cancel it
     */
    @SuppressWarnings("unchecked")
    public static ValueAnimator createAnimator(long duration, long startDelay, int repeatCount, final SuccessCallback onUpdate) {
        // Each frame's value is a boxed Float between 0 and 1.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        // 0 means a single run; 2 gives three runs.
        animator.setRepeatCount(repeatCount);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With a null callback the animation still runs, without updates.
                if (onUpdate != null) {
                    onUpdate.onSuccess(animation.getAnimatedValue());
                }
            }
        });
        // Started on the calling thread, which must have a Looper, normally the main thread.
        animator.start();
        return animator;
    }
}
