package com.ixvevo.app.Presenter.Community;

import com.ixvevo.app.Presenter.Community.callback.CommunityCallback;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * Presenter of the community block web page; the page itself does the work, so it only has the
 * requests of MBasePresenter.
 */
public class CommunityBasePresenter<T extends MBaseImpl> extends MBasePresenter implements CommunityCallback {

    /**
     * Not abstract, so CommunityCallback's methods, if any, come from MBasePresenter.
     */
    public CommunityBasePresenter(T impl) {
        super(impl);
    }
}
