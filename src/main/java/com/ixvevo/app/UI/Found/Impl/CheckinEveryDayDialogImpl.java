/*
 * A screen built on MBaseImpl whose view setup, listener setup, data loading and click handling
 * all do nothing, so its behavior comes from the base class alone; @Keep stops code shrinking from
 * removing or renaming it.
 */
package com.ixvevo.app.UI.Found.Impl;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.view.View;

import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

@Keep
public class CheckinEveryDayDialogImpl<T extends MBasePresenter> extends MBaseImpl<T> {

    /**
     * Hands the activity, context and full-screen flag to the base class unchanged.
     */
    public CheckinEveryDayDialogImpl(Activity activityRef, Context baseContext, boolean isFullScreenContent) {
        super(activityRef, baseContext, isFullScreenContent);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
