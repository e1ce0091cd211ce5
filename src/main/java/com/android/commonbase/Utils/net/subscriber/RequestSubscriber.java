package com.android.commonbase.Utils.net.subscriber;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.commonbase.Api.vava.RequestImpl.ConstantService;
import com.android.commonbase.Api.vava.RequestImpl.ResponseCode;
import com.android.commonbase.Utils.Dialog.dialogs.DialogManager;
import com.android.commonbase.Utils.Dialog.dialogs.LoadingDialog;
import com.android.commonbase.Utils.rxbus.RxBus;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of an API call. It shows a loading dialog while the call runs (when asked to), hands
 * the response to onSuccess, and routes a failure: an expired access token to
 * onAccessTokenTimeout, any other server code and the client-local codes of transport failures
 * (-100 no network, -102 timeout, -103 other) to the RxBus tag "rxbus_server_code" as
 * "code@@message@@show", where the visible screen shows or handles it.
 */
public abstract class RequestSubscriber<T> implements Observer<T> {
    /** RxBus tag of the failure codes. */
    public static final String RXBUS_SERVER_CODE = "rxbus_server_code";

    private final Activity mActivity;
    private final boolean mCancelable;
    private final boolean mShowLoading;
    private final String mLoadingMessage;
    private DialogManager mDialogManager;

    /** Shows the loading dialog. */
    public RequestSubscriber(Activity activity) {
        this(activity, true);
    }

    public RequestSubscriber(Activity activity, boolean showLoading) {
        this(activity, activity, true, showLoading, "");
    }

    public RequestSubscriber(Activity activity, Context context, boolean showLoading, String loadingMessage) {
        this(activity, context, true, showLoading, loadingMessage);
    }

    /**
     * @param cancelable     whether the user may dismiss the loading dialog
     * @param showLoading    whether a loading dialog shows while the call runs
     * @param loadingMessage text of the loading dialog; empty for the default text
     */
    public RequestSubscriber(Activity activity, Context context, boolean cancelable, boolean showLoading, String loadingMessage) {
        mActivity = activity;
        mCancelable = cancelable;
        mShowLoading = showLoading;
        mLoadingMessage = loadingMessage;
        // Each new subscriber hands its context to ConstantService, falling back to the activity
        // when the context is null.
        ConstantService.setContext(context != null ? context : activity);
    }

    /** The response of a successful call. */
    public abstract void onSuccess(T t);

    /** The access token has expired; the caller gets a new one and retries. */
    public abstract void onAccessTokenTimeout();

    /** Whether the message of a failure is shown to the user. */
    public boolean shouldShowErrorMessage() {
        return true;
    }

    /** Called by subclasses when a call failed for want of a connection. */
    public void onNoConnectNetwork() {
    }

    /** Called after a failure has been routed. */
    public void onFail(Throwable e) {
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The dialog goes up before the request runs; showLoading skips it when the activity is
        // gone or finishing.
        if (mShowLoading) {
            showLoading();
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Hidden first, so the dialog also goes away on the early return for an expired token.
        hideLoading();
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            // An expired token is neither posted on the bus nor passed to onFail; only
            // onAccessTokenTimeout runs.
            if (ResponseCode.CODE_ACCESS_TOKEN_TIMEOUT.equals(apiException.stateCode)) {
                onAccessTokenTimeout();
                return;
            }
            postCode(apiException.stateCode, apiException.getMessage());
        } else {
            // Transport failures carry no message, only one of the local codes.
            postCode(getLocalCode(e), "");
        }
        // Runs after the bus post, so the failure has already been routed when subclasses see it.
        onFail(e);
    }

    @Override
    public void onComplete() {
        // onNext leaves the dialog up; it closes only here or in onError.
        hideLoading();
    }

    /**
     * The client-local code of a transport failure.
     */
    private static String getLocalCode(Throwable e) {
        if (e instanceof UnknownHostException || e instanceof ConnectException
                || e instanceof NoRouteToHostException) {
            return ResponseCode.CODE_NO_NETWORK;
        }
        // SocketTimeoutException is itself an InterruptedIOException, so any interrupted I/O
        // counts as a timeout.
        if (e instanceof SocketTimeoutException || e instanceof InterruptedIOException) {
            return ResponseCode.CODE_TIMEOUT;
        }
        // Everything else, for example a failure while reading the response, gets the generic
        // code.
        return ResponseCode.CODE_ANOMALY;
    }

    private void postCode(String code, String message) {
        // A null message becomes "", so the text never holds "null". Example: code "500", message
        // "bad", shown gives "500@@bad@@true"; with no message it is "500@@@@true".
        RxBus.getInstance().post(RXBUS_SERVER_CODE,
                code + "@@" + (message == null ? "" : message) + "@@" + shouldShowErrorMessage());
    }

    private void showLoading() {
        // With no dialog shown, mDialogManager stays null and hideLoading does nothing.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mDialogManager = new DialogManager(mActivity);
        LoadingDialog loading;
        if (TextUtils.isEmpty(mLoadingMessage)) {
            loading = mCancelable ? mDialogManager.showLoading() : mDialogManager.showLoadingNotCancelable();
        } else {
            loading = mCancelable ? mDialogManager.showLoading(mLoadingMessage)
                    : mDialogManager.showLoadingNotCancelable(mLoadingMessage);
        }
        loading.showDialog();
    }

    private void hideLoading() {
        // Null when no dialog was shown. Clearing it makes a second hide a no-op.
        if (mDialogManager != null) {
            mDialogManager.dismissLoading();
            mDialogManager = null;
        }
    }
}
