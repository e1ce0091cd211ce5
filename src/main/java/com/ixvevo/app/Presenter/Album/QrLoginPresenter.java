/*
 * Authorizes and logs out a terminal through MRequestSubscriber. loginByQrcode posts the scanned
 * code as a BodyAuthorize and reports success or failure to a ResultCallback, while logoutTerminal
 * calls the common offline endpoint and reports only success. Both hand a response to onSuccess
 * only when isSuccessResponse holds, so an error-free reply that is not a success triggers no
 * callback. Neither overrides onAccessTokenTimeout, so neither retries itself.
 */
package com.ixvevo.app.Presenter.Album;

import com.android.commonbase.Api.vava.Body.BodyAuthorize;
import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.MvpBase.UIBase.BaseImpl;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.net.subscriber.ApiException;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MRequestSubscriber;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;
import com.ixvevo.app.Utils.Service.CommonRequestFactory;

public class QrLoginPresenter<T extends MBaseImpl> extends MBasePresenter
{
    public QrLoginPresenter(BaseImpl impl)
    {
        super(impl);
    }

    public void loginByQrcode(String qrcode, final ResultCallback callback)
    {
        // The qrcode string goes into BodyAuthorize unchanged.
        AnjouRequestFactory.qrcodeAuthorize(new BodyAuthorize(qrcode))
                .subscribe(new MRequestSubscriber(mImpl.getActivity(), false)
                {
                    @Override
                    public void onSuccess(Object respone)
                    {
                        handleResponse((BaseRespone) respone);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        // Every error reaches onFailed; errors that are not API exceptions carry an
                        // empty state code.
                        if (e instanceof ApiException)
                            callback.onFailed(((ApiException) e).stateCode, ((ApiException) e).getMessage());
                        else
                            callback.onFailed("", e.getMessage());
                    }

                    @Override
                    public boolean shouldShowErrorMessage()
                    {
                        // Returning true keeps the base subscriber's own error display on, in
                        // addition to the onFailed call.
                        return true;
                    }

                    public void handleResponse(BaseRespone respone)
                    {
                        if (respone.isSuccessResponse())
                            callback.onSuccess(respone);
                    }
                });
    }

    public void logoutTerminal(final SuccessCallback callback)
    {
        CommonRequestFactory.terminalOffline()
                .subscribe(new MRequestSubscriber(mImpl.getActivity())
                {
                    @Override
                    public void onSuccess(Object respone)
                    {
                        handleResponse((BaseRespone) respone);
                    }

                    public void handleResponse(BaseRespone respone)
                    {
                        // The callback gets the whole BaseRespone, not any data inside it.
                        if (respone.isSuccessResponse())
                            callback.onSuccess(respone);
                    }
                });
    }
}
