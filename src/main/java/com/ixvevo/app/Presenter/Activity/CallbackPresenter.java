/*
 * Presenter built on a BaseView that implements FileCallback; its onFileSelected takes no action
 * with the path it receives.
 */
package com.ixvevo.app.Presenter.Activity;

import com.android.commonbase.MvpBase.UIBase.BaseView;
import com.ixvevo.app.Presenter.Activity.contract.FileCallback;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

public class CallbackPresenter<T extends MBaseImpl> extends MBasePresenter implements FileCallback {

    public CallbackPresenter(BaseView view) {
        super(view);
    }

    @Override
    public void onFileSelected(String path) {

    }
}
