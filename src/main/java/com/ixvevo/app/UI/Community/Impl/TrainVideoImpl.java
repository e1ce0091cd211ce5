/*
 * Shows the community web app's training video page, titled from the TrainVideoBean handed to
 * onResult when that title is present, with the session token and language as query parameters.
 */
package com.ixvevo.app.UI.Community.Impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Bean.WebBean.TrainVideoBean;
import com.ixvevo.app.UI.Community.CommunityWebImpl;
import com.ixvevo.app.UI.Community.callbacks.TrainVideoCallback;
import com.ixvevo.app.Utils.Base.MBasePresenter;

public class TrainVideoImpl<T extends MBasePresenter> extends CommunityWebImpl<T> implements TrainVideoCallback {
    private TrainVideoBean video;

    public TrainVideoImpl(Activity activity, Context context, boolean rootView) {
        super(activity, context, rootView);
    }

    @Override
    public void onResult(TrainVideoBean video, BaseActivity.FinishCallback listener) {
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
        // A missing bean or an empty title keeps whatever title the base class set; the bean is
        // used only for this title, since the address takes no value from it.
        if (video != null && !TextUtils.isEmpty(video.getTitle())) {
            mTitleType1.setTitle(video.getTitle());
        }
        // Begins with ? because the page address has no parameter before the token.
        String url = "?accessToken=" + getToken() + "&lang=" + getLanguage();
        wv_community.loadUrl("https://dev-webapp.example/#/trainVideo" + url);
    }

    @Override
    public void onClick(View view) {

    }
}
