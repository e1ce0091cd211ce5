package com.ixvevo.app.Presenter.Activity.callback;

import com.android.commonbase.Utils.Other.ClickEvents;

/**
 * Paged loading filtered by a region/status code.
 */
public interface RegionResultCallback {
    /**
     * region narrows which items are paged; page and size pick the slice.
     */
    void onRegionResult(String region, int page, int size, ClickEvents.FinishCallback callback);
}
