/*
 * Backs a sign-up screen: registration by account through two CommonRequestFactory endpoints, plus
 * sending a verification code by SMS or email. The registration methods follow
 * RegistrationPresenter, and a token timeout in either goes to registerNew. The code senders show
 * a loading dialog on the UI thread before the request and hide it in onFail or after the success
 * callback. Every timeout handler reissues a request with the same arguments.
 */
package com.ixvevo.app.Presenter.Activity;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Api.vava.Response.CodeRespone;
import com.android.commonbase.Api.vava.Response.LoginRespone;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.Rx.subscriber.CommonSubscriber;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MRequestSubscriber;
import com.ixvevo.app.Utils.Service.CommonRequestFactory;

public class SignUpPresenter<T extends MBaseImpl> extends MBasePresenter<T> {

    public SignUpPresenter(T impl) {
        super(impl);
    }

    /**
     * Sends the older registration request; a null callback still sends it, and failures reach
     * only the message shown by the CommonSubscriber base.
     */
    public void register(final String phoneNumber, final String passwd, final String nickname, final String code,final String inviteCode, final SuccessCallback<BaseRespone> callback) {
        // The factory takes code before nickname, unlike this method's parameters.
        CommonRequestFactory.register(mImpl.getContext(), phoneNumber, passwd, code, nickname,inviteCode)
                .subscribe(new CommonSubscriber(mImpl.getActivity()) {
                    @Override
                    public void onSuccess(Object o) {
                        BaseRespone respone = (BaseRespone) o;
                        handleRegisterResponse(respone);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        // A token timeout retries through registerNew, so the retry's success
                        // value is a LoginRespone.
                        SignUpPresenter.this.registerNew(phoneNumber, passwd, nickname, code,inviteCode, callback);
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

    /**
     * Newer registration endpoint; its own timeout retry stays on registerNew.
     */
    public void registerNew(final String account, final String passwd, final String nickname, final String code,final String inviteCode, final SuccessCallback<BaseRespone> callback) {
        CommonRequestFactory.registerNew(mImpl.getContext(), account, passwd, code, nickname,inviteCode)
                .subscribe(new CommonSubscriber(mImpl.getActivity()) {
                    @Override
                    public void onSuccess(Object o) {
                        // The success value is cast to LoginRespone before it reaches callback.
                        LoginRespone respone = (LoginRespone) o;
                        handleRegisterNewResponse(respone);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        SignUpPresenter.this.registerNew(account, passwd, nickname, code,inviteCode, callback);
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

    /**
     * 获取短信验证码
     *
     * @param phoneNumber 手机号
     * @param callback 加载成功的回调
     */
    public void sendPhoneCode(final String phoneNumber,final String type, final SuccessCallback<CodeRespone> callback) {

        // runOnUiThread runs the show at once on the main thread and posts it otherwise, so the
        // dialog is always shown on the UI thread.
        mImpl.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
               SignUpPresenter.this.mImpl.showLoadingDisable().showDialog();
            }
        });

        // The subscriber is built with false, and the dialog is hidden by hand in onFail and
        // handleCodeResponse.
        CommonRequestFactory.sendPhoneCodeForRegist(mImpl.getContext(),phoneNumber,type)
                .subscribe(new MRequestSubscriber(this.mImpl.getActivity(),false) {
                    @Override
                    public void onSuccess(Object o) {
                        CodeRespone respone = (CodeRespone) o;
                        handleCodeResponse(respone);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        // A timeout calls sendPhoneCode again, which runs the show step once more
                        // before the new request.
                        SignUpPresenter.this.sendPhoneCode(phoneNumber,type, callback);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        mImpl.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SignUpPresenter.this.mImpl.hideLoadingDialog();
                            }
                        });
                    }

                    // The dialog is hidden with or without a callback.
                    public void handleCodeResponse(CodeRespone respone){
                        if (callback != null) {
                            callback.onSuccess(respone);
                        }
                        // Hiding comes after callback.onSuccess, so the callback runs while the
                        // dialog is still showing.
                        mImpl.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SignUpPresenter.this.mImpl.hideLoadingDialog();
                            }
                        });
                    }
                });
    }

    /**
     * Requests an email verification code, with the same dialog handling as sendPhoneCode but no
     * type argument.
     */
    public void sendEmailCode(final String email, final SuccessCallback<CodeRespone> callback) {

        mImpl.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SignUpPresenter.this.mImpl.showLoadingDisable().showDialog();
            }
        });

        // sendEmailCodeForRegist gets only the context and address.
        CommonRequestFactory.sendEmailCodeForRegist(mImpl.getContext(),email)
                .subscribe(new MRequestSubscriber(this.mImpl.getActivity(),false) {
                    @Override
                    public void onSuccess(Object o) {
                        CodeRespone respone = (CodeRespone) o;
                        handleCodeResponse(respone);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        // Timeout repeats the email request with the same address and callback.
                        SignUpPresenter.this.sendEmailCode(email, callback);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        mImpl.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SignUpPresenter.this.mImpl.hideLoadingDialog();
                            }
                        });
                    }

                    public void handleCodeResponse(CodeRespone respone){
                        // As with the phone code, the dialog is hidden with or without a callback.
                        if (callback != null) {
                            callback.onSuccess(respone);
                        }
                        mImpl.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SignUpPresenter.this.mImpl.hideLoadingDialog();
                            }
                        });
                    }
                });
    }
}
