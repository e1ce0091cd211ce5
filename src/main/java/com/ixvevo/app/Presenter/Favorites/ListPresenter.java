/*
 * Declares a presenter that adds nothing to MBasePresenter beyond a constructor passing the view
 * implementation up.
 */
package com.ixvevo.app.Presenter.Favorites;

import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

public class   ListPresenter<T extends MBaseImpl> extends MBasePresenter {



    public ListPresenter(T mImpl) {
        super(mImpl);
    }

}
