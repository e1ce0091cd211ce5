/*
 * Issues two network calls for the comment screen and passes the results to caller callbacks: a
 * paged fetch of album comment reply messages and a sign-in request. Each call subscribes an
 * anonymous RequestSubscriber bound to the impl's activity with error messages turned off. On an
 * access token timeout, each call re-issues itself with the same arguments. Failures are not
 * forwarded, so callers hear only about success.
 */
package com.ixvevo.app.Presenter.Activity;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.Utils.Request.Callbacks;
import com.android.commonbase.Utils.net.subscriber.RequestSubscriber;
import com.ixvevo.app.Api.AResponse.model.CommentMessage;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import java.util.List;

public class CommentPresenter<T extends MBaseImpl> extends MBasePresenter{
    public CommentPresenter(T impl) {
        super(impl);
    }

    /**
     * pageInt and pageSize go unchanged to the same factory call that
     * CommentReplyPresenter.loadAlbumReplies uses; unlike that method, a failed request produces
     * no callback here.
     */
    public void loadCommentReplies(int pageInt, int pageSize, Callbacks.SuccessCallback<List<CommentMessage>> callback){
        AnjouRequestFactory.getAlbumsCommentReplyMessages(pageInt, pageSize).subscribe(new RequestSubscriber<ResponseData<List<CommentMessage>>>(mImpl.getActivity(), false) {
            @Override
            public void onSuccess(ResponseData<List<CommentMessage>> response) {
                handleSuccess(response);
            }

            @Override
            public void onAccessTokenTimeout() {
                // Starts a whole new request with a new subscriber, so the callback is answered by
                // the retry rather than by this subscriber.
                loadCommentReplies(pageInt, pageSize, callback);
            }

            @Override
            public boolean shouldShowErrorMessage() {
                return false;
            }

            public void handleSuccess(ResponseData<List<CommentMessage>> respone){
                // A null response or null data list ends the call silently; the callback is
                // invoked only with a non-null list.
                if(respone != null && respone.data != null && callback != null){
                    callback.onSuccess(respone.data);
                }
            }
        });
    }

    public void signIn(Callbacks.SuccessCallback<BaseRespone> callback){
        // Same pattern as loadCommentReplies: no loading flag, silent errors, and a full re-issue
        // on token timeout.
        AnjouRequestFactory.sign().subscribe(new RequestSubscriber<BaseRespone>(mImpl.getActivity(), false) {
            @Override
            public void onSuccess(BaseRespone response) {
                handleSuccess(response);
            }

            @Override
            public void onAccessTokenTimeout() {
                signIn(callback);
            }

            @Override
            public boolean shouldShowErrorMessage() {
                return false;
            }

            public void handleSuccess(BaseRespone respone){
                if(respone != null && callback != null){
                    callback.onSuccess(respone);
                }
            }
        });
    }
}
