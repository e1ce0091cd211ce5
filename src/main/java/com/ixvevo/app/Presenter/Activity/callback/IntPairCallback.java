package com.ixvevo.app.Presenter.Activity.callback;

import com.android.commonbase.Utils.Other.ClickEvents;

/**
 * Paged loading: one page of the list, reported through the callback.
 */
public interface IntPairCallback {
    /**
     * page picks which slice of size items; the answer comes via callback.
     */
    void onSizeResult(int page, int size, ClickEvents.FinishCallback callback);
}
