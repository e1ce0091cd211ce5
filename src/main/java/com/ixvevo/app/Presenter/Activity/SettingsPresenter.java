/*
 * Adds nothing to the base presenter; it only forwards impl to MBasePresenter.
 */
package com.ixvevo.app.Presenter.Activity;

import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

public class SettingsPresenter<T extends MBaseImpl> extends MBasePresenter {

    public SettingsPresenter(T impl) {
        super(impl);
    }

}
