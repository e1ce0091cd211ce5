/*
 * Fetches the newest images via AnjouRequestFactory.getNewest and delivers them as a list of
 * ImageUrl to a ResultCallback. It uses the common RequestSubscriber rather than
 * MRequestSubscriber and repeats the request on an access-token timeout. It turns off the
 * subscriber's default error message. On any error it reports failure and then casts the view to
 * GalleryImpl to show its empty state, so the presenter must be built with a GalleryImpl, or that
 * cast throws ClassCastException when an error arrives.
 */
package com.ixvevo.app.Presenter.Favorites;

import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.subscriber.RequestSubscriber;
import com.ixvevo.app.Api.ABody.BodySearchByTag;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.UI.AnjouGalley.impl.GalleryImpl;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import java.util.List;

public class TagSearchPresenter<T extends MBaseImpl> extends MBasePresenter {

    public TagSearchPresenter(T mImpl) {
        super(mImpl);
    }

    /**
     * 搜索最新图库
     *
     * @param page
     * @param pageSize
     * @param callback
     */
    public void loadNewestByTag(final int page, final int pageSize, final ResultCallback<List<ImageUrl>> callback) {
        // The request body carries only page and pageSize; this method takes no tag argument.
        AnjouRequestFactory.getNewest(new BodySearchByTag(page, pageSize))
                .subscribe(new RequestSubscriber(mImpl.getActivity(), false) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((ResponseData<List<ImageUrl>>) o);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        // Repeats the whole request with the same page, size and callback when the
                        // token times out.
                        loadNewestByTag(page, pageSize, callback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On this path callback must not be null, since it is called without a
                        // check. After it, mImpl is cast to GalleryImpl to show the empty view.
                        callback.onFailed("", "");
                        ((GalleryImpl)mImpl).showEmptyView();
                    }


                    public void handleResponse(ResponseData<List<ImageUrl>> res) {
                        // A success with null data is ignored, so neither the list nor the empty
                        // view is shown.
                        if (res != null && res.data != null) {
                            List<ImageUrl> users = res.data;
                            if (callback != null)
                                callback.onSuccess(users);

                        }

                    }

                    @Override
                    public boolean shouldShowErrorMessage() {
                        // Returning false turns off the subscriber's own error message, leaving
                        // error display to the empty view shown in onError.
                        return false;
                    }
                });
    }

}
