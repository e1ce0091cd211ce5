/*
 * Shows search results for one keyword: start puts the keyword in the intent, and init reads it
 * back, hands it to a SearchResultImpl, pairs that view with an AlbumSearchPresenter and starts
 * it.
 */
package com.ixvevo.app.UI.AnjouGalley;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvevo.app.Presenter.Favorites.AlbumSearchPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AnjouGalley.impl.SearchResultImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

/**
 * 搜索结果
 */
public class AnjouGalleySearchActivity extends BaseNormalActivity {

    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, AnjouGalleySearchActivity.class);
        intent.putExtra("searchKey", keyword);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_anjou_galley_search;
    }

    @Override
    public void init() {
        // getString is given the same "searchKey" key that start writes, so the two strings must
        // stay in step; the keyword is set on the view before mImpl.init() so it is in place when
        // the view starts.
        String keyword = getString("searchKey");
        mImpl = new SearchResultImpl<>(this);
        ((SearchResultImpl)mImpl).setKeyword(keyword);
        mPresenter = new AlbumSearchPresenter<>(mImpl);
        mImpl.init();
    }
}
