package com.ixvevo.app.Utils.CommonUtil;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager for grids placed inside a scroll view: with wrap_content it measures all rows
 * (auto-measure), so the grid takes its full height.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        // Turned on at construction, so a wrap_content grid counts every row from its first
        // measure.
        setAutoMeasureEnabled(true);
    }
}
