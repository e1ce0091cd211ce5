/*
 * Shows the community web app's more-videos page for one MoreVideoBean. onResult stores the bean
 * and the finish callback, then calls init(). initData loads a page address built from the bean's
 * code, the session token and the language into the inherited web view.
 */
package com.ixvevo.app.UI.Community.Impl;

import android.app.Activity;
import android.content.Context;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Bean.WebBean.MoreVideoBean;
import com.ixvevo.app.UI.Community.CommunityWebImpl;
import com.ixvevo.app.UI.Community.callbacks.MoreVideoCallback;
import com.ixvevo.app.Utils.Base.MBasePresenter;

public class MoreVideoImpl<T extends MBasePresenter> extends CommunityWebImpl<T> implements MoreVideoCallback {
    private MoreVideoBean video;

    public MoreVideoImpl(Activity activity, Context context, boolean rootView) {
        super(activity, context, rootView);
    }

    @Override
    public void onResult(MoreVideoBean video, BaseActivity.FinishCallback listener) {
        this.video = video;
        mFinishListener = listener;
        init();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void initData() {
        super.initData();
        // Joined with & since the page address already carries the code parameter; video must be
        // set by onResult before initData runs.
        String url = "&accessToken=" + getToken() + "&lang=" + getLanguage();
        wv_community.loadUrl("https://dev-webapp.example/#/videoMore?code=" + video.getCode()
                + url);
    }
}
