package com.ixvevo.app.UI.Community;

import android.os.Bundle;

import com.ixvevo.app.Presenter.Community.ContributePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Community.Impl.ContributeImpl;
import com.ixvevo.app.Utils.Base.BaseCameraActivity;

public class UserContributeActivity extends BaseCameraActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_user_contribute;
    }

    @Override
    public void init() {
        mImpl = new ContributeImpl<>(this, this, false);
        mPresenter = new ContributePresenter<>(mImpl);
        mImpl.startInit(null,null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ((ContributeImpl)mImpl).reset();
    }
}
