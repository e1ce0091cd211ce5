/*
 * Submits a BodyFeedback through AnjouRequestFactory.addFeedback4Fr and reports the outcome to a
 * ResultCallback. A RequestSubscriber on mImpl's activity forwards any response to onSuccess and
 * repeats the call on an access-token timeout. After the base error handling, it reports only
 * ApiException errors as failures.
 */
package com.ixvevo.app.Presenter.feedback;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.MvpBase.UIBase.BaseView;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.subscriber.ApiException;
import com.android.commonbase.Utils.net.subscriber.RequestSubscriber;
import com.ixvevo.app.Api.ABody.BodyFeedback;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

/**
 * 新建反馈
 */
public class FeedbackPresenter<T extends MBaseImpl> extends MBasePresenter {
    /**
     * 构造函数
     *
     * @param view
     */
    public FeedbackPresenter(BaseView view) {
        super(view);
    }

    /**
     * 添加反馈
     * @param body
     * @param callback
     */

    public void addFeedback(final BodyFeedback body, final ResultCallback<BaseRespone> callback) {
        AnjouRequestFactory.addFeedback4Fr(body)
                .subscribe(new RequestSubscriber(mImpl.getActivity(), false) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((BaseRespone) o);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        // Resubmits the same body after a token timeout, so each timeout sends the
                        // feedback again.
                        addFeedback(body, callback);
                    }

                    public void handleResponse(BaseRespone res) {
                            // The response is forwarded even when null.
                            if (callback != null)
                                callback.onSuccess(res);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        if (error instanceof ApiException) {
                            // Failures report empty code and message; other error types reach no
                            // callback.
                            callback.onFailed("", "");
                        }
                    }
                });
    }
}
