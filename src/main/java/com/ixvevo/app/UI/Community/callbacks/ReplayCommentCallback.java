package com.ixvevo.app.UI.Community.callbacks;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Bean.WebBean.ReplayCommentBean;

/**
 * Entry of the web reply-thread page of one comment: the host hands it the id of the article (or movie)
 * the comment belongs to, the comment, and the listener told when the page finishes.
 */
public interface ReplayCommentCallback {
    /**
     * movieId names the article or movie, and comment is the one whose replies are shown.
     */
    void onResult(String movieId, ReplayCommentBean comment, BaseActivity.FinishCallback listener);
}
