/*
 * Shows the pictures of one AlbumCollect. The album travels through the intent under the "album"
 * key, and init then wires AlbumPicturesImpl to an AlbumPresenter before starting it.
 */
package com.ixvevo.app.UI.MyCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixvevo.app.Api.AResponse.model.AlbumCollect;
import com.ixvevo.app.Presenter.Album.AlbumPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.AlbumPicturesImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class AlbumPreActivity extends BaseNormalActivity {

    /**
     * Casts context to Activity, so it must be given an Activity. It starts the screen for a
     * result with request code 100.
     */
    public static void start(Context context, AlbumCollect album){
        Intent i = new Intent(context, AlbumPreActivity.class);
        i.putExtra("album", album);
        ((Activity)context).startActivityForResult(i, 100);
    }

    @Override
    public void init() {
        AlbumCollect album = (AlbumCollect)getIntent().getSerializableExtra("album");
        mImpl = new AlbumPicturesImpl<>(this, album);
        mPresenter = new AlbumPresenter<>(mImpl);
        // Runs only after the presenter has been created around mImpl.
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_album_preview;
    }
}
