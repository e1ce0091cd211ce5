package com.ixvevo.app.Presenter.Activity.callback;

import com.android.commonbase.Utils.Other.ClickEvents;

import java.util.List;

/**
 * Batch removal of three kinds of favourites by id list.
 */
public interface MultiListCallback {
    void onAcceptList(List<String> list, ClickEvents.FinishCallback callback);

    void onRejectList(List<String> list, ClickEvents.FinishCallback callback);

    void onSkipList(List<String> list, ClickEvents.FinishCallback callback);
}
