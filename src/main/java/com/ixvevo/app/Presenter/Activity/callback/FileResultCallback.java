package com.ixvevo.app.Presenter.Activity.callback;

import com.android.commonbase.Utils.Other.ClickEvents;

/**
 * Loads one item by id and reports it through the callback.
 */
public interface FileResultCallback {
    /**
     * The item, or a failure, arrives later through callback, not as a return value.
     */
    void onFileResult(String id, ClickEvents.FinishCallback callback);
}
