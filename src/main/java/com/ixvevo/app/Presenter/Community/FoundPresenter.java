package com.ixvevo.app.Presenter.Community;

import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.subscriber.ApiSubscriber;
import com.ixvevo.app.Api.AResponse.model.NailShow;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import java.util.List;

/**
 * Presenter of the 'Found' (discover) tab: loads the articles it lists; its other requests are
 * those of MBasePresenter.
 */
public class FoundPresenter<T extends MBaseImpl> extends MBasePresenter {

    public FoundPresenter(T impl) {
        super(impl);
    }

    /**
     * Loads the articles of the found tab; a failed request ends in onFailed.
     */
    public void loadArticles(final ResultCallback<List<NailShow>> callback) {
        AnjouRequestFactory.queryArticleListOfRecommend4Fr().subscribe(new ApiSubscriber<ResponseData<List<NailShow>>>(mImpl.getActivity(), false) {
            @Override
            public void onSuccess(ResponseData<List<NailShow>> data) {
                if (callback != null) {
                    callback.onSuccess(data.data);
                }
            }

            @Override
            public void onAccessTokenTimeout() {
                loadArticles(callback);
            }

            @Override
            public void onFail(Throwable e) {
                if (callback != null) {
                    callback.onFailed("", e.getMessage());
                }
            }
        });
    }
}
