/*
 * Sends article and user requests to the server and passes each result to a callback supplied by
 * the caller. The requests cover article detail, user detail, follow and unfollow, listing and
 * posting comments, reporting, recommended articles and deletion. Every method builds an
 * ApiSubscriber tied to the view's activity and subscribes it to one request from
 * AnjouRequestFactory, so the calls are independent and share no state beyond the view held by the
 * base presenter. On an access-token timeout, each method calls itself again with the same
 * captured arguments.
 */
package com.ixvevo.app.UI.AI.presenter;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.MvpBase.UIBase.BaseImpl;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.net.subscriber.ApiSubscriber;
import com.android.commonbase.Utils.net.subscriber.ServerException;
import com.ixvevo.app.Api.ABody.BodyArticleCommentReport;
import com.ixvevo.app.Api.ABody.BodyArticleId;
import com.ixvevo.app.Api.ABody.BodyFocusedUserId;
import com.ixvevo.app.Api.ABody.BodyUserId;
import com.ixvevo.app.Api.AResponse.model.ArticleComment;
import com.ixvevo.app.Api.AResponse.model.ArticleDetail;
import com.ixvevo.app.Api.AResponse.model.GroupId;
import com.ixvevo.app.Api.AResponse.model.NailShow;
import com.ixvevo.app.Api.AResponse.model.UserDetail;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import java.util.List;

public class ArticlePresenter<T extends MBaseImpl> extends MBasePresenter {

    public ArticlePresenter(BaseImpl b) {
        super(b);
    }

