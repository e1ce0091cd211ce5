/*
 * Registers an account through one of two CommonRequestFactory endpoints, forwarding the success
 * response to an optional SuccessCallback and leaving error display to the CommonSubscriber base.
 * register sends the older request and casts its result to BaseRespone; registerNew sends the
 * newer one and casts to LoginRespone. A token timeout in either method is answered by calling
 * registerNew with the same arguments.
 */
package com.ixvevo.app.Presenter.Activity;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Api.vava.Response.LoginRespone;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.Rx.subscriber.CommonSubscriber;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Service.CommonRequestFactory;

public class RegistrationPresenter<T extends MBaseImpl> extends MBasePresenter<T> {

    public RegistrationPresenter(T impl) {
        super(impl);
    }

    /**
     * A null callback still sends the request; errors never reach callback, only the message the
     * base shows.
     */
    public void register(final String account, final String passwd, final String nickname, final String code, final String inviteCode,
                         final SuccessCallback<BaseRespone> callback) {
        // The factory takes code before nickname, unlike this method's parameters.
        CommonRequestFactory.register(mImpl.getContext(), account, passwd, code, nickname,inviteCode)
                .subscribe(new CommonSubscriber(mImpl.getActivity()) {
                    @Override
                    public void onSuccess(Object o) {
                        BaseRespone respone = (BaseRespone) o;
                        handleRegisterResponse(respone);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        // On token timeout this calls registerNew, not register, so the retry goes
                        // to the newer endpoint and its success value is a LoginRespone.
                        RegistrationPresenter.this.registerNew(account, passwd, nickname, code, inviteCode,callback);
                    }

                    public void handleRegisterResponse(BaseRespone respone) {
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

    public void registerNew(final String account, final String passwd, final String nickname, final String code,final String inviteCode,
                         final SuccessCallback<BaseRespone> callback) {
        CommonRequestFactory.registerNew(mImpl.getContext(), account, passwd, code, nickname, inviteCode)
                .subscribe(new CommonSubscriber(mImpl.getActivity()) {
                    @Override
                    public void onSuccess(Object o) {
                        // The newer endpoint's success value is cast to LoginRespone before being
                        // passed on.
                        LoginRespone respone = (LoginRespone) o;
                        handleRegisterNewResponse(respone);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        // Timeout here stays on registerNew with the same arguments.
                        RegistrationPresenter.this.registerNew(account, passwd, nickname, code, inviteCode, callback);
                    }

                    public void handleRegisterNewResponse(LoginRespone respone) {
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
