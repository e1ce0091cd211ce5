package com.ixvevo.app.Presenter.Activity;

import com.ixvevo.app.Utils.Base.MBaseImpl;

/**
 * Placeholder presenter with no requests of its own; LoginActivity uses it, so it is a
 * LoginPresenter (LoginImpl casts it to that).
 */
public class PlaceholderPresenter<T extends MBaseImpl> extends LoginPresenter<T> {
    public PlaceholderPresenter(T impl) {
        super(impl);
    }
}
