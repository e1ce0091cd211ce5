/*
 * Search entry screen built on BaseCameraActivity: init creates a SearchHomeView, pairs it with a
 * TagPresenter from the Album package and starts it, and start opens the screen with no extras.
 */
package com.ixvevo.app.UI.AnjouGalley;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvevo.app.Presenter.Album.TagPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AnjouGalley.impl.SearchHomeView;
import com.ixvevo.app.Utils.Base.BaseCameraActivity;

/**
 * 搜索
 */
public class SearchActivity extends BaseCameraActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void init() {
        mImpl = new SearchHomeView<>(this);
        // Same order as the other screens: view first, then the presenter that takes the view,
        // then the view's init.
        mPresenter = new TagPresenter<>(mImpl);
        mImpl.init();
    }

}
