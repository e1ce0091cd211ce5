/*
 * Shows one block's page of the community web app. onResult stores the BlockBean and the finish
 * callback, then calls init(). initData builds a page address from the block id, the session token
 * and the language, and loads it into the inherited web view.
 */
package com.ixvevo.app.UI.Community.Impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Bean.WebBean.BlockBean;
import com.ixvevo.app.UI.Community.CommunityWebImpl;
import com.ixvevo.app.UI.Community.callbacks.BlockCallback;
import com.ixvevo.app.Utils.Base.MBasePresenter;

public class BlockDetailImpl<T extends MBasePresenter> extends CommunityWebImpl<T> implements BlockCallback {
    private BlockBean block;

    public BlockDetailImpl(Activity activity, Context context, boolean rootView) {
        super(activity, context, rootView);
    }

    @Override
    public void onResult(BlockBean block, BaseActivity.FinishCallback listener) {
        this.block = block;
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
        // The title bar keeps the base class's title when there is no block or its title is empty.
        if (block != null && !TextUtils.isEmpty(block.getTitle())) {
            mTitleType1.setTitle(block.getTitle());
        }
        // Starts with & rather than ? because the block address already opens its query with
        // blockId.
        String url = "&accessToken=" + getToken() + "&lang=" + getLanguage();
        wv_community.loadUrl("https://dev-webapp.example/#/block?blockId=" + block.getBlockId() + url);
    }

    @Override
    public void onClick(View view) {

    }
}
