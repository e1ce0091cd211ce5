package com.ixvevo.app.Presenter.Activity;

import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * Presenter of the login screen (phone-code and password login); its requests, such as
 * requestPhoneCodeForLogin, are those of MBasePresenter. LoginActivity creates it as
 * {@link PlaceholderPresenter}.
 */
public class LoginPresenter<T extends MBaseImpl> extends MBasePresenter {
    /**
     * Only passes impl on; every request comes from MBasePresenter.
     */
    public LoginPresenter(T impl) {
        super(impl);
    }
}
