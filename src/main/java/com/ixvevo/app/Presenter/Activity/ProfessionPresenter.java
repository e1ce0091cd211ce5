/*
 * Loads the profession list and saves the user's sex through AnjouRequestFactory. Each request
 * subscribes an anonymous MRequestSubscriber tied to mImpl's activity and forwards the outcome to
 * an optional callback. The fetched list reaches a SuccessCallback as the response's data field.
 * The profile edit reports only success or failure, each with a null argument, to a
 * FinishCallback.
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

public class ProfessionPresenter<T extends MBaseImpl> extends MBasePresenter{

    public ProfessionPresenter(T impl) {
        super(impl);
    }

    public void getProfessions(final SuccessCallback<List<DataBean>> callback){
        AnjouRequestFactory.getProfession().subscribe(new MRequestSubscriber(mImpl.getActivity(),true) {
            @Override
            public void onSuccess(Object o) {
                // Unchecked cast: the element type is not checked at runtime, so a wrong type
                // fails only where the caller reads the list.
                ResponseData<List<DataBean>> respone = (ResponseData<List<DataBean>>) o;
                handleProfessionsResponse(respone);
            }

            public void handleProfessionsResponse(ResponseData<List<DataBean>> respone){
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
     * Sends a profile body with only sex set; with a null callback the change is still sent.
     */
    public void modifySex(String sex,final FinishCallback callback){
        BodyModifyProfile body = new BodyModifyProfile();
        body.sex = sex;
        AnjouRequestFactory.modifyProfile(body).subscribe(new MRequestSubscriber(mImpl.getActivity(),true) {
            @Override
            public void onSuccess(Object o) {
                BaseRespone respone = (BaseRespone) o;
                handleModifyResponse(respone);
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs before the callback, which then gets onFinishFail with a null
                // argument.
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
