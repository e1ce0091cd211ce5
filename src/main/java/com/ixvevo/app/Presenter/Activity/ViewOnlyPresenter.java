/*
 * Adds no requests of its own; it only passes the BaseView to the MBasePresenter constructor.
 */
package com.ixvevo.app.Presenter.Activity;

import com.android.commonbase.MvpBase.UIBase.BaseView;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

public class ViewOnlyPresenter<T extends MBaseImpl> extends MBasePresenter {
    public ViewOnlyPresenter(BaseView view) {
        super(view);
    }
}
