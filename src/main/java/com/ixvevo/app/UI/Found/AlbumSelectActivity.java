/*
 * Starts the album grid for the publish screen, keeping the caller's listener in a static field so
 * init can hand it to the impl.
 */
package com.ixvevo.app.UI.Found;

import android.app.Activity;
import android.content.Intent;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.presenter.AlbumPresenter;
import com.ixvevo.app.UI.Found.Impl.AlbumSelectImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

/**
 * Picks the album an article is linked to; the callback gets a JSON string with "albumsId" and
 * "albumsTitle".
 */
public class AlbumSelectActivity extends BaseNormalActivity {

    /**
     * Static because the intent cannot carry the listener; each newInstance replaces the previous
     * one.
     */
    private static BaseActivity.FinishCallback callback;

    public static void newInstance(Activity activity, BaseActivity.FinishCallback cb) {
        callback = cb;
        activity.startActivity(new Intent(activity, AlbumSelectActivity.class));
    }

    @Override
    public void init() {
        mImpl = new AlbumSelectImpl<>(this);
        // The listener is set before init, so it is already in place when an album in the grid is
        // tapped.
        mImpl.mFinishListener = callback;
        mPresenter = new AlbumPresenter<>(mImpl);
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_album_list;
    }
}
