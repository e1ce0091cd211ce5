package com.ixvevo.app.Presenter.Activity;

import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * Placeholder presenter with no requests of its own.
 */
public class PlaceholderPresenter<T extends MBaseImpl> extends MBasePresenter {
    public PlaceholderPresenter(T impl) {
        super(impl);
    }
}
