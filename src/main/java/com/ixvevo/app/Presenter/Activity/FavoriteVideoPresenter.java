/*
 * Loads pages of video favourites and deletes selected ones through the PointListCallback methods.
 * A page load passes its typed response to the FinishCallback. A delete sends every id in one
 * request and reports success with null. The delete runs the base onError before onFinishFail,
 * while the page load skips the base handler and only calls onFinishFail with null.
 */
package com.ixvevo.app.Presenter.Activity;

import com.android.commonbase.Utils.Other.ClickEvents;
import com.ixvevo.app.Api.FavoriteVideo.FavoriteVideoBody;
import com.ixvevo.app.Api.FavoriteVideo.FavoriteVideoRespone;
import com.ixvevo.app.Api.FavoriteVideoDel.FavoriteVideoDelBody;
import com.ixvevo.app.Api.FavoriteVideoDel.FavoriteVideoDelRespone;
import com.ixvevo.app.Presenter.Activity.callback.PointListCallback;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MRequestSubscriber;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import java.util.List;

public class FavoriteVideoPresenter<T extends MBaseImpl> extends MBasePresenter implements PointListCallback {

    public FavoriteVideoPresenter(T iImpl) {
        super(iImpl);
    }

    /**
     * The page load passes false as the subscriber's second argument and the delete passes true,
     * as in FavoriteThemePresenter.
     */
    @Override
    public void onSizeResult(int page, int size, final ClickEvents.FinishCallback callback) {
        AnjouRequestFactory.getFavoritedVideo(new FavoriteVideoBody(page, size))
                .subscribe(new MRequestSubscriber(mImpl.getActivity(), false) {
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((FavoriteVideoRespone) o);
                    }

                    // Without a super.onError call, the base error handling is skipped for page
                    // loads, so a null callback leaves the failure unreported.
                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFinishFail(null);
                        }
                    }

                    public void handleSuccess(FavoriteVideoRespone response) {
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
     * One FavoriteVideoDelBody carries the whole list, so every id in it is deleted or fails
     * together.
     */
    @Override
    public void onListResult(List<String> dataList, final ClickEvents.FinishCallback callback) {
        AnjouRequestFactory.getFavoritedVideoDel(new FavoriteVideoDelBody(dataList))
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
                        if (callback != null) {
                            // Callers get null on success and must not expect the delete response
                            // here.
                            callback.onFinishSuccess(null);
                        }
                    }

                    @Override
                    public void onNoConnectNetwork() {
                        super.onNoConnectNetwork();
                    }
                });
    }


}
