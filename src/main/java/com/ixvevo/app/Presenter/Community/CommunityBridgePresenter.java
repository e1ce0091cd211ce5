package com.ixvevo.app.Presenter.Community;

import com.ixvevo.app.Presenter.Community.callback.CommunityListener;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * Presenter of the community 'more videos' web page; only the requests of MBasePresenter.
 */
public class CommunityBridgePresenter<T extends MBaseImpl> extends MBasePresenter implements CommunityListener {

    /**
     * Not abstract, so CommunityListener's methods, if any, come from MBasePresenter.
     */
    public CommunityBridgePresenter(T impl) {
        super(impl);
    }
}
