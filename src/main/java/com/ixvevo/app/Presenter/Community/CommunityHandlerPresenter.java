package com.ixvevo.app.Presenter.Community;

import com.ixvevo.app.Presenter.Community.callback.CommunityHandler;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * Presenter of the community home web page; only the requests of MBasePresenter.
 */
public class CommunityHandlerPresenter<T extends MBaseImpl> extends MBasePresenter implements CommunityHandler {

    /**
     * Not abstract, so CommunityHandler's methods, if any, come from MBasePresenter.
     */
    public CommunityHandlerPresenter(T impl) {
        super(impl);
    }
}
