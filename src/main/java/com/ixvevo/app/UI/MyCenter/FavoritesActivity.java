/*
 * Favorites screen that wires FavoritesImpl to a BatchFavoriteRemovePresenter. The impl's
 * constructor gets true as its third argument.
 */
package com.ixvevo.app.UI.MyCenter;

import android.os.Bundle;

import com.ixvevo.app.Presenter.Activity.BatchFavoriteRemovePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.FavoritesImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class FavoritesActivity extends BaseNormalActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        mImpl = new FavoritesImpl<>(this, this, true);
        mPresenter = new BatchFavoriteRemovePresenter<>(mImpl);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_favorites;
    }

    /**
     * Writes nothing to outState, because super is not called.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不保存fragment状态
    }
}
