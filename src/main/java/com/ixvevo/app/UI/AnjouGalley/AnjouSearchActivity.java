/*
 * Tabbed search screen: start packs a keyword and an int search type into the intent, and init
 * reads both back under the same keys and passes them to a SearchTabImpl, which is paired with an
 * AlbumSearchPresenter and then started.
 */
package com.ixvevo.app.UI.AnjouGalley;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvevo.app.Presenter.Favorites.AlbumSearchPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AnjouGalley.impl.SearchTabImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class AnjouSearchActivity extends BaseNormalActivity {

    /**
     * The extra keys "searchKey" and "searchType" are read again in init; renaming one side alone
     * leaves init without its value.
     */
    public static void start(Context context, String keyword, int searchType) {
        Intent intent = new Intent(context, AnjouSearchActivity.class);
        intent.putExtra("searchKey", keyword);
        intent.putExtra("searchType", searchType);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_anjou_search;
    }

    @Override
    public void init() {
        String keyword = getString("searchKey");
        // The search type is passed through unchanged; SearchTabImpl decides what each value
        // means.
        int searchType = getInt("searchType");
        mImpl = new SearchTabImpl<>(this,keyword,searchType);
        mPresenter = new AlbumSearchPresenter<>(mImpl);
        mImpl.init();
    }
}
