package com.ixvevo.app.UI.Community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Bean.WebBean.MoreVideoBean;
import com.ixvevo.app.Presenter.Community.CommunityBridgePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Community.Impl.MoreVideoImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class MoreVideoActivity extends BaseNormalActivity {
    private static BaseActivity.FinishCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_more_video;
    }

    @Override
    public void init() {
        mImpl = new MoreVideoImpl<>(this, this, false);
        mPresenter = new CommunityBridgePresenter<>(mImpl);
        MoreVideoBean moreVideoBean= ((MoreVideoBean)getIntent().getExtras().getSerializable("moreVideoBean"));
        ((MoreVideoImpl)mImpl).onResult(moreVideoBean,callback);
    }

    public static void start(Context context, MoreVideoBean moreVideoBean, BaseActivity.FinishCallback callback){
        MoreVideoActivity.callback = callback;
        Intent intent = new Intent(context,MoreVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("moreVideoBean",moreVideoBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
