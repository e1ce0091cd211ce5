package com.android.commonbase.Utils.Utils;

/**
 * Guards against repeated taps: a tap that comes within the interval of the previous tap counts
 * as fast. Every check records the time of the current tap.
 */
public class ClickUtils {
    /** Default interval between two taps that are both handled. */
    public static final long DEFAULT_INTERVAL = 500L;

    /**
     * All callers share one time, so a tap on one button soon after a tap on another counts as
     * fast.
     */
    private static long lastClickTime;

    protected ClickUtils() {
    }

    /** True when this tap comes within {@link #DEFAULT_INTERVAL} ms of the previous one. */
    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    /** True when this tap comes within intervalMs of the previous one. */
    public static synchronized boolean isFastClick(long intervalMs) {
        long now = System.currentTimeMillis();
        // Fast taps update the time too. With 500 ms, taps at 0, 300 and 900 ms give false, true,
        // false. A clock set back gives a negative gap, which counts as fast.
        boolean fast = now - lastClickTime < intervalMs;
        lastClickTime = now;
        return fast;
    }

    /** Same as {@link #isFastClick(long)}. */
    public static boolean isFastClickWithin(long intervalMs) {
        return isFastClick(intervalMs);
    }

    /** True when this tap is the second of a quick double tap. */
    public static boolean isFastDoubleClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }
}
