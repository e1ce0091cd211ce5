/*
 * Lists the user's contributions through ContributeImpl and a ContentPresenter.
 */
package com.ixvevo.app.UI.MyCenter;

import android.os.Bundle;

import com.ixvevo.app.Presenter.Activity.ContentPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.ContributeImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

/**
 * 我的投稿
 *
 */
public class ContributeActivity extends BaseNormalActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        mImpl = new ContributeImpl<>(this,this, true);
        mPresenter = new ContentPresenter<>(mImpl);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_contribute;
    }

    /**
     * Because super is not called, nothing from the base class is written to outState either.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不保存fragment状态
    }

}
