/*
 * Declares a single method whose argument is itself a ClickEvents.Callback.
 */
package com.ixvevo.app.Presenter.Community.callback;

import com.android.commonbase.Utils.Other.ClickEvents;

/**
 * 回调接口
 */
public interface ResultHandler {
    void onResult(ClickEvents.Callback result);
}
