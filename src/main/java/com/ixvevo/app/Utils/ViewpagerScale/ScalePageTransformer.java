package com.ixvevo.app.Utils.ViewpagerScale;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Carousel look: the centre page at full size, the side pages scaled down.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    /** Scale of a page one full position away from the centre. */
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // Beyond one position the scale stays at MIN_SCALE. For example, 0.5 gives 1 - 0.15 * 0.5
        // = 0.925, and 2 gives 0.85.
        float clamped = Math.max(-1f, Math.min(1f, position));
        float scale = 1f - (1f - MIN_SCALE) * Math.abs(clamped);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
