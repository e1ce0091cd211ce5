/*
 * Hosts the video list screen. init builds a VideoListImpl for this activity, wraps it in a
 * VideoPresenter stored in mPresenter, then starts the impl. The layout comes from
 * getContentLayoutId.
 */
package com.ixvevo.app.UI.Home;

import android.os.Bundle;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Presenter.Album.VideoPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Impl.VideoListImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class VideoListActivity extends BaseNormalActivity {


    private static BaseActivity.FinishCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        // The boolean argument is passed to VideoListImpl as false; its meaning lies in that
        // class.
        mImpl = new VideoListImpl<>(this, this, false);
        mPresenter = new VideoPresenter<>(mImpl);
        // Runs after mPresenter is assigned, so the presenter exists when the impl starts.
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_video_list;
    }


}
