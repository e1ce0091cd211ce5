/*
 * Deletes favourites of one kind per call and sends every id from the caller's list in a single
 * request. Each method builds a body from the list and subscribes through an MRequestSubscriber
 * bound to the view's activity. It then reports to the caller's FinishCallback: onFinishSuccess
 * gets the typed delete response, and onFinishFail gets null after the base error handling. The
 * three methods differ only in body, endpoint and response type.
 */
package com.ixvevo.app.Presenter.Activity;

import com.android.commonbase.Utils.Other.ClickEvents;
import com.ixvevo.app.Api.FavoriteDiyDel.FavoriteDiyDelBody;
import com.ixvevo.app.Api.FavoriteDiyDel.FavoriteDiyDelRespone;
import com.ixvevo.app.Api.FavoriteThemeDel.FavoriteThemeDelBody;
import com.ixvevo.app.Api.FavoriteThemeDel.FavoriteThemeDelRespone;
import com.ixvevo.app.Api.FavoriteVideoDel.FavoriteVideoDelBody;
import com.ixvevo.app.Api.FavoriteVideoDel.FavoriteVideoDelRespone;
import com.ixvevo.app.Presenter.Activity.callback.MultiListCallback;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MRequestSubscriber;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import java.util.List;

/**
 * Deletes favourites in batches; the three MultiListCallback methods map to three different delete
 * endpoints: DIY, theme and video favourites.
 */
public class BatchFavoriteRemovePresenter<T extends MBaseImpl> extends MBasePresenter implements MultiListCallback {

    /**
     * T bounds only the constructor argument. The class extends the raw MBasePresenter, so mImpl
     * is not typed as T inside it.
     */
    public BatchFavoriteRemovePresenter(T iImpl) {
        super(iImpl);
    }

    @Override
    public void removeDiy(List<String> list, final ClickEvents.FinishCallback callback) {
        // Deletes DIY favourites; every id in the list goes into one request body.
        AnjouRequestFactory.getFavoritedDiyDel(new FavoriteDiyDelBody(list))
                .subscribe(new MRequestSubscriber(mImpl.getActivity(), true) {
                    // The cast expects the DIY delete endpoint to emit a FavoriteDiyDelRespone;
                    // any other type throws a ClassCastException at this point.
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((FavoriteDiyDelRespone) o);
                    }

                    // The base handling runs before the caller is told of the failure.
                    // onFinishFail always receives null, so the callback cannot read the cause
                    // from it.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null) {
                            callback.onFinishFail(null);
                        }
                    }

                    // The response object is passed on here, unlike
                    // FavoriteDiyPresenter.onListResult, which sends the same delete body but
                    // reports null.
                    public void handleSuccess(FavoriteDiyDelRespone response) {
                        if (callback != null) {
                            callback.onFinishSuccess(response);
                        }
                    }

                    // This defers wholly to the base subscriber; the caller's callback is not
                    // called when there is no connection.
                    @Override
                    public void onNoConnectNetwork() {
                        super.onNoConnectNetwork();
                    }
                });
    }

    /**
     * Theme ids go through the same steps as removeDiy, with a FavoriteThemeDelBody and a
     * FavoriteThemeDelRespone.
     */
    @Override
    public void removeThemes(List<String> list, final ClickEvents.FinishCallback callback) {
        // Deletes theme favourites in one request built from the whole list.
        AnjouRequestFactory.getFavoritedThemeDel(new FavoriteThemeDelBody(list))
                .subscribe(new MRequestSubscriber(mImpl.getActivity(), true) {
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((FavoriteThemeDelRespone) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed theme delete, like the DIY one, reports null rather than the
                        // error.
                        if (callback != null) {
                            callback.onFinishFail(null);
                        }
                    }

                    public void handleSuccess(FavoriteThemeDelRespone response) {
                        if (callback != null) {
                            callback.onFinishSuccess(response);
                        }
                    }

                    @Override
                    public void onNoConnectNetwork() {
                        super.onNoConnectNetwork();
                    }
                });
    }

    /**
     * Video ids go through the same steps as removeDiy, with a FavoriteVideoDelBody and a
     * FavoriteVideoDelRespone.
     */
    @Override
    public void removeVideos(List<String> list, final ClickEvents.FinishCallback callback) {
        // Deletes video favourites in one request built from the whole list.
        AnjouRequestFactory.getFavoritedVideoDel(new FavoriteVideoDelBody(list))
                .subscribe(new MRequestSubscriber(mImpl.getActivity(), true) {
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((FavoriteVideoDelRespone) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null) {
                            callback.onFinishFail(null);
                        }
                    }

                    public void handleSuccess(FavoriteVideoDelRespone response) {
                        // The typed video delete response is passed to the caller unchanged.
                        if (callback != null) {
                            callback.onFinishSuccess(response);
                        }
                    }

                    @Override
                    public void onNoConnectNetwork() {
                        super.onNoConnectNetwork();
                    }
                });
    }
}
