/*
 * Shows the web thread of replies under one comment and lets the user post a text reply from a
 * bottom sheet. onResult stores the movie id, the ReplayCommentBean and the finish callback, then
 * calls init(). initView inflates the sheet and finds the button that opens it, and initData
 * builds the sheet and loads the page addressed by the comment id. Posting goes through
 * CommentReplyPresenter, and a success reloads the page, hides the sheet and clears the input.
 */
package com.ixvevo.app.UI.Community.Impl;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.ixvevo.app.Bean.WebBean.ReplayCommentBean;
import com.ixvevo.app.Presenter.Community.CommentReplyPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Community.CommunityWebImpl;
import com.ixvevo.app.UI.Community.callbacks.ReplayCommentCallback;
import com.ixvevo.app.Utils.Base.MBasePresenter;

public class ReplyCommentImpl<T extends MBasePresenter> extends CommunityWebImpl<T> implements ReplayCommentCallback {
    private LinearLayout openButton;
    private BottomSheetDialog replySheet;
    private View replySheetView;
    private LinearLayout repliesContainer;
    private TextView countText;
    private EditText replyInput;
    private TextView postButton;

    private ReplayCommentBean comment;
    /**
     * Taken from onResult and sent with each reply, while the comment supplies the id used both
     * for the page and for the post.
     */
    private String movieId;

    public ReplyCommentImpl(Activity activity, Context context, boolean rootView) {
        super(activity, context, rootView);
    }

    @Override
    public void onResult(String movileId, ReplayCommentBean comment, BaseActivity.FinishCallback listener) {
        this.movieId = movileId;
        this.comment = comment;
        mFinishListener = listener;
        init();
    }

    @Override
    public void initView() {
        super.initView();
        mTitleType1.setTitle(getContext().getResources().getString(R.string.community_reply));
        // Inflated without a parent so initData can hand it to the BottomSheetDialog; setListener
        // relies on postButton being found here.
        replySheetView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_replycomment,
                null);
        repliesContainer = (LinearLayout) replySheetView.findViewById(R.id.ll_replycomment);
        countText = (TextView) replySheetView.findViewById(R.id.tv_replycomment_count);
        postButton = (TextView) replySheetView.findViewById(R.id.tv_replycomment_post);
        replyInput = (EditText) replySheetView.findViewById(R.id.et_replycomment);
        openButton = (LinearLayout) findViewById(R.id.ll_reply_comment_one);
    }

    @Override
    public void setListener() {
        super.setListener();
        openButton.setOnClickListener(this);
        postButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The sheet needs replySheetView from initView, so initView has to run before this.
        replySheet = new BottomSheetDialog(getContext());
        replySheet.setContentView(replySheetView);

        String url = "&accessToken=" + getToken() + "&lang=" + getLanguage();
        // Joined with & because the page address already opens its query with commentId.
        wv_community.loadUrl("https://dev-webapp.example/#/commentReply?commentId=" + comment.getCommentId()
                + url);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_reply_comment_one:
                replySheet.show();
                break;
            case R.id.tv_replycomment_post:
                ((CommentReplyPresenter) mPresenter).submitData(movieId, comment.getCommentId(), "B03B06", replyInput.getText().toString(),
                        new ClickEvents.ResultListener() {
                            @Override
                            public void onFinishSuccess(Object obj) {
                                wv_community.reload();
                                replySheet.hide();
                                replyInput.setText("");
                            }

                            @Override
                            public void onFinishFail(Object obj) {
                            }
                        });
                break;
        }
    }
}
