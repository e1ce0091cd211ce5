package com.android.commonbase.MvpBase.biz;

import com.android.commonbase.Utils.Other.ClickEvents;

/**
 * Base of the business layer; it reports its results to the presenter callback.
 */
public abstract class BaseBiz {

    /**
     * Null until assigned; this layer reports its results to it.
     */
    protected ClickEvents.PresenterCallback mPresenterCallBack;

    public abstract void setPresenterCallBack(ClickEvents.PresenterCallback callBack);
}
