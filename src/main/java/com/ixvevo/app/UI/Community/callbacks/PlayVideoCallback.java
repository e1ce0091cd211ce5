package com.ixvevo.app.UI.Community.callbacks;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Bean.WebBean.PlayVideoBean;

/**
 * Entry of the video play page: the host hands it the video and the listener told when the page finishes.
 */
public interface PlayVideoCallback {
    /**
     * Hands over the video to play and the listener for the page's end.
     */
    void onResult(PlayVideoBean video, BaseActivity.FinishCallback listener);
}
