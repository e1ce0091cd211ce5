package com.ixvevo.app.UI.Found.Impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * View of the H5 pages (Html5Activity, CheckinActivity): the activities drive the web page and the
 * bridge; this gives them the dialogs, toasts and title bar of the app.
 */
public class Html5Impl<T extends MBasePresenter> extends MBaseImpl<T> {

    public Html5Impl(Activity activity, Context context) {
        super(activity, context, false);
    }

    /**
     * Clicks are handled by the H5 activities, so nothing happens here.
     */
    @Override
    public void onClick(View v) {
    }
}
