/*
 * Album detail screen. start keeps the caller's callback in a static field and launches with the
 * "Album" extra and request code 100. On finish, the callback receives the album the impl
 * currently holds, before the activity closes. init builds AlbumDetailsImpl, wraps it in an
 * AlbumPresenter and registers it for keyboard layout changes. Activity results are also forwarded
 * to UMShareAPI so share flows started here can complete.
 */
package com.ixvevo.app.UI.Home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.Presenter.Album.AlbumPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Impl.AlbumDetailsImpl;
import com.ixvevo.app.Utils.Base.BaseKeyboardActivity;
import com.umeng.socialize.UMShareAPI;

/**
 * 图文详情
 */
public class AlbumDetailsActivity extends BaseKeyboardActivity {
    /**
     * Static, so it is shared by all instances: each start call replaces it, and finish does not
     * clear it.
     */
    private static BaseActivity.FinishCallback finishListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void init() {
        mImpl = new AlbumDetailsImpl<>(this);
        mPresenter = new AlbumPresenter<>(mImpl);
        mImpl.init();
        //监听键盘布局变化
        setOnCYGlobalLayoutListener((AlbumDetailsImpl) mImpl);
    }

    /**
     * Stores the callback before launching, so it is in place when this screen later calls finish.
     */
    public static void start(Activity context, BaseActivity.FinishCallback callback, Album album) {
        finishListener = callback;
        Intent starter = new Intent(context, AlbumDetailsActivity.class);
        starter.putExtra("Album",album);
        context.startActivityForResult(starter, 100);
    }

    @Override
    public void finish() {
        // Runs before super.finish, with the album read from the impl at that moment.
        if(finishListener != null) {
            Album result = ((AlbumDetailsImpl)mImpl).getAlbum();
            finishListener.finish(result);
        }

        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI receives every result after the normal handling, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_album_details;
    }

    /*
    点击空白处不隐藏键盘
     */
    @Override
    public boolean touchToHidKeyboard() {
        return false;
    }
}
