/*
 * Backs the comment reply screen with three requests: a paged load of album comment replies,
 * deleting a reply by id, and updating a reply's read and thumb-up values. Each builds a
 * RequestSubscriber on the impl's activity and turns off error messages. On an access token
 * timeout, each calls the same method again with identical arguments. Only the page load reports
 * failure, through ResultCallback.onFailed; delete and update report success only.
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

public class CommentReplyPresenter<T extends MBaseImpl> extends MBasePresenter {
    public CommentReplyPresenter(T impl) {
        super(impl);
    }

    /**
     * callback must be non-null whenever the request can fail, since onError calls it directly,
     * while handleSuccess checks it first.
     */
    public void loadAlbumReplies(int pageInt, int pageSize, Callbacks.ResultCallback<List<CommentMessage>> callback){
        AnjouRequestFactory.getAlbumsCommentReplyMessages(pageInt, pageSize).subscribe(new RequestSubscriber<ResponseData<List<CommentMessage>>>(mImpl.getActivity(), false) {
            @Override
            public void onSuccess(ResponseData<List<CommentMessage>> response) {
                handleSuccess(response);
            }

            @Override
            public void onAccessTokenTimeout() {
                loadAlbumReplies(pageInt, pageSize, callback);
            }

            @Override
            public boolean shouldShowErrorMessage() {
                return false;
            }

            @Override
            public void onError(Throwable e) {
                // The base error handling runs first, then the caller gets onFailed with empty
                // strings for both arguments, so there is no error text to display.
                super.onError(e);
                callback.onFailed("", "");
            }

            public void handleSuccess(ResponseData<List<CommentMessage>> respone){
                // If the response or its data is null, neither onSuccess nor onFailed is called.
                if(respone != null && respone.data != null && callback != null){
                    callback.onSuccess(respone.data);
                }
            }
        });
    }

    public void deleteCommentReply(String id,  Callbacks.SuccessCallback<BaseRespone> callback){
        AnjouRequestFactory.deleteAlbumsCommentReply(id).subscribe(new RequestSubscriber<BaseRespone>(mImpl.getActivity(), false) {
            @Override
            public void onSuccess(BaseRespone response) {
                handleSuccess(response);
            }

            @Override
            public void onAccessTokenTimeout() {
                // Re-runs the delete with the same id; the callback is answered by that new
                // request's subscriber.
                deleteCommentReply(id, callback);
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

    /**
     * read and thumbUp pass straight to updateAlbumsReplyMessage. showLoadingMessage is the
     * subscriber's second constructor argument, which the other methods here fix to false, and the
     * token-timeout retry keeps it.
     */
    public void updateCommentReply(String id, int read, int thumbUp,  Callbacks.SuccessCallback<BaseRespone> callback, boolean showLoadingMessage){
        AnjouRequestFactory.updateAlbumsReplyMessage(id, read, thumbUp).subscribe(new RequestSubscriber<BaseRespone>(mImpl.getActivity(), showLoadingMessage) {
            @Override
            public void onSuccess(BaseRespone response) {
                handleSuccess(response);
            }

            @Override
            public void onAccessTokenTimeout() {
                updateCommentReply(id, read, thumbUp, callback, showLoadingMessage);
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
