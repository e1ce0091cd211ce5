/*
 * Fetches one page of the user's contributions for a region and passes the typed response to the
 * caller's FinishCallback. On an error the base subscriber handles it first, and then onFinishFail
 * is called with null.
 */
package com.ixvevo.app.Presenter.Activity;

import com.android.commonbase.Utils.Other.ClickEvents;
import com.ixvevo.app.Api.MyContribute.MyContributeBody;
import com.ixvevo.app.Api.MyContribute.MyContributeRespone;
import com.ixvevo.app.Presenter.Activity.callback.RegionResultCallback;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MRequestSubscriber;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

public class MyContributePresenter<T extends MBaseImpl> extends MBasePresenter implements RegionResultCallback {

    public MyContributePresenter(T iImpl) {
        super(iImpl);
    }

    /**
     * region, page and size go into MyContributeBody unchanged. A null callback means the outcome
     * is dropped after the base subscriber has run.
     */
    @Override
    public void onRegionResult(String region, int page, int size, final ClickEvents.FinishCallback callback) {
        AnjouRequestFactory.getMyContribute(new MyContributeBody(region, page, size))
                .subscribe(new MRequestSubscriber(mImpl.getActivity(), true) {
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((MyContributeRespone) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The failure report carries null rather than the error itself.
                        if (callback != null) {
                            callback.onFinishFail(null);
                        }
                    }

                    public void handleSuccess(MyContributeRespone response) {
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
