/*
 * Forwards tag searches and album-name searches to helper methods inherited from MBasePresenter,
 * adding no logic of its own. Both callbacks receive the whole ResponseData rather than only the
 * list, so callers can read the wrapper as well as its data.
 */
package com.ixvevo.app.Presenter.Favorites;

import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

import java.util.List;

public class AlbumSearchPresenter<T extends MBaseImpl> extends MBasePresenter {

    public AlbumSearchPresenter(T mImpl) {
        super(mImpl);
    }


    public void searchTag(String tagId, final int page, final int pageSize, final ResultCallback<ResponseData<List<ImageUrl>>> callback) {
        super.searchByTag(tagId, page, pageSize, callback);
    }

    public void loadAlbums(final String albumName, final int page, final int pageSize, final ResultCallback<ResponseData<List<Album>>> callback) {
        // The argument order differs from this method's: page and pageSize come first, then an
        // empty string, then albumName.
        super.loadAlbumList(page, pageSize, "", albumName, callback);
    }


}
