/*
 * Holds no requests; its constructor just hands the BaseView to MBasePresenter.
 */
package com.ixvevo.app.Presenter.Activity;

import com.android.commonbase.MvpBase.UIBase.BaseView;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

public class ViewPresenter<T extends MBaseImpl> extends MBasePresenter {
    public ViewPresenter(BaseView view) {
        super(view);
    }
}
