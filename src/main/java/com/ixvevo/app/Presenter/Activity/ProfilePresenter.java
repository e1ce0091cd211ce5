/*
 * Loads the region list and saves the user's city through AnjouRequestFactory. Each request
 * subscribes an anonymous MRequestSubscriber tied to mImpl's activity and passes the outcome to an
 * optional callback. Regions reach a SuccessCallback as the response's data field. The city edit
 * reports only success or failure, each with a null argument, to a FinishCallback.
 */
package com.ixvevo.app.Presenter.Activity;

import com.android.commonbase.Api.vava.Body.BodyModifyProfile;
import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.Utils.Other.ClickEvents.FinishCallback;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.ixvevo.app.Api.AResponse.model.DataBean;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MRequestSubscriber;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import java.util.List;

public class ProfilePresenter<T extends MBaseImpl> extends MBasePresenter {

    public ProfilePresenter(T impl) {
        super(impl);
    }

    public void getRegions(final SuccessCallback<List<DataBean>> callback){
        AnjouRequestFactory.getRegion().subscribe(new MRequestSubscriber(mImpl.getActivity(),true) {
            @Override
            public void onSuccess(Object o) {
                // Unchecked cast of the response; a list with the wrong element type surfaces only
                // where the caller uses it.
                ResponseData<List<DataBean>> respone = (ResponseData<List<DataBean>>) o;
                handleRegionsResponse(respone);
            }

            public void handleRegionsResponse(ResponseData<List<DataBean>> respone){
                if(callback != null){
                    callback.onSuccess(respone.data);
                }
            }

            @Override
            public void onNoConnectNetwork() {
                super.onNoConnectNetwork();
            }
        });
    }

    /**
     * Builds a profile body carrying only the city name, and reports the result to callback if it
     * is non-null.
     */
    public void modifyCity(String cityId, String cityName, final FinishCallback callback){
        BodyModifyProfile body = new BodyModifyProfile();
        body.city = cityName;
        AnjouRequestFactory.modifyProfile(body).subscribe(new MRequestSubscriber(mImpl.getActivity(),true) {
            @Override
            public void onSuccess(Object o) {
                BaseRespone respone = (BaseRespone) o;
                handleModifyResponse(respone);
            }

            @Override
            public void onError(Throwable e) {
                // The base subscriber handles the error first, then callback hears onFinishFail
                // with a null argument.
                super.onError(e);
                if(callback != null){
                    callback.onFinishFail(null);
                }
            }

            public void handleModifyResponse(BaseRespone respone){
                if(callback != null){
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
