/*
 * Fetches one page of notice messages for the given page and size and passes the typed response to
 * the caller's FinishCallback. On an error the base subscriber handles it first, and then
 * onFinishFail is called with null.
 */
package com.ixvevo.app.Presenter.Activity;

import com.android.commonbase.Utils.Other.ClickEvents;
import com.ixvevo.app.Api.MessageNotice.MessageNoticeBody;
import com.ixvevo.app.Api.MessageNotice.MessageNoticeRespone;
import com.ixvevo.app.Presenter.Activity.callback.IntPairCallback;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MRequestSubscriber;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

public class MessageNoticePresenter <T extends MBaseImpl> extends MBasePresenter implements IntPairCallback {

    public MessageNoticePresenter(T iImpl) {
        super(iImpl);
    }


    /**
     * page and size go into MessageNoticeBody as given. The steps match MessageBroadPresenter
     * except for the endpoint and the response type.
     */
    @Override
    public void onSizeResult(int page, int size, final ClickEvents.FinishCallback callback) {
        AnjouRequestFactory.getMessageNotice(new MessageNoticeBody(page, size))
                .subscribe(new MRequestSubscriber(mImpl.getActivity(), true) {
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((MessageNoticeRespone) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The failure report carries null rather than the error itself.
                        if (callback != null) {
                            callback.onFinishFail(null);
                        }
                    }

                    public void handleSuccess(MessageNoticeRespone response) {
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
