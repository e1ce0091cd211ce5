/*
 * Hooks an activity and context into MBaseImpl with the close button flag set to true. Its view,
 * data, listener and click hooks all have empty bodies.
 */
package com.ixvevo.app.UI.Found.Impl;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.view.View;

import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

@Keep
public class UserDetailImpl<T extends MBasePresenter> extends MBaseImpl<T> {
    public UserDetailImpl(Activity activity, Context context) {
        super(activity, context, true);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
