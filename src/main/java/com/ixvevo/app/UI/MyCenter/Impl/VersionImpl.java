/*
 * Shows a version-info screen listing the configured server, image and OTA URLs and several
 * version labels. Tapping the server URL row opens the server-setting screen. initView fills the
 * labels and registers the click, setListener and initData do nothing, and reload re-runs init().
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.commonbase.Utils.net.retrofit.UrlConfig;
import com.android.commonbase.Utils.Utils.ScreenUtil;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.AppServerSetActivity;
import com.ixvevo.app.UI.MyCenter.Contract.LoginView;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

public class VersionImpl<T extends MBasePresenter> extends MBaseImpl<T> implements LoginView {

    public VersionImpl(Activity activity, Context context, boolean isSwip) {
        super(activity, context, isSwip);
    }

    public void reload() {
        init();
    }

    @Override
    public void initView() {

        mTitleType1.setTitle(getContext().getResources().getString(R.string.common_version));
        setText(R.id.serverUrlTv, UrlConfig.getServerUrl());
        setText(R.id.imageUrlTv, UrlConfig.getImageUrl());
        setText(R.id.otaUrlTv, UrlConfig.getOtaUrl());
        // This label shows a fixed literal, while the four labels below all show the same value
        // from ScreenUtil.getVersionName.
        setText(R.id.appVersionTv, "1.1.4");
        setText(R.id.versionInTv, ScreenUtil.getVersionName(getContext()));
        setText(R.id.versionOutTv, ScreenUtil.getVersionName(getContext()));
        setText(R.id.versionSitTv, ScreenUtil.getVersionName(getContext()));
        setText(R.id.versionDevTv, ScreenUtil.getVersionName(getContext()));

        // The click is registered in initView because setListener is empty here.
        setOnClick(R.id.serverUrlLayout, this);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // onClick does not check which view was tapped, so any view registered with this listener
        // opens AppServerSetActivity.
        startActivity(AppServerSetActivity.class);
    }

}
