package com.ixvevo.app.Presenter.Community;

import com.ixvevo.app.Presenter.Community.callback.CommunityCallback;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * Presenter of the community training-video web page; only the requests of MBasePresenter.
 */
public class CommunityDetailPresenter<T extends MBaseImpl> extends MBasePresenter implements CommunityCallback {

    /**
     * Only passes impl up; CommunityCallback is met by what MBasePresenter already has.
     */
    public CommunityDetailPresenter(T impl) {
        super(impl);
    }
}
