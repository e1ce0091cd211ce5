package com.android.commonbase.Utils.Utils;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

/**
 * Smooth scroller that brings the target item to the top (or start) of the list.
 */
public class AdvertiseLinearSmoothScroller extends LinearSmoothScroller {

    public AdvertiseLinearSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        // Aligns the item's top with the list's top, whether it lies above or below.
        return SNAP_TO_START;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }

    /** Somewhat faster than the default 25 ms per inch, so long jumps stay short. */
    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // At 480 dpi this is 10/480 ≈ 0.021 ms per pixel, so 2000 px take about 42 ms.
        return 10f / displayMetrics.densityDpi;
    }
}
