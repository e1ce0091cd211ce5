package com.ixvevo.app.UI.Community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Bean.WebBean.PlayVideoBean;
import com.ixvevo.app.Presenter.Community.MovieTopicPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Community.Impl.PlayVideoImpl;
import com.ixvevo.app.Utils.Base.BaseCameraActivity;

public class PlayVideoActivity extends BaseCameraActivity {
    private static BaseActivity.FinishCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_play_video;
    }

    @Override
    public void init() {
        mImpl = new PlayVideoImpl<>(this, this, false);
        mPresenter = new MovieTopicPresenter<>(mImpl);
        PlayVideoBean playVideoBean= ((PlayVideoBean)getIntent().getExtras().getSerializable("video"));
        ((PlayVideoImpl)mImpl).onResult(playVideoBean,callback);
    }

    public static void start(Context context, PlayVideoBean playVideoBean, BaseActivity.FinishCallback callback){
        PlayVideoActivity.callback = callback;
        Intent intent = new Intent(context,PlayVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("video",playVideoBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
