package com.ixvevo.app.UI.Community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Bean.WebBean.BlockBean;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Community.Impl.BlockDetailImpl;
import com.ixvevo.app.Presenter.Community.CommunityBasePresenter;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class BlockActivity extends BaseNormalActivity {
    private static BaseActivity.FinishCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_block;
    }

    @Override
    public void init() {
        mImpl = new BlockDetailImpl<>(this, this, false);
        mPresenter = new CommunityBasePresenter<>(mImpl);
        BlockBean blockBean= ((BlockBean)getIntent().getExtras().getSerializable("blockBean"));
        ((BlockDetailImpl)mImpl).onResult(blockBean,callback);
    }

    public static void start(Context context, BlockBean blockBean, BaseActivity.FinishCallback callback){
        BlockActivity.callback = callback;
        Intent intent = new Intent(context,BlockActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("blockBean",blockBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