    /**
     * 查询文章详情
     */
    public void getArticleDetail(final BodyArticleId body, final ResultCallback<ArticleDetail> callback) {
        // On success, only the payload is passed to the callback, not the ResponseData wrapper,
        // and the payload is not checked for null first.
        AnjouRequestFactory.queryArticleDetail4Fr(body).subscribe(new ApiSubscriber<ResponseData<ArticleDetail>>(mImpl.getActivity(), false) {
            @Override
            public void onAccessTokenTimeout() {
                // Retries by starting a new request with the same body and callback.
                getArticleDetail(body, callback);
            }

            @Override
            public void onSuccess(ResponseData<ArticleDetail> data) {
                if (callback != null) {
                    callback.onSuccess(data.data);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base error handling runs first. Only a ServerException is then reported to
                // the callback, as two empty strings, so the callback is never told of other
                // failures such as network errors.
                super.onError(e);
                if (e instanceof ServerException) {
                    callback.onFailed("", "");
                }
            }
        });
    }

    /**
     * 查询用户详情
     */
    public void getUserDetail(final BodyUserId body, final ResultCallback<UserDetail> callback) {
        // Follows the same flow as the article detail request: the payload on success, two empty
        // strings on a ServerException, and a new request on token timeout.
        AnjouRequestFactory.aboutOtherUserExtInfo(body).subscribe(new ApiSubscriber<ResponseData<UserDetail>>(mImpl.getActivity(), false) {
            @Override
            public void onAccessTokenTimeout() {
                getUserDetail(body, callback);
            }

            @Override
            public void onSuccess(ResponseData<UserDetail> data) {
                if (callback != null) {
                    callback.onSuccess(data.data);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ServerException) {
                    callback.onFailed("", "");
                }
            }
        });
    }

    /**
     * 关注用户
     */
    public void followUser(final BodyFocusedUserId body, final ResultCallback<GroupId> callback) {
        // Follows the user named in the body and passes the returned GroupId payload to the
        // callback. Errors and timeouts are handled as in the detail requests.
        AnjouRequestFactory.attention(body).subscribe(new ApiSubscriber<ResponseData<GroupId>>(mImpl.getActivity(), false) {
            @Override
            public void onAccessTokenTimeout() {
                followUser(body, callback);
            }

            @Override
            public void onSuccess(ResponseData<GroupId> data) {
                if (callback != null) {
                    callback.onSuccess(data.data);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ServerException) {
                    callback.onFailed("", "");
                }
            }
        });
    }

    /**
     * 取消关注用户
     */
    public void unfollowUser(final BodyFocusedUserId body, final ResultCallback<GroupId> callback) {
        // Mirrors followUser for the cancel request, with the same success, error and timeout
        // handling.
        AnjouRequestFactory.cancelAttention(body).subscribe(new ApiSubscriber<ResponseData<GroupId>>(mImpl.getActivity(), false) {
            @Override
            public void onAccessTokenTimeout() {
                unfollowUser(body, callback);
            }

            @Override
            public void onSuccess(ResponseData<GroupId> data) {
                if (callback != null) {
                    callback.onSuccess(data.data);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ServerException) {
                    callback.onFailed("", "");
                }
            }
        });
    }

    /**
     * 查询文章的评论列表
     */
    public void getArticleCommentList(final String article_id, final int page, final int rows, final SuccessCallback<com.android.commonbase.Api.vava.Response.ResponseData<List<ArticleComment>>> callback) {
        // Unlike the other methods, this passes the whole ResponseData wrapper to the callback,
        // and only when both the wrapper and its list are non-null. A response without a list
        // produces no callback.
        AnjouRequestFactory.articleCommentList(article_id, page, rows).subscribe(new ApiSubscriber<ResponseData<List<ArticleComment>>>(mImpl.getActivity(), false) {
            @Override
            public void onSuccess(ResponseData<List<ArticleComment>> data) {
                if (data != null && data.data != null && callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public boolean shouldShowErrorMessage() {
                // Suppresses the base subscriber's error message for the comment list.
                return false;
            }

            @Override
            public void onAccessTokenTimeout() {
                getArticleCommentList(article_id, page, rows, callback);
            }
        });
    }

    /**
     * 添加评论
     */
    public void addComment(final String article_id, final String comment, final SuccessCallback<BaseRespone> callback) {
        // Passes on the raw BaseRespone rather than a payload. There is no onError override, so
        // failures are left to the base subscriber and the callback is not told.
        AnjouRequestFactory.addComment4Fr(article_id, comment).subscribe(new ApiSubscriber<BaseRespone>(mImpl.getActivity(), false) {
            @Override
            public void onSuccess(BaseRespone data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onAccessTokenTimeout() {
                addComment(article_id, comment, callback);
            }
        });
    }

    /**
     * 举报
     */
    public void reportComment(final BodyArticleCommentReport body, final SuccessCallback<BaseRespone> callback) {
        // Submits a comment report and passes on the raw response. Failures are handled as in
        // addComment.
        AnjouRequestFactory.addArticleCommentReplyComplaint(body).subscribe(new ApiSubscriber<BaseRespone>(mImpl.getActivity(), false) {
            @Override
            public void onSuccess(BaseRespone data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onAccessTokenTimeout() {
                reportComment(body, callback);
            }
        });
    }

    /**
     * 查询推荐得到的文章列表
     */
    public void getRecommendArticles(final SuccessCallback<List<NailShow>> callback) {
        // Takes no paging arguments and passes the payload list on unchanged, even when it is
        // null.
        AnjouRequestFactory.queryArticleListOfRecommend4Fr().subscribe(new ApiSubscriber<ResponseData<List<NailShow>>>(mImpl.getActivity(), false) {
            @Override
            public void onSuccess(ResponseData<List<NailShow>> data) {
                if (callback != null) {
                    callback.onSuccess(data.data);
                }
            }

            @Override
            public void onAccessTokenTimeout() {
                // Restarts the recommendation request with the same callback.
                getRecommendArticles(callback);
            }
        });
    }

    /**
     * 删除文章
     */
    public void deleteArticle(final String article_id, final SuccessCallback<BaseRespone> callback) {
        // Deletes the article by id and passes on the raw response. A token timeout sends the
        // deletion request again.
        AnjouRequestFactory.deleteArticle4Fr(article_id).subscribe(new ApiSubscriber<BaseRespone>(mImpl.getActivity(), false) {
            @Override
            public void onSuccess(BaseRespone data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onAccessTokenTimeout() {
                deleteArticle(article_id, callback);
            }
        });
    }
}
