/*
 * Loads the profession list and saves a chosen profession to the user's profile. Both requests go
 * through MRequestSubscriber on the impl's activity with true as the second constructor argument,
 * where the comment presenters pass false. The profile update reports to a FinishCallback for both
 * success and failure, each time with a null argument. The list load reports only success, and
 * neither method defines a retry on access token timeout.
 */
package com.ixvevo.app.Presenter.Activity;

import com.android.commonbase.Api.vava.Body.BodyModifyProfile;
import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.Request.Callbacks;
import com.ixvevo.app.Api.AResponse.model.DataBean;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MRequestSubscriber;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import java.util.List;

public class ProfessionPresenter2<T extends MBaseImpl> extends MBasePresenter {

    public ProfessionPresenter2(T impl) {
        super(impl);
    }

    public void loadProfessions(Callbacks.SuccessCallback<List<DataBean>> callback){
        AnjouRequestFactory.getProfession().subscribe(new MRequestSubscriber<ResponseData<List<DataBean>>>(mImpl.getActivity(), true) {

            @Override
            public void onSuccess(ResponseData<List<DataBean>> response) {
                handleSuccess(response);
            }

            @Override
            public void onNoConnectNetwork() {
                super.onNoConnectNetwork();
            }

            public void handleSuccess(ResponseData<List<DataBean>> response){
                // response.data is passed on as it is, with no null check on the response or its
                // data.
                if(callback != null){
                    callback.onSuccess(response.data);
                }
            }
        });
    }

    public void modifyProfile2(String professionId, String professionName, ClickEvents.FinishCallback onModifySuccess){
        // Only industryId and industry are set on the body; every other field of BodyModifyProfile
        // stays as its constructor leaves it.
        BodyModifyProfile body = new BodyModifyProfile();
        body.industryId = professionId;
        body.industry = professionName;
        AnjouRequestFactory.modifyProfile(body).subscribe(new MRequestSubscriber<BaseRespone>(mImpl.getActivity(), true) {
            @Override
            public void onSuccess(BaseRespone response) {
                handleSuccess(response);
            }

            @Override
            public void onError(Throwable e) {
                // The base error handling runs first, then the caller is told of the failure with
                // a null argument.
                super.onError(e);
                if(onModifySuccess != null){
                    onModifySuccess.onFinishFail(null);
                }
            }

            @Override
            public void onNoConnectNetwork() {
                super.onNoConnectNetwork();
            }

            public void handleSuccess(BaseRespone response){
                // The server response is not inspected; any onSuccess from the subscriber counts
                // as a finished modification.
                if(onModifySuccess != null){
                    onModifySuccess.onFinishSuccess(null);
                }
            }
        });
    }

}
