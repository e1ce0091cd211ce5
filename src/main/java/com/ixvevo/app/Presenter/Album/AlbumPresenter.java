/*
 * Wraps the album endpoints of AnjouRequestFactory, covering detail, comments, comment replies,
 * reports, recommendations and related articles, with one method per request. Each method
 * subscribes a BaseRequestSubscriber built on the view's activity and hands the result to a
 * caller-supplied callback. Each method also re-invokes itself with its own arguments from
 * onAccessTokenTimeout, so a timed-out token leads to the same request being sent again through a
 * fresh subscriber. Only loadAlbumDetail overrides onError to report failures to its caller; the
 * other methods leave failures to the base subscriber. Only loadAlbumDetail and loadAlbumComments
 * turn off the base error message.
 */
package com.ixvevo.app.Presenter.Album;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.MvpBase.UIBase.BaseImpl;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.net.subscriber.ApiException;
import com.android.commonbase.Utils.Http.Subscriber.BaseRequestSubscriber;
import com.ixvevo.app.Api.ABody.BodyAlbumDetail;
import com.ixvevo.app.Api.ABody.BodyCommentReport;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.Api.AResponse.model.AlbumComment;
import com.ixvevo.app.Api.AResponse.model.AlbumDetail;
import com.ixvevo.app.Api.AResponse.model.CommentReply;
import com.ixvevo.app.Api.AResponse.model.NailShow;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import java.util.List;

public class AlbumPresenter<T extends MBaseImpl> extends MBasePresenter
{
    /**
     * Hands the view to MBasePresenter, whose mImpl supplies the activity that every subscriber in
     * this class is built with.
     */
    public AlbumPresenter(BaseImpl impl)
    {
        super(impl);
    }

    /**
     * Fetches one album's detail. Failures reach the callback through onFailed; errors that are not
     * API exceptions carry a null state code.
     */
    public void loadAlbumDetail(final String albumId, final ResultCallback<AlbumDetail> callback)
    {
        // The album id goes into a BodyAlbumDetail body, whereas the comment and list calls below
        // pass their ids and paging values to the factory directly.
        AnjouRequestFactory.getAlbumDetail(new BodyAlbumDetail(albumId))
                .subscribe(new BaseRequestSubscriber(mImpl.getActivity(), false)
                {
                    @Override
                    public void onSuccess(Object respone)
                    {
                        // The subscriber delivers an untyped Object; this cast assumes the
                        // factory's observable emits ResponseData<AlbumDetail>, and a different
                        // payload would throw ClassCastException here.
                        handleResponse((ResponseData<AlbumDetail>) respone);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // The base handler runs first; onFailed is then called with the API state
                        // code, or with null for other errors.
                        super.onError(e);
                        String stateCode = null;
                        if (e instanceof ApiException)
                        {
                            stateCode = ((ApiException) e).stateCode;
                        }
                        // The message is read from the throwable in both branches, so non-API
                        // errors still carry text beside their null state code.
                        String message = e.getMessage();

                        // With a null callback the error is handled only by the base subscriber.
                        if (callback != null)
                            callback.onFailed(stateCode, message);
                    }

                    @Override
                    public void onAccessTokenTimeout()
                    {
                        // Sends the same request again with the same id and callback; the result
                        // then arrives through the new subscriber.
                        loadAlbumDetail(albumId, callback);
                    }

                    public void handleResponse(ResponseData<AlbumDetail> respone)
                    {
                        // A null response or null data ends here with neither onSuccess nor
                        // onFailed, so the caller hears nothing in that case.
                        if (respone != null && respone.data != null)
                        {
                            if (callback != null)
                                callback.onSuccess(respone.data);
                        }
                    }

                    @Override
                    public boolean shouldShowErrorMessage()
                    {
                        // Returning false keeps the base subscriber from showing its own error,
                        // leaving error reporting to onFailed.
                        return false;
                    }
                });
    }

    /**
     * Requests one page of an album's comments, passing pageIndex and perPageCount through
     * unchanged, and delivers the whole ResponseData rather than only its list.
     */
    public void loadAlbumComments(final String albumId, final int pageIndex, final int perPageCount, final SuccessCallback<ResponseData<List<AlbumComment>>> callback)
    {
        AnjouRequestFactory.albumCommentList(albumId, pageIndex, perPageCount)
                .subscribe(new BaseRequestSubscriber(mImpl.getActivity(), false)
                {
                    @Override
                    public void onSuccess(Object respone)
                    {
                        handleResponse((ResponseData<List<AlbumComment>>) respone);
                    }

                    @Override
                    public void onAccessTokenTimeout()
                    {
                        // Retries with the same page values, so a timeout while paging neither
                        // skips nor advances the page.
                        loadAlbumComments(albumId, pageIndex, perPageCount, callback);
                    }

                    public void handleResponse(ResponseData<List<AlbumComment>> respone)
                    {
                        // Both the response and its data must be non-null before the callback
                        // fires; otherwise the page is dropped without notice.
                        if (respone != null && respone.data != null)
                        {
                            if (callback != null)
                                callback.onSuccess(respone);
                        }
                    }

                    @Override
                    public boolean shouldShowErrorMessage()
                    {
                        return false;
                    }
                });
    }

