/*
 * Loads the detail of one item by id and passes the typed response to the caller's FinishCallback,
 * or calls onFinishFail with null once the base subscriber has handled an error. The request
 * subscribes through an MRequestSubscriber bound to the view's activity.
 */
package com.ixvevo.app.Presenter.Activity;

import com.android.commonbase.MvpBase.UIBase.ViewImpl;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.ixvevo.app.Api.BroadDetail.BroadDetailBody;
import com.ixvevo.app.Api.BroadDetail.BroadDetailRespone;
import com.ixvevo.app.Presenter.Activity.callback.FileResultCallback;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MRequestSubscriber;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

public class BroadDetailPresenter<T extends MBaseImpl> extends MBasePresenter implements FileResultCallback {

    /**
     * The constructor accepts any ViewImpl rather than T, so the class's type parameter is not
     * checked when the presenter is built.
     */
    public BroadDetailPresenter(ViewImpl uiImpl) {
        super(uiImpl);
    }

    /**
     * The id goes into BroadDetailBody unchanged. If the callback is null, the outcome is dropped
     * after the base subscriber has run.
     */
    @Override
    public void onFileResult(String id, final ClickEvents.FinishCallback callback) {
        AnjouRequestFactory.getBroadDetail(new BroadDetailBody(id))
                .subscribe(new MRequestSubscriber(mImpl.getActivity(), true) {
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((BroadDetailRespone) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The callback receives null rather than the Throwable, so it cannot tell
                        // one failure from another.
                        if (callback != null) {
                            callback.onFinishFail(null);
                        }
                    }

                    public void handleSuccess(BroadDetailRespone response) {
                        if (callback != null) {
                            callback.onFinishSuccess(response);
                        }
                    }

                    @Override
                    public void onNoConnectNetwork() {
                        super.onNoConnectNetwork();
                    }
                });
    }
}
