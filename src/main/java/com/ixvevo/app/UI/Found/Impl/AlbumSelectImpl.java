package com.ixvevo.app.UI.Found.Impl;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.impl.AlbumPicker;
import com.ixvevo.app.UI.Home.Adapter.HomeAlbumAdapter;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * The album grid of {@link AlbumPicker} as the publish screen's album choice: a tap hands the
 * listener a JSON string with "albumsId" and "albumsTitle" and closes the screen.
 */
public class AlbumSelectImpl<T extends MBasePresenter> extends AlbumPicker<T> {

    public AlbumSelectImpl(Activity activity) {
        super(activity);
    }

    @Override
    public void onItemClick(View view, int position) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_layout);
        // The album is taken from the grid's adapter at the tapped position.
        Album album = ((HomeAlbumAdapter) recyclerView.getAdapter()).getItem(position);
        JsonObject json = new JsonObject();
        json.addProperty("albumsId", album.albumsId);
        json.addProperty("albumsTitle", album.albumsTitle);
        if (mFinishListener != null) {
            // The listener gets a JSON object string with the two keys "albumsId" and
            // "albumsTitle".
            mFinishListener.finish(json.toString());
        }
        // The screen closes even with no listener, and the pick is then lost.
        finish();
    }
}
