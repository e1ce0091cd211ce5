/*
 * Hosts the my-share screen by pairing a MyShareImpl, given this activity as both activity and
 * context, with a CommentContractPresenter.
 */
package com.ixvevo.app.UI.MyCenter;

import android.os.Bundle;

import com.ixvevo.app.Presenter.Activity.CommentContractPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.MyShareImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class MyShareActivity extends BaseNormalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        mImpl = new MyShareImpl<>(this, this, true);
        mPresenter = new CommentContractPresenter<>(mImpl);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_share;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }
}
