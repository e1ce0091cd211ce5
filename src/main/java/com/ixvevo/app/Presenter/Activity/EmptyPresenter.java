/*
 * Adds nothing to MBasePresenter beyond a constructor that hands the impl to it.
 */
package com.ixvevo.app.Presenter.Activity;

import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

public class EmptyPresenter<T extends MBaseImpl> extends MBasePresenter{

    public EmptyPresenter(T impl) {
        super(impl);
    }
}
