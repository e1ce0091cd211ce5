/*
 * Handles replies to article comments with the same pattern as the album presenter. Each method
 * subscribes a BaseRequestSubscriber on the view's activity, forwards the response to an optional
 * SuccessCallback, and re-sends itself with the same arguments when onAccessTokenTimeout fires.
 * Neither method overrides onError, so failures go only to the base subscriber, and neither checks
 * the response before passing it on.
 */
package com.ixvevo.app.Presenter.Album;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.MvpBase.UIBase.BaseImpl;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.Http.Subscriber.BaseRequestSubscriber;
import com.ixvevo.app.Api.ABody.BodyArticleCommentReport;
import com.ixvevo.app.Api.AResponse.model.CommentReply;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import java.util.List;

public class ArticleCommentPresenter<T extends MBaseImpl> extends MBasePresenter
{
    public ArticleCommentPresenter(BaseImpl impl)
    {
        super(impl);
    }

    /**
     * Loads one page of replies to an article comment, forwarding the whole ResponseData as
     * received with no null check.
     */
    public void loadArticleCommentReplies(final String commentId, final int pageIndex, final int perPageCount, final SuccessCallback<ResponseData<List<CommentReply>>> callback)
    {
        AnjouRequestFactory.getArticleCommentReplyList(commentId, pageIndex, perPageCount)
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
                        loadArticleCommentReplies(commentId, pageIndex, perPageCount, callback);
                    }

                    public void handleResponse(ResponseData<List<CommentReply>> respone)
                    {
                        if(callback != null)
                            callback.onSuccess(respone);
                    }
                });
    }

    /**
     * Submits a prepared BodyArticleCommentReport and hands back the raw BaseRespone; the caller
     * decides whether it succeeded.
     */
    public void reportArticleComment(final BodyArticleCommentReport report, final SuccessCallback<BaseRespone> callback)
    {
        AnjouRequestFactory.addArticleCommentReplyComplaint(report)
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
                        // The retry sends the same report object again, so any change made to it
                        // in the meantime is sent too.
                        reportArticleComment(report, callback);
                    }

                    public void handleResponse(BaseRespone respone)
                    {
                        if(callback != null)
                            callback.onSuccess(respone);
                    }
                });
    }
}
