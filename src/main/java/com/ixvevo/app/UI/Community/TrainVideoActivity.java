package com.ixvevo.app.UI.Community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Bean.WebBean.TrainVideoBean;
import com.ixvevo.app.Presenter.Community.CommunityDetailPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Community.Impl.TrainVideoImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class TrainVideoActivity extends BaseNormalActivity {
    private static BaseActivity.FinishCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_train_video;
    }

    @Override
    public void init() {
        mImpl = new TrainVideoImpl<>(this, this, false);
        mPresenter = new CommunityDetailPresenter<>(mImpl);
        TrainVideoBean blockBean= ((TrainVideoBean)getIntent().getExtras().getSerializable("trainVideoBean"));
        ((TrainVideoImpl)mImpl).onResult(blockBean,callback);
    }

    public static void start(Context context, TrainVideoBean trainVideoBean, BaseActivity.FinishCallback callback){
        TrainVideoActivity.callback = callback;
        Intent intent = new Intent(context,TrainVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("trainVideoBean",trainVideoBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
