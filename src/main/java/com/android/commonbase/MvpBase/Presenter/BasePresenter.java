package com.android.commonbase.MvpBase.Presenter;

import com.android.commonbase.MvpBase.UIBase.BaseImpl;
import com.android.commonbase.MvpBase.UIBase.BaseUI;

/**
 * Base MVP presenter: keeps the view it works for in mImpl, and hands itself to a BaseUI view as
 * that view's presenter.
 */
public class BasePresenter<T extends BaseImpl> {

    protected T mImpl;

    @SuppressWarnings("unchecked")
    public BasePresenter(T view) {
        mImpl = view;
        // Only BaseUI views get the presenter handed back. Other BaseImpl views are just kept in
        // mImpl.
        if (view instanceof BaseUI) {
            ((BaseUI) view).setPresenter(this);
        }
    }
}
