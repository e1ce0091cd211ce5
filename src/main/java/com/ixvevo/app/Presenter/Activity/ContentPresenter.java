package com.ixvevo.app.Presenter.Activity;

import com.ixvevo.app.Presenter.contract.PresenterMarker;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * Uses the raw MBasePresenter, so mImpl is not typed as T here; it adds no behaviour beyond the
 * PresenterMarker contract.
 */
public class ContentPresenter<T extends MBaseImpl> extends MBasePresenter implements PresenterMarker {

    public ContentPresenter(T iImpl) {
        super(iImpl);
    }

}