    /**
     * Posts content as a new comment on the album and passes the raw BaseRespone on without
     * checking whether the server accepted it, so the callback has to inspect the response itself.
     */
    public void addAlbumComment(final String albumId, final String content, final SuccessCallback<BaseRespone> callback)
    {
        AnjouRequestFactory.addAlbumsComment(albumId, content)
                .subscribe(new BaseRequestSubscriber(mImpl.getActivity(), false)
                {
                    @Override
                    public void onSuccess(Object respone)
                    {
                        handleResponse((BaseRespone) respone);
                    }

                    @Override
                    public void onAccessTokenTimeout()
                    {
                        // Retrying re-posts the same content with the same callback.
                        addAlbumComment(albumId, content, callback);
                    }

                    public void handleResponse(BaseRespone respone)
                    {
                        if (callback != null)
                            callback.onSuccess(respone);
                    }
                });
    }

    /**
     * Sends a comment id together with paging values to updateAlbumsReplyMessage and forwards the
     * raw response, with no null or success check.
     */
    public void updateAlbumCommentReply(final String commentId, final int pageIndex, final int perPageCount, final SuccessCallback<BaseRespone> callback)
    {
        AnjouRequestFactory.updateAlbumsReplyMessage(commentId, pageIndex, perPageCount)
                .subscribe(new BaseRequestSubscriber(mImpl.getActivity(), false)
                {
                    @Override
                    public void onSuccess(Object respone)
                    {
                        handleResponse((BaseRespone) respone);
                    }

                    @Override
                    public void onAccessTokenTimeout()
                    {
                        updateAlbumCommentReply(commentId, pageIndex, perPageCount, callback);
                    }

                    public void handleResponse(BaseRespone respone)
                    {
                        if(callback != null)
                            callback.onSuccess(respone);
                    }
                });
    }

    /**
     * Requests one page of replies to a comment and forwards the ResponseData as received; unlike
     * loadAlbumComments, neither the response nor its data is checked for null first.
     */
    public void loadAlbumCommentReplies(final String commentId, final int pageIndex, final int perPageCount, final SuccessCallback<ResponseData<List<CommentReply>>> callback)
    {
        AnjouRequestFactory.getAlbumsCommentReplyList(commentId, pageIndex, perPageCount)
                .subscribe(new BaseRequestSubscriber(mImpl.getActivity(), false)
                {
                    @Override
                    public void onSuccess(Object respone)
                    {
                        handleResponse((ResponseData<List<CommentReply>>) respone);
                    }

                    @Override
                    public void onAccessTokenTimeout()
                    {
                        loadAlbumCommentReplies(commentId, pageIndex, perPageCount, callback);
                    }

                    public void handleResponse(ResponseData<List<CommentReply>> respone)
                    {
                        if (callback != null)
                            callback.onSuccess(respone);
                    }
                });
    }

    /**
     * Deletes one reply by id and forwards the raw response unchecked.
     */
    public void deleteAlbumCommentReply(final String replyId, final SuccessCallback<BaseRespone> callback)
    {
        AnjouRequestFactory.deleteAlbumsCommentReply(replyId)
                .subscribe(new BaseRequestSubscriber(mImpl.getActivity(), false)
                {
                    @Override
                    public void onSuccess(Object respone)
                    {
                        handleResponse((BaseRespone) respone);
                    }

                    @Override
                    public void onAccessTokenTimeout()
                    {
                        deleteAlbumCommentReply(replyId, callback);
                    }

                    public void handleResponse(BaseRespone respone)
                    {
                        if (callback != null)
                            callback.onSuccess(respone);
                    }
                });
    }

    /**
     * Submits the prepared BodyCommentReport as is; the same report object is sent again if the
     * request is retried.
     */
    public void reportAlbumComment(final BodyCommentReport report, final SuccessCallback<BaseRespone> callback)
    {
        AnjouRequestFactory.addAlbumsCommentReplyComplaint(report)
                .subscribe(new BaseRequestSubscriber(mImpl.getActivity(), false)
                {
                    @Override
                    public void onSuccess(Object respone)
                    {
                        handleResponse((BaseRespone) respone);
                    }

                    @Override
                    public void onAccessTokenTimeout()
                    {
                        reportAlbumComment(report, callback);
                    }

                    public void handleResponse(BaseRespone respone)
                    {
                        if (callback != null)
                            callback.onSuccess(respone);
                    }
                });
    }

    /**
     * Asks for albums recommended alongside the given album and delivers only the data list,
     * unwrapped from ResponseData.
     */
    public void loadRecommendedAlbums(final String albumId, final SuccessCallback<List<Album>> callback)
    {
        AnjouRequestFactory.albumRecommend(albumId)
                .subscribe(new BaseRequestSubscriber(mImpl.getActivity(), false)
                {
                    @Override
                    public void onSuccess(Object respone)
                    {
                        handleResponse((ResponseData<List<Album>>) respone);
                    }

                    @Override
                    public void onAccessTokenTimeout()
                    {
                        loadRecommendedAlbums(albumId, callback);
                    }

                    public void handleResponse(ResponseData<List<Album>> respone)
                    {
                        if (callback != null)
                            callback.onSuccess(respone.data);
                    }
                });
    }

    /**
     * Follows the same pattern as loadRecommendedAlbums for the album's related article list,
     * delivered as NailShow items.
     */
    public void loadAlbumArticles(final String albumId, final SuccessCallback<List<NailShow>> callback)
    {
        AnjouRequestFactory.queryAlbumsRelArticleList4Fr(albumId)
                .subscribe(new BaseRequestSubscriber(mImpl.getActivity(), false)
                {
                    @Override
                    public void onSuccess(Object respone)
                    {
                        handleResponse((ResponseData<List<NailShow>>) respone);
                    }

                    @Override
                    public void onAccessTokenTimeout()
                    {
                        loadAlbumArticles(albumId, callback);
                    }

                    public void handleResponse(ResponseData<List<NailShow>> respone)
                    {
                        if (callback != null)
                            callback.onSuccess(respone.data);
                    }
                });
    }
}
