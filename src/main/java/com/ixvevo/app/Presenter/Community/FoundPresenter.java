package com.ixvevo.app.Presenter.Community;

import com.ixvevo.app.UI.AI.presenter.ArticlePresenter;
import com.ixvevo.app.Utils.Base.MBaseImpl;

/**
 * Presenter of the 'Found' (discover) tab: it lists the recommended articles through
 * {@link ArticlePresenter#getRecommendArticles}; its other requests are those of MBasePresenter.
 */
public class FoundPresenter<T extends MBaseImpl> extends ArticlePresenter<T> {

    /**
     * Adds nothing of its own; all requests come from ArticlePresenter and MBasePresenter.
     */
    public FoundPresenter(T impl) {
        super(impl);
    }
}
