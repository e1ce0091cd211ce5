/*
 * Requests verification codes by phone or email and resets a password, and reports each result
 * through a callback from the caller. sendPhoneCode and sendEmailCode choose an update-password or
 * forgot-password endpoint, show a loading dialog on the UI thread, subscribe, and hide the dialog
 * on success, on error or on an access-token timeout. resetPassword shows no dialog. Its chain
 * maps the response through ResponseMapper, runs the request on a new thread and delivers on the
 * Android main thread. On a token timeout each method calls itself again with the same arguments,
 * so the retry goes through the same steps as the first attempt.
 */
package com.ixvevo.app.Presenter.Activity;

import android.app.Activity;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Api.vava.Response.CodeRespone;
import com.android.commonbase.Utils.Net.Rx.ResponseMapper;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MRequestSubscriber;
import com.ixvevo.app.Utils.Service.CommonRequestFactory;

/**
 * The view passed to the constructor becomes mImpl, typed as T. It supplies the context for
 * building requests and the activity used for dialogs and subscribers.
 */
public class AccountCodePresenter<T extends MBaseImpl> extends MBasePresenter<T> {

    public AccountCodePresenter(T iImpl) {
        super(iImpl);
    }

    /**
     * forgotPassword picks the endpoint. For example, false calls sendPhoneCodeForUpdatePassword
     * and true calls sendPhoneCodeForForgotPassword, both with the same number and area code. A
     * null callback is allowed; success then only hides the dialog.
     */
    public void sendPhoneCode(final String phoneNumber, final String areaCode, final boolean forgotPassword, final SuccessCallback<CodeRespone> callback) {
        io.reactivex.Observable<CodeRespone> observable;
        if (!forgotPassword) {
            observable = CommonRequestFactory.sendPhoneCodeForUpdatePassword(mImpl.getContext(), phoneNumber, areaCode);
        } else {
            observable = CommonRequestFactory.sendPhoneCodeForForgotPassword(mImpl.getContext(), phoneNumber, areaCode);
        }
        // The dialog is shown before the subscription starts. Posting it with runOnUiThread keeps
        // the view call on the UI thread whichever thread runs this method.
        mImpl.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mImpl.showLoadingDisable().showDialog();
            }
        });
        // This chain adds no schedulers of its own, so the subscriber methods below may run off
        // the UI thread. That is why each dialog change in them is posted with runOnUiThread.
        observable.subscribe(new MRequestSubscriber(mImpl.getActivity(), false) {

            @Override
            public void onSuccess(Object o) {
                handleSuccess((CodeRespone) o);
            }

            @Override
            public void onError(Throwable e) {
                // The base subscriber handles the error first, and only then is the dialog hidden.
                super.onError(e);
                mImpl.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImpl.hideLoadingDialog();
                    }
                });
            }

            // The caller's callback runs first, and the dialog hide is posted after it.
            public void handleSuccess(CodeRespone response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
                mImpl.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImpl.hideLoadingDialog();
                    }
                });
            }

            @Override
            public void onAccessTokenTimeout() {
                // The full request, including the endpoint choice and the dialog show, is sent
                // again with the original arguments.
                sendPhoneCode(phoneNumber, areaCode, forgotPassword, callback);
                mImpl.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImpl.hideLoadingDialog();
                    }
                });
            }

            @Override
            public boolean shouldShowErrorMessage() {
                // Both code requests return true here; resetPassword does not override this
                // method.
                return true;
            }
        });
    }

    /**
     * This follows the same flow as sendPhoneCode, with an email address in place of the number
     * and area code and a BaseRespone result. email and forgotPassword are not declared final, yet
     * the inner class reads them, so they must stay effectively final or the code will not
     * compile.
     */
    public void sendEmailCode(String email, boolean forgotPassword, final SuccessCallback<BaseRespone> callback) {
        io.reactivex.Observable<BaseRespone> observable;
        if (!forgotPassword) {
            observable = CommonRequestFactory.sendEmailCodeForUpdatePassword(mImpl.getContext(), email);
        } else {
            observable = CommonRequestFactory.sendEmailCodeForForgotPassword(mImpl.getContext(), email);
        }
        mImpl.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mImpl.showLoadingDisable().showDialog();
            }
        });
        observable.subscribe(new MRequestSubscriber(mImpl.getActivity(), false) {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((BaseRespone) o);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mImpl.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImpl.hideLoadingDialog();
                    }
                });
            }

            public void handleSuccess(BaseRespone response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
                mImpl.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImpl.hideLoadingDialog();
                    }
                });
            }

            @Override
            public void onAccessTokenTimeout() {
                // The email request is sent again with the same address and mode.
                sendEmailCode(email, forgotPassword, callback);
                mImpl.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImpl.hideLoadingDialog();
                    }
                });
            }

            @Override
            public boolean shouldShowErrorMessage() {
                return true;
            }
        });
    }

    /**
     * This pipeline sets its own threads: the request runs on a new thread and results arrive on
     * the main thread, so callback methods may update views directly. callback is used without a
     * null check and must be non-null. On a token timeout the whole reset is sent again with the
     * same values.
     */
    public void resetPassword(final Activity activity, String phoneNumber, String verifyCode, String newPassword, String confirmPassword, final ResultCallback<BaseRespone> callback) {
        // static scheduler factories, invoked through a typed null reference
        CommonRequestFactory.restPassword(activity, phoneNumber, verifyCode, newPassword, confirmPassword).map(new ResponseMapper<>())
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MRequestSubscriber(activity) {
                               @Override
                               public void onSuccess(Object o) {
                                   handleSuccess((BaseRespone) o);
                               }

                               @Override
                               public void onAccessTokenTimeout() {
                                   resetPassword(activity, phoneNumber, verifyCode, newPassword, confirmPassword, callback);
                               }

                               @Override
                               public void onError(Throwable e) {
                                   super.onError(e);
                                   // Failure reaches the caller as two empty strings, so the
                                   // callback receives no code or message from this path.
                                   callback.onFailed("", "");
                               }

                               public void handleSuccess(BaseRespone response) {
                                   callback.onSuccess(response);
                               }
                           }
                );
    }

}
