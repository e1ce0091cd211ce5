/*
 * Requests shops near a location described by a BodyNearShop and returns the list through a
 * ResultCallback. The presenter is built from a BaseView rather than an impl. The request uses
 * MRequestSubscriber with false as its second argument and re-issues itself with the same body
 * when the access token times out.
 */
package com.ixvevo.app.Presenter.Activity;

import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.MvpBase.UIBase.BaseView;
import com.android.commonbase.Utils.Request.Callbacks;
import com.ixvevo.app.Api.ABody.BodyNearShop;
import com.ixvevo.app.Api.AResponse.model.ShopInfo;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MRequestSubscriber;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import java.util.List;

public class ShopPresenter<T extends MBaseImpl> extends MBasePresenter {

    public ShopPresenter(BaseView view) {
        super(view);
    }

    public void loadNearShops(BodyNearShop body, Callbacks.ResultCallback<List<ShopInfo>> callback){
        AnjouRequestFactory.queryCmsShopInfoList(body).subscribe(new MRequestSubscriber<ResponseData<List<ShopInfo>>>(mImpl.getActivity(), false) {
            @Override
            public void onSuccess(ResponseData<List<ShopInfo>> response) {
                handleSuccess(response);
            }

            @Override
            public void onAccessTokenTimeout() {
                loadNearShops(body, callback);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Failure reaches the caller as onFailed with two empty strings, so callback must
                // be non-null.
                callback.onFailed("", "");
            }

            public void handleSuccess(ResponseData<List<ShopInfo>> response){
                // A null response or data list triggers no callback at all.
                if(response != null && response.data != null){
                    callback.onSuccess(response.data);
                }
            }
        });
    }

}
