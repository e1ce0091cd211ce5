package com.ixvevo.app.Presenter.Activity;

import com.ixvevo.app.Presenter.contract.PresenterMarker;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * Presenter that only ties PresenterMarker to the base presenter. It adds no requests.
 */
public class ThemePresenter<T extends MBaseImpl> extends MBasePresenter implements PresenterMarker {
    public ThemePresenter(T impl) {
        super(impl);
    }
}
