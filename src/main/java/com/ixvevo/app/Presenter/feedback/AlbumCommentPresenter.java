/*
 * Covers album detail, comments, comment replies, complaints and recommendations, each as a thin
 * wrapper around one AnjouRequestFactory call. Every method subscribes with a RequestSubscriber
 * bound to mImpl's activity, casts the raw response in onSuccess and passes it to a
 * SuccessCallback. On an access-token timeout each method calls itself again with the same
 * arguments. None override onError, so none of them call their callback on failure. Only
 * getAlbumDetail and loadAlbumComments also turn off the subscriber's default error message.
 */
package com.ixvevo.app.Presenter.feedback;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.MvpBase.UIBase.BaseView;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.net.subscriber.RequestSubscriber;
import com.ixvevo.app.Api.ABody.BodyAlbumDetail;
import com.ixvevo.app.Api.ABody.BodyCommentReport;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.Api.AResponse.model.AlbumComment;
import com.ixvevo.app.Api.AResponse.model.AlbumDetail;
import com.ixvevo.app.Api.AResponse.model.CommentReply;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import java.util.List;

public class AlbumCommentPresenter<T extends MBaseImpl> extends MBasePresenter {

    /**
     * Takes a BaseView; every request below reads its activity from the inherited mImpl.
     */
    public AlbumCommentPresenter(BaseView view) {
        super(view);
    }


    public void getAlbumDetail(final String albumId, final SuccessCallback<AlbumDetail> callback) {
        // The album id travels inside a BodyAlbumDetail, while most other methods here pass their
        // ids straight to the factory.
        AnjouRequestFactory.getAlbumDetail(new BodyAlbumDetail(albumId))
                .subscribe(new RequestSubscriber(mImpl.getActivity(), false) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((ResponseData<AlbumDetail>) o);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        // Retries with the same id and callback; each timeout starts a fresh
                        // subscription.
                        getAlbumDetail(albumId, callback);
                    }


                    public void handleResponse(ResponseData<AlbumDetail> res) {
                        // Only non-null data is forwarded, and the callback receives the unwrapped
                        // AlbumDetail.
                        if (res != null && res.data != null && callback != null) {
                            callback.onSuccess(res.data);
                        }
                    }

                    @Override
                    public boolean shouldShowErrorMessage() {
                        // Turns off the subscriber's default error message for this request.
                        return false;
                    }
                });
    }


    /**
     * 加载评论
     */
    public void loadAlbumComments(final String albumId, final int page, final int pageSize, final SuccessCallback<ResponseData<List<AlbumComment>>> callback) {
        AnjouRequestFactory.albumCommentList(albumId, page, pageSize)
                .subscribe(new RequestSubscriber(mImpl.getActivity(), false) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((ResponseData<List<AlbumComment>>) o);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        // Repeats the page request with the same album id, page, size and
                        // callback.
                        loadAlbumComments(albumId, page, pageSize, callback);
                    }


                    public void handleResponse(ResponseData<List<AlbumComment>> res) {
                        if (res != null && res.data != null && callback != null) {
                            // Unlike getAlbumDetail, the whole ResponseData is passed on rather
                            // than res.data, though res.data must still be non-null for the
                            // callback to run.
                            callback.onSuccess(res);
                        }

                    }

                    @Override
                    public boolean shouldShowErrorMessage() {
                        return false;
                    }
                });
    }

    /**
     * 添加评论
     *
     * @param albumId
     * @param content
     * @param callback
     */
    public void addAlbumComment(final String albumId, final String content, final SuccessCallback<BaseRespone> callback) {
        AnjouRequestFactory.addAlbumsComment(albumId, content)
                .subscribe(new RequestSubscriber(mImpl.getActivity(), false) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((BaseRespone) o);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        // A retry after a token timeout sends the same content again.
                        addAlbumComment(albumId, content, callback);
                    }


                    public void handleResponse(BaseRespone res) {
                        // Any response, even null, is handed over as is; callers must check the
                        // BaseRespone themselves.
                        if (callback != null) {
                            callback.onSuccess(res);
                        }
                    }
                });
    }

    /**
     * 更新评论回复
     *
     * @param commentId
     * @param type
     * @param status
     * @param callback
     */
    public void updateCommentReply(final String commentId, final int type, final int status,final SuccessCallback<BaseRespone> callback) {
        AnjouRequestFactory.updateAlbumsReplyMessage(commentId,type,status)
                .subscribe(new RequestSubscriber(mImpl.getActivity(), false) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((BaseRespone) o);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        // Retries with the same comment id, type and status.
                        updateCommentReply(commentId,type,status,callback);
                    }


                    public void handleResponse(BaseRespone res) {
                        if (callback != null) {
                            callback.onSuccess(res);
                        }
                    }
                });
    }


    /**
     * 加载评论的回复列表
     * @param albumId
     * @param page
     * @param pageSize
     * @param callback
     */
    public void loadCommentReplies(final String albumId, final int page, final int pageSize, final SuccessCallback<ResponseData<List<CommentReply>>> callback) {
        AnjouRequestFactory.getAlbumsCommentReplyList(albumId,page,pageSize)
                .subscribe(new RequestSubscriber(mImpl.getActivity(), false) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((ResponseData<List<CommentReply>>) o);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        loadCommentReplies(albumId,page,pageSize,callback);
                    }


                    public void handleResponse(ResponseData<List<CommentReply>> res) {
                        // res is not checked for null here, unlike in loadAlbumComments, so the
                        // callback may receive a null response.
                        if (callback != null) {
                            callback.onSuccess(res);
                        }
                    }

                });
    }

    /**
     * 删除评论回复
     */
    public void deleteCommentReply(final String commentReplyId,final SuccessCallback<BaseRespone> callback) {
        AnjouRequestFactory.deleteAlbumsCommentReply(commentReplyId)
                .subscribe(new RequestSubscriber(mImpl.getActivity(), false) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((BaseRespone) o);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        // Retries the delete with the same reply id after a token timeout.
                        deleteCommentReply(commentReplyId,callback);
                    }


                    public void handleResponse(BaseRespone res) {
                        if (callback != null) {
                            callback.onSuccess(res);
                        }
                    }

                });
    }

    public void reportComment(final BodyCommentReport body,final SuccessCallback<BaseRespone> callback) {
        // The complaint body is sent exactly as the caller built it.
        AnjouRequestFactory.addAlbumsCommentReplyComplaint(body)
                .subscribe(new RequestSubscriber(mImpl.getActivity(), false) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((BaseRespone) o);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        // Resends the same complaint body on a token timeout.
                        reportComment(body,callback);
                    }


                    public void handleResponse(BaseRespone res) {
                        if (callback != null) {
                            callback.onSuccess(res);
                        }
                    }

                });
    }


    /**
     * 加载相关推荐
     * @param albumId
     * @param callback
     */
    public void loadRecommendedAlbums(final String albumId, final SuccessCallback<List<Album>> callback) {
        AnjouRequestFactory.albumRecommend(albumId)
                .subscribe(new RequestSubscriber(mImpl.getActivity(), false) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((ResponseData<List<Album>>) o);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        loadRecommendedAlbums(albumId,callback);
                    }


                    public void handleResponse(ResponseData<List<Album>> res) {
                        if (callback != null) {
                            // Passes res.data, which may be null, so callers of
                            // loadRecommendedAlbums must handle a null list.
                            callback.onSuccess(res.data);
                        }
                    }

                });
    }

}
