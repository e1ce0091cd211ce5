/*
 * Runs the sign-up requests: checking an invite code, registering with an email and email code,
 * and registering with an account and verify code. Each builds a RequestSubscriber from the impl's
 * activity alone and returns true from shouldShowErrorMessage. On an access token timeout, each
 * calls the same method again with the same arguments. Only success reaches the callback; the two
 * register calls also take their context from mImpl.getContext().
 */
package com.ixvevo.app.Presenter.Activity;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.Utils.Request.Callbacks;
import com.android.commonbase.Utils.net.subscriber.RequestSubscriber;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Service.CommonRequestFactory;

public class RegisterPresenter<T extends MBaseImpl> extends MBasePresenter<T>{
    public RegisterPresenter(T impl) {
        super(impl);
    }

    /**
     * The callback gets only response.data, the string payload of the verification, not the whole
     * response.
     */
    public void verifyInviteCode(String inviteCode, Callbacks.SuccessCallback<String> callback){
        CommonRequestFactory.inviteCodeVerify(inviteCode).subscribe(new RequestSubscriber<ResponseData<String>>(mImpl.getActivity()) {
            @Override
            public void onSuccess(ResponseData<String> response) {
                handleSuccess(response);
            }

            @Override
            public void onAccessTokenTimeout() {
                verifyInviteCode(inviteCode, callback);
            }

            @Override
            public boolean shouldShowErrorMessage() {
                // Returns true here, whereas the comment and reply presenters return false for
                // their requests.
                return true;
            }

            public void handleSuccess(ResponseData<String> respone){
                if(callback != null){
                    callback.onSuccess(respone.data);
                }
            }
        });
    }

    public void registerByEmail(String email, String password, String emailCode, String pass2, Callbacks.SuccessCallback<BaseRespone> callback){
        // The factory takes the email code before the password, so its order is email, emailCode,
        // password, pass2, unlike this method's parameters.
        CommonRequestFactory.emailRegister(mImpl.getContext(), email, emailCode, password, pass2).subscribe(new RequestSubscriber<BaseRespone>(mImpl.getActivity()) {
            @Override
            public void onSuccess(BaseRespone response) {
                handleSuccess(response);
            }

            @Override
            public void onAccessTokenTimeout() {
                registerByEmail(email, password, emailCode, pass2, callback);
            }

            public void handleSuccess(BaseRespone respone){
                if(callback != null){
                    callback.onSuccess(respone);
                }
            }

            @Override
            public boolean shouldShowErrorMessage() {
                return true;
            }
        });
    }

    public void register(String account, String password, String verifyCode, String nickName, String refer, Callbacks.SuccessCallback<BaseRespone> callback){
        // Arguments are reordered for the factory: nickName comes before verifyCode there, and
        // refer is last in both.
        CommonRequestFactory.register(mImpl.getContext(), account, password, nickName, verifyCode, refer).subscribe(new RequestSubscriber<BaseRespone>(mImpl.getActivity()) {
            @Override
            public void onSuccess(BaseRespone response) {
                handleSuccess(response);
            }

            @Override
            public void onAccessTokenTimeout() {
                register(account, password, verifyCode, nickName, refer, callback);
            }

            public void handleSuccess(BaseRespone respone){
                if(callback != null){
                    callback.onSuccess(respone);
                }
            }

            @Override
            public boolean shouldShowErrorMessage() {
                return true;
            }
        });
    }

}
