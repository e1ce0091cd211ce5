package com.android.commonbase.MvpBase.UIBase;

/**
 * The view side of MVP as presenters see it (the type of BasePresenter.mImpl).
 */
public interface BaseImpl extends MvpView {
}
