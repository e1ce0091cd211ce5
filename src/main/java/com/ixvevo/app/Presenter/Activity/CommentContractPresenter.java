package com.ixvevo.app.Presenter.Activity;

import com.ixvevo.app.Presenter.Activity.callback.CommentCallback;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * Only binds CommentCallback to the base presenter. It adds no requests.
 */
public class CommentContractPresenter<T extends MBaseImpl> extends MBasePresenter implements CommentCallback {
    public CommentContractPresenter(T impl) {
        super(impl);
    }
}
