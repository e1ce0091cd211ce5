/*
 * Fetches one page of broadcast messages for the given page and size and passes the typed response
 * to the caller's FinishCallback. On an error the base subscriber handles it first, and then
 * onFinishFail is called with null.
 */
package com.ixvevo.app.Presenter.Activity;

import com.android.commonbase.Utils.Other.ClickEvents;
import com.ixvevo.app.Api.MessageBroad.MessageBroadBody;
import com.ixvevo.app.Api.MessageBroad.MessageBroadRespone;
import com.ixvevo.app.Presenter.Activity.callback.IntPairCallback;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MRequestSubscriber;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

public class MessageBroadPresenter<T extends MBaseImpl> extends MBasePresenter implements IntPairCallback {

    public MessageBroadPresenter(T iImpl) {
        super(iImpl);
    }


    /**
     * page and size go into MessageBroadBody as given. A null callback means the response is
     * dropped after the base subscriber has run.
     */
    @Override
    public void onSizeResult(int page, int size, final ClickEvents.FinishCallback callback) {
        AnjouRequestFactory.getMessageBroad(new MessageBroadBody(page, size))
                .subscribe(new MRequestSubscriber(mImpl.getActivity(), true) {
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((MessageBroadRespone) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The failure report carries null rather than the error itself.
                        if (callback != null) {
                            callback.onFinishFail(null);
                        }
                    }

                    public void handleSuccess(MessageBroadRespone response) {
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
