/*
 * Renders HTML content for one item inside the web view inherited from CommunityWebImpl. loadBroad
 * stores the item id and re-runs init(), and initData then asks the presenter for that item's
 * content. When the response arrives, its content string is loaded into wv_community as UTF-8
 * HTML.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.commonbase.Utils.Other.ClickEvents.ResultCallback;
import com.ixvevo.app.Api.BroadDetail.BroadDetailRespone;
import com.ixvevo.app.Presenter.Activity.BroadDetailPresenter;
import com.ixvevo.app.UI.Community.CommunityWebImpl;
import com.ixvevo.app.UI.MyCenter.Contract.BroadDetailView;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;

public class BroadDetailImpl<T extends MBasePresenter> extends CommunityWebImpl<T> implements BroadDetailView {

    private String broadId;

    public BroadDetailImpl(Activity activity, Context context, boolean isSwip) {
        super(activity, context, isSwip);
    }

    @Override
    public void loadBroad(String broadId) {
        // The id must be stored before init() because initData reads broadId to build the
        // presenter request.
        this.broadId = broadId;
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
        // Base data loading runs first. The request then goes through mPresenter cast to
        // BroadDetailPresenter, so a presenter of any other type throws ClassCastException here.
        super.initData();
        ((BroadDetailPresenter)mPresenter).onFileResult(broadId, new ResultCallback() {
            @Override
            public void onFinishSuccess(final Object oInfo) {
                // A wrong result type, or a response whose getData() is null, raises an exception
                // that is recorded by saveException instead of escaping the callback.
                try {
                    BroadDetailRespone info = (BroadDetailRespone)oInfo;
                    if (info != null) {
                        // With a null base URL and null history URL, only the content string
                        // itself is rendered.
                        wv_community.loadDataWithBaseURL(null,
                                info.getData().getContent(), "text/html", "UTF-8", null);
                    }
                }
                catch (Exception ex) {
                    CommonUtil.saveException(ex);
                }
            }

            @Override
            public void onFinishFail(final Object oInfo) {

            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
