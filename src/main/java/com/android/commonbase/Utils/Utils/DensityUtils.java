package com.android.commonbase.Utils.Utils;

import android.content.Context;

/**
 * Screen helpers ({@link ScreenUtil}) plus dp conversion.
 */
public class DensityUtils extends ScreenUtil {

    /** Converts dp to pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 5.
        return (int) (dp * density + 0.5f);
    }
}
