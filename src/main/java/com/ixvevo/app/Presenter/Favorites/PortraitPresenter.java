/*
 * Sends a BodySeg to AnjouRequestFactory.portraitSeparate and delivers the resulting ArithData to
 * a ResultCallback. An MRequestSubscriber tied to the view's activity unwraps the ResponseData. On
 * an access-token timeout the whole call is repeated with the same body and callback. Every error
 * is reported as a failure.
 */
package com.ixvevo.app.Presenter.Favorites;

import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.ixvevo.app.Api.ABody.BodySeg;
import com.ixvevo.app.Api.AResponse.model.ArithData;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MRequestSubscriber;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

public class PortraitPresenter<T extends MBaseImpl> extends MBasePresenter {

    public PortraitPresenter(T mImpl) {
        super(mImpl);
    }

    /**
     * 图片分割
     *
     * @param body
     * @param callback
     */
    public void loadPortrait(final BodySeg body, final ResultCallback<ArithData> callback) {

        AnjouRequestFactory.portraitSeparate(body)
                .subscribe(new MRequestSubscriber(mImpl.getActivity(), false) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((ResponseData<ArithData>) o);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        // Each timeout triggers one more full request with the same body and
                        // callback, and this method keeps no count of attempts.
                        loadPortrait(body, callback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Unlike AlbumCollectPresenter, every error type reaches onFailed here,
                        // after the base class has handled it, always with empty code and message.
                        callback.onFailed("", "");
                    }


                    public void handleResponse(ResponseData<ArithData> res) {
                        // A null response or null data produces no callback at all, neither
                        // success nor failure.
                        if (res != null && res.data != null) {
                            ArithData image = res.data;
                            callback.onSuccess(image);
                        }
                    }
                });
    }

}
