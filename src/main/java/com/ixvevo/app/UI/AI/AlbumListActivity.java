package com.ixvevo.app.UI.AI;

import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.impl.AlbumPicker;
import com.ixvevo.app.UI.AI.presenter.AlbumPresenter;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

/**
 * Album grid to pick the album whose nail suits the AI screen shows; returns its "albumId".
 */
public class AlbumListActivity extends BaseNormalActivity {

    @Override
    public void init() {
        mImpl = new AlbumPicker<>(this);
        mPresenter = new AlbumPresenter(mImpl);
        // The presenter is built around the impl before init runs, so init can reach it.
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_album_list;
    }
}
