package com.ixvevo.app.Presenter.Activity;

import com.ixvevo.app.Utils.Base.MBaseImpl;

/**
 * Presenter of the registration screen (RegistActivity): the sign-up requests of
 * {@link SignUpPresenter} (verification code, register).
 */
public class RegistPresenter<T extends MBaseImpl> extends SignUpPresenter<T> {

    /**
     * Adds nothing to SignUpPresenter; the constructor only passes impl up.
     */
    public RegistPresenter(T impl) {
        super(impl);
    }
}
