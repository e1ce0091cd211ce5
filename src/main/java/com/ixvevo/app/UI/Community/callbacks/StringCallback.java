package com.ixvevo.app.UI.Community.callbacks;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;

/**
 * Entry of the label choice page: the host hands it the chosen label's code and the listener told
 * when the page finishes.
 */
public interface StringCallback {
    /**
     * code is the chosen label's code; the listener hears when the page finishes.
     */
    void onResult(String code, BaseActivity.FinishCallback listener);
}
