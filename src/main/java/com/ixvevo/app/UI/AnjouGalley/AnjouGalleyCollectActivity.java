/*
 * Opens the user's favorites screen: init pairs a FavoritesImpl view with an AlbumCollectPresenter
 * and then starts the view, which loads the collected images into a four-column grid.
 */
package com.ixvevo.app.UI.AnjouGalley;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvevo.app.Presenter.Favorites.AlbumCollectPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AnjouGalley.impl.FavoritesImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

/**
 * 我的收藏
 */
public class AnjouGalleyCollectActivity extends BaseNormalActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AnjouGalleyCollectActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_anjou_galley_collect;
    }

    @Override
    public void init() {
        // The view is built first because the presenter takes it in its constructor, and
        // mImpl.init() runs last because FavoritesImpl's loads go through mPresenter.
        mImpl = new FavoritesImpl<>(this);
        mPresenter = new AlbumCollectPresenter<>(mImpl);
        mImpl.init();
    }
}
