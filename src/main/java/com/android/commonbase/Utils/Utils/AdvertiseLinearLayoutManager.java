package com.android.commonbase.Utils.Utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for lists that jump to an item with {@link AdvertiseLinearSmoothScroller}.
 */
public class AdvertiseLinearLayoutManager extends LinearLayoutManager {

    /**
     * Adds nothing; the one-argument constructor gives a vertical, non-reversed list.
     */
    public AdvertiseLinearLayoutManager(Context context) {
        super(context);
    }
}
