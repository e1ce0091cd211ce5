package com.ixvevo.app.UI.Community.callbacks;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Bean.WebBean.TrainVideoBean;

/**
 * Entry of the web training-video page: the host hands it the video and the listener told when the page finishes.
 */
public interface TrainVideoCallback {
    /**
     * Hands over the training video and the listener for the page's end.
     */
    void onResult(TrainVideoBean video, BaseActivity.FinishCallback listener);
}
