/*
 * Loads a page of ShareImageData through AnjouRequestFactory.sharePatternList and passes the list
 * to a ResultCallback. The request body is a BodyPage built from page and pageSize. An
 * MRequestSubscriber on the view's activity unwraps the response and forwards the data on success.
 * Only ApiException errors are turned into onFailed.
 */
package com.ixvevo.app.Presenter.Favorites;

import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.subscriber.ApiException;
import com.ixvevo.app.Api.AResponse.model.ShareImageData;
import com.ixvevo.app.Api.Home.BodyPage;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MRequestSubscriber;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import java.util.List;

public class SharePatternPresenter<T extends MBaseImpl> extends MBasePresenter {

    public SharePatternPresenter(T mImpl) {
        super(mImpl);
    }

    /**
     * 图片分享
     */
    public void loadSharePatterns(final int page, final int pageSize, final ResultCallback<List<ShareImageData>> callback) {

        AnjouRequestFactory.sharePatternList(new BodyPage(page, pageSize))
                .subscribe(new MRequestSubscriber(mImpl.getActivity()) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((ResponseData<List<ShareImageData>>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Non-API errors stop at super.onError and never reach the callback.
                        if (e instanceof ApiException) {
                            callback.onFailed("", "");
                        }
                    }


                    public void handleResponse(ResponseData<List<ShareImageData>> res) {
                        // A null response, null data or null callback each end the call without
                        // any notification.
                        if (res != null && res.data != null && callback != null) {
                            callback.onSuccess(res.data);
                        }
                    }
                });
    }


}
