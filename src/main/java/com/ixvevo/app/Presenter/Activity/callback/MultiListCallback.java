package com.ixvevo.app.Presenter.Activity.callback;

import com.android.commonbase.Utils.Other.ClickEvents;

import java.util.List;

/**
 * Batch removal of three kinds of favourites by id list.
 */
public interface MultiListCallback {
    /**
     * Each method takes the ids of one kind only; results come back through callback.
     */
    void removeDiy(List<String> list, ClickEvents.FinishCallback callback);

    void removeThemes(List<String> list, ClickEvents.FinishCallback callback);

    void removeVideos(List<String> list, ClickEvents.FinishCallback callback);
}
