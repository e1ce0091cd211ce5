package com.ixvevo.app.Presenter.Activity;

import com.ixvevo.app.Presenter.contract.PresenterMarker;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * Only binds PresenterMarker to the base presenter. It adds no requests.
 */
public class CommentContractPresenter<T extends MBaseImpl> extends MBasePresenter implements PresenterMarker {
    public CommentContractPresenter(T impl) {
        super(impl);
    }
}
