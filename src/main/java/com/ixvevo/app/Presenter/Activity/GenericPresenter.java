/*
 * Gives any MBaseImpl view a typed presenter with only the base class's behaviour.
 */
package com.ixvevo.app.Presenter.Activity;

import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

public class GenericPresenter<T extends MBaseImpl> extends MBasePresenter<T> {

    public GenericPresenter(T iImpl) {
        super(iImpl);
    }
}
