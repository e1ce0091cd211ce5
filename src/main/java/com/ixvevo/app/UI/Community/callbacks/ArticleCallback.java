package com.ixvevo.app.UI.Community.callbacks;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Bean.WebBean.ArticleBean;

/**
 * Entry of the web article (topic) detail page: the host hands it the article and the listener
 * told when the page finishes.
 */
public interface ArticleCallback {
    /**
     * Starts the page for this article; finishCallback is kept for when the page finishes.
     */
    void startInit(ArticleBean articleBean, BaseActivity.FinishCallback finishCallback);
}
