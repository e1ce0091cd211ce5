package com.ixvevo.app.Presenter.Activity;

import com.ixvevo.app.Presenter.Activity.callback.ThemeCallback;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * Presenter that only ties ThemeCallback to the base presenter. It adds no requests.
 */
public class ThemePresenter<T extends MBaseImpl> extends MBasePresenter implements ThemeCallback {
    public ThemePresenter(T impl) {
        super(impl);
    }
}
