package com.ixvevo.app.Presenter.Activity.callback;

import com.android.commonbase.Utils.Other.ClickEvents;

import java.util.List;

/**
 * Paged loading of a favourites list and removal of the items whose ids are given.
 */
public interface PointListCallback {
    void onSizeResult(int page, int size, ClickEvents.FinishCallback callback);

    /**
     * dataList holds the ids of the items to remove, not the items themselves.
     */
    void onListResult(List<String> dataList, ClickEvents.FinishCallback callback);
}
