package com.ixvevo.app.Presenter.Activity;

import com.ixvevo.app.Presenter.Activity.callback.EmptyCallbackE;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * Uses the raw MBasePresenter, so mImpl is not typed as T here; it adds no behaviour beyond the
 * EmptyCallbackE contract.
 */
public class ContentPresenter<T extends MBaseImpl> extends MBasePresenter implements EmptyCallbackE {

    public ContentPresenter(T iImpl) {
        super(iImpl);
    }

}
