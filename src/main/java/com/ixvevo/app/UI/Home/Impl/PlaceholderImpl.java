/*
 * Supplies an MBaseImpl with no view setup, data loading, listeners or click handling; it only
 * passes the activity as both constructor arguments and turns the toolbar off.
 */
package com.ixvevo.app.UI.Home.Impl;

import android.app.Activity;
import android.view.View;

import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

public class PlaceholderImpl<T extends MBasePresenter> extends MBaseImpl<T> {

    public PlaceholderImpl(Activity act) {
        super(act, act, false);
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
    public void onClick(View view) {

    }
}
