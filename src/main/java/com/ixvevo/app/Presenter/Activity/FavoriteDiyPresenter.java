/*
 * Pages through DIY favourites and deletes selected ones through the two PointListCallback
 * methods. onSizeResult sends page and size and passes the typed page response to the
 * FinishCallback. onListResult sends all ids in one delete request and, on success, calls
 * onFinishSuccess with null, so callers learn only that the delete finished. In both, an error
 * runs the base subscriber handling and then calls onFinishFail with null.
 */
package com.ixvevo.app.Presenter.Activity;

import com.android.commonbase.Utils.Other.ClickEvents;
import com.ixvevo.app.Api.FavoriteDiy.FavoriteDiyBody;
import com.ixvevo.app.Api.FavoriteDiy.FavoriteDiyRespone;
import com.ixvevo.app.Api.FavoriteDiyDel.FavoriteDiyDelBody;
import com.ixvevo.app.Api.FavoriteDiyDel.FavoriteDiyDelRespone;
import com.ixvevo.app.Presenter.Activity.callback.PointListCallback;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MRequestSubscriber;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import java.util.List;

public class FavoriteDiyPresenter<T extends MBaseImpl> extends MBasePresenter implements PointListCallback {

    public FavoriteDiyPresenter(T iImpl) {
        super(iImpl);
    }


    /**
     * page and size go into FavoriteDiyBody as given, with no range check in this method. Both
     * subscribers here pass true as the second argument.
     */
    @Override
    public void onSizeResult(int page, int size, final ClickEvents.FinishCallback callback) {
        AnjouRequestFactory.getFavoritedDiy(new FavoriteDiyBody(page, size))
                .subscribe(new MRequestSubscriber(mImpl.getActivity(), true) {
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((FavoriteDiyRespone) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null) {
                            callback.onFinishFail(null);
                        }
                    }

                    // The FavoriteDiyRespone is handed over as received, and the caller reads the
                    // page contents from it.
                    public void handleSuccess(FavoriteDiyRespone response) {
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


    /**
     * This uses the same body and endpoint as BatchFavoriteRemovePresenter.removeDiy, but the
     * result is reported differently.
     */
    @Override
    public void onListResult(List<String> dataList, final ClickEvents.FinishCallback callback) {
        AnjouRequestFactory.getFavoritedDiyDel(new FavoriteDiyDelBody(dataList))
                .subscribe(new MRequestSubscriber(mImpl.getActivity(), true) {
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((FavoriteDiyDelRespone) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null) {
                            callback.onFinishFail(null);
                        }
                    }

                    public void handleSuccess(FavoriteDiyDelRespone response) {
                        if (callback != null) {
                            // The success argument is always null here, so callers must not read
                            // data from it.
                            callback.onFinishSuccess(null);
                        }
                    }

                    @Override
                    public void onNoConnectNetwork() {
                        super.onNoConnectNetwork();
                    }
                });
    }


}
