package com.android.commonbase.Utils.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Frame-by-frame animations from an array resource of drawables, played on an ImageView.
 */
public class AnimationHelper {
    private static AnimationHelper instance;

    private final Context context;

    private AnimationHelper(Context context) {
        // Only the application context is kept, so an Activity passed in is never held by the
        // singleton.
        this.context = context.getApplicationContext();
    }

    /** The helper of the context's application. */
    public static synchronized AnimationHelper getInstance(Context context) {
        // A different application context replaces the helper; otherwise the first one is reused.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AnimationHelper(context);
        }
        return instance;
    }

    /**
     * Prepares an animation of the drawables in arrayResId.
     *
     * @param fps         frames per second
     * @param repeatCount how many times the frames are played; 0 plays them until stopped
     * @param target      the view that shows the frames
     */
    public AnimationHandle createAnimation(int arrayResId, int fps, int repeatCount, ImageView target) {
        TypedArray array = context.getResources().obtainTypedArray(arrayResId);
        int[] frames = new int[array.length()];
        for (int i = 0; i < frames.length; i++) {
            // An entry that is not a resource gives 0.
            frames[i] = array.getResourceId(i, 0);
        }
        // Recycled once the ids are copied; the TypedArray must not be read after this.
        array.recycle();
        return new AnimationHandle(frames, fps, repeatCount, target);
    }

    /**
     * One frame animation; {@link #start()} plays it from the first frame, {@link #stop()} halts it.
     */
    public static class AnimationHandle {
        private final int[] frames;
        private final long frameDelay;
        private final int repeatCount;
        /**
         * Weak, so a running animation does not keep its view alive; a cleared view ends the loop.
         */
        private final WeakReference<ImageView> target;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private int index;
        private int played;
        private boolean running;

        private final Runnable nextFrame = new Runnable() {
            @Override
            public void run() {
                ImageView view = target.get();
                // Ends the loop when stopped, when the view is gone or with no frames; only
                // start() runs it again.
                if (!running || view == null || frames.length == 0) {
                    running = false;
                    return;
                }
                view.setImageResource(frames[index]);
                index++;
                if (index >= frames.length) {
                    index = 0;
                    played++;
                    // repeatCount counts full passes: 2 shows every frame twice, 0 or less loops
                    // until stop(). The last frame stays shown.
                    if (repeatCount > 0 && played >= repeatCount) {
                        running = false;
                        return;
                    }
                }
                handler.postDelayed(this, frameDelay);
            }
        };

        AnimationHandle(int[] frames, int fps, int repeatCount, ImageView target) {
            this.frames = frames;
            // fps 0 or less counts as 1; 24 fps gives 1000/24 = 41 ms per frame.
            this.frameDelay = 1000L / Math.max(1, fps);
            this.repeatCount = repeatCount;
            this.target = new WeakReference<>(target);
        }

        public void start() {
            // Removes the pending frame first, so two loops never run at once.
            stop();
            index = 0;
            played = 0;
            running = true;
            // The first frame is shown on a later main-loop pass, not inside start().
            handler.post(nextFrame);
        }

        public void stop() {
            running = false;
            handler.removeCallbacks(nextFrame);
        }
    }
}
