package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * 注册界面 内容层 (RegistActivity): the account entry of {@link AccountEntryImpl}, whose host
 * hands over an ActivityCallback instead of a FinishCallback.
 */
public class RegistImpl<T extends MBasePresenter> extends AccountEntryImpl<T> {

    public RegistImpl(Activity activity) {
        super(activity);
    }

    /**
     * Keeps the callback (its onResult gets what a FinishCallback would get) and builds the screen.
     */
    public void setCallback(final BaseActivity.ActivityCallback callback) {
        // A null callback stays null instead of being wrapped.
        setCallback(callback == null ? null : new BaseActivity.FinishCallback() {
            @Override
            public void finish(Object result) {
                // Every finish result is forwarded unchanged to onResult.
                callback.onResult(result);
            }
        });
    }
}
