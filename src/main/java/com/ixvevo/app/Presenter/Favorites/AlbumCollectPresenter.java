/*
 * Requests one page of AlbumCollect items through AnjouRequestFactory.collectionAlbumList and
 * hands the list to a ResultCallback. The request is subscribed with an MRequestSubscriber bound
 * to the view's activity. A successful response is cast and unwrapped. Only API errors are
 * reported back as failures.
 */
package com.ixvevo.app.Presenter.Favorites;

import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.subscriber.ApiException;
import com.ixvevo.app.Api.AResponse.model.AlbumCollect;
import com.ixvevo.app.Api.Home.BodyPage;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MRequestSubscriber;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import java.util.List;

public class AlbumCollectPresenter<T extends MBaseImpl> extends MBasePresenter {

    public AlbumCollectPresenter(T mImpl) {
        super(mImpl);
    }

    /**
     * 图集收藏
     */
    public void loadAlbumCollect(final int page, final int pageSize, final ResultCallback<List<AlbumCollect>> callback) {

        // page and pageSize travel inside a BodyPage, and the outcome arrives in the subscriber's
        // callbacks below, not as a return value of this method.
        AnjouRequestFactory.collectionAlbumList(new BodyPage(page, pageSize))
                .subscribe(new MRequestSubscriber(mImpl.getActivity(), false) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((ResponseData<List<AlbumCollect>>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only ApiException failures reach the callback, always with empty code
                        // and message; other errors stop at super.onError, so the caller hears
                        // nothing for them.
                        if (e instanceof ApiException) {
                            callback.onFailed("", "");
                        }
                    }


                    public void handleResponse(ResponseData<List<AlbumCollect>> res) {
                        // A null response or null data is dropped: the callback gets neither
                        // onSuccess nor onFailed. An empty list still counts as data and is passed
                        // on.
                        if (res != null && res.data != null && callback != null) {
                            callback.onSuccess(res.data);
                        }
                    }
                });
    }


}
