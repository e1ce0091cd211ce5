package com.ixvevo.app.UI.Community.callbacks;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Bean.WebBean.MoreVideoBean;

/**
 * Entry of the web more-videos page: the host hands it the video group and the listener told when the page finishes.
 */
public interface MoreVideoCallback {
    /**
     * Hands over the video group to list and the listener for the page's end.
     */
    void onResult(MoreVideoBean video, BaseActivity.FinishCallback listener);
}
