/*
 * Drives account requests (phone, email and new-API registration, sending a phone code, and phone
 * or email password reset). Each one builds an observable with CommonRequestFactory and subscribes
 * an anonymous subscriber that casts the result and hands it to the caller's callback. The
 * presenter's only state is the inherited mImpl, which supplies the context and activity for most
 * requests. Every subscriber answers onAccessTokenTimeout by calling the same public method again
 * with the same arguments. Only sendPhoneCode drives a loading dialog, and only the two reset
 * methods choose their own threads.
 */
package com.ixvevo.app.Presenter.Activity;

import android.app.Activity;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Api.vava.Response.CodeRespone;
import com.android.commonbase.Api.vava.Response.LoginRespone;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.Rx.subscriber.CommonSubscriber;
import com.android.commonbase.Utils.Net.Rx.ResponseMapper;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MRequestSubscriber;
import com.ixvevo.app.Utils.Service.CommonRequestFactory;

/**
 * T bounds the impl type, so mImpl keeps the caller's MBaseImpl subtype for getContext,
 * getActivity and the dialog calls.
 */
public class AccountPresenter<T extends MBaseImpl> extends MBasePresenter<T> {

    public AccountPresenter(T impl) {
        super(impl);
    }

    /**
     * Sends a phone registration and reports the BaseRespone to callback, which may be null; with
     * a null callback the request is still sent but nothing is reported.
     */
    public void registerWithPhone(final String phoneNumber, final String passwd,final String nickname, final String code, final String inviteCode, final SuccessCallback<BaseRespone> callback) {
        // The factory takes code before nickname, unlike this method's parameter list, so keep the
        // order when editing either side.
        CommonRequestFactory.register(mImpl.getContext(), phoneNumber, passwd, code,nickname,inviteCode)
                .subscribe(new CommonSubscriber(mImpl.getActivity()) {
                    @Override
                    public void onSuccess(Object o) {
                        BaseRespone respone = (BaseRespone) o;
                        handleRegisterResponse(respone);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        // A token timeout rebuilds and resubscribes the whole request with the
                        // same arguments and callback, so a new subscriber takes over from this
                        // one.
                        AccountPresenter.this.registerWithPhone(phoneNumber, passwd,nickname, code,inviteCode, callback);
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

    public void registerByEmail(final String email, final String passwd, final String nickname, final String code, final SuccessCallback<BaseRespone> callback) {
        // emailRegister takes nickname before passwd, the reverse of this method's parameter
        // order.
        CommonRequestFactory.emailRegister(mImpl.getContext(),email,nickname,passwd,code)
                .subscribe(new CommonSubscriber(mImpl.getActivity()) {
                    @Override
                    public void onSuccess(Object o) {
                        BaseRespone respone = (BaseRespone) o;
                        handleRegisterResponse(respone);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        AccountPresenter.this.registerByEmail(email, passwd, nickname, code, callback);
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
     * Registers through the newer endpoint, whose success value is cast to LoginRespone before it
     * reaches the same callback type the other registrations use.
     */
    public void registerWithNewApi(final String account, final String passwd, final String nickname, final String code, final String inviteCode, final SuccessCallback<BaseRespone> callback) {
        // As in registerWithPhone, the factory takes code before nickname.
        CommonRequestFactory.registerNew(mImpl.getContext(), account, passwd, code, nickname,inviteCode)
                .subscribe(new CommonSubscriber(mImpl.getActivity()) {
                    @Override
                    public void onSuccess(Object o) {
                        LoginRespone respone = (LoginRespone) o;
                        handleRegisterNewResponse(respone);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        AccountPresenter.this.registerWithNewApi(account, passwd, nickname, code,inviteCode, callback);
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
     * Requests an SMS code for phoneNumber and type while a loading dialog covers the screen; the
     * dialog is shown before the request and hidden either in onFail or after the success
     * callback.
     */
    public void sendPhoneCode(final String phoneNumber,final String type,final  SuccessCallback<CodeRespone> callback) {

        // runOnUiThread runs the show at once when already on the main thread and posts it
        // otherwise, so the dialog call always lands on the UI thread.
        mImpl.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccountPresenter.this.mImpl.showLoadingDisable().showDialog();
            }
        });
        // MRequestSubscriber is built with false here, and the dialog is shown and hidden by hand
        // in this method, onFail and handleCodeResponse.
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
                        AccountPresenter.this.sendPhoneCode(phoneNumber,type, callback);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        mImpl.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AccountPresenter.this.mImpl.hideLoadingDialog();
                            }
                        });
                    }

                    public void handleCodeResponse(CodeRespone respone){
                        // The dialog is hidden with or without a callback.
                        if (callback != null) {
                            callback.onSuccess(respone);
                        }
                        // The hide runs after callback.onSuccess returns, so the callback runs
                        // while the dialog is still showing.
                        mImpl.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AccountPresenter.this.mImpl.hideLoadingDialog();
                            }
                        });
                    }
                });
    }

    /**
     * Resets a phone account's password using the given activity for both the request and the
     * subscriber, not mImpl; callback must be non-null, since both outcomes call it without a
     * check.
     */
    public void resetPassword(final Activity activity, String phoneNumber, String code,String type,String newPassword, final ResultCallback<BaseRespone> callback){
        // ResponseMapper maps each raw response before it reaches the subscriber; the request runs
        // on a fresh thread and results come back on the main thread, so the subscriber methods
        // may touch views.
        CommonRequestFactory.restPassword(activity,phoneNumber,code,type,newPassword)
                .map(new ResponseMapper<>())
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MRequestSubscriber(activity) {
                    @Override
                    public void onSuccess(Object o) {
                        BaseRespone respone = (BaseRespone) o;
                        handleResetResponse(respone);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        // Timeout repeats the reset with the same activity, number, code, type and
                        // password.
                        AccountPresenter.this.resetPassword(activity,phoneNumber,code,type,newPassword,callback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onFailed("","");
                    }

                    public void handleResetResponse(BaseRespone respone){
                        callback.onSuccess(respone);
                    }
                });
    }

    /**
     * Email version of resetPassword with the same mapper, threading, retry and failure handling,
     * minus the type argument.
     */
    public void resetEmailPassword(final Activity activity, final String email, final String code, final String newPassword, final ResultCallback<BaseRespone> callback){
        CommonRequestFactory.emailRestPassword(activity,email,code,newPassword)
                .map(new ResponseMapper<>())
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MRequestSubscriber(activity) {
                    @Override
                    public void onSuccess(Object o) {
                        BaseRespone respone = (BaseRespone) o;
                        handleResetResponse(respone);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        AccountPresenter.this.resetEmailPassword(activity,email,code,newPassword,callback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onFailed("","");
                    }

                    public void handleResetResponse(BaseRespone respone){
                        callback.onSuccess(respone);
                    }
                });
    }
}
