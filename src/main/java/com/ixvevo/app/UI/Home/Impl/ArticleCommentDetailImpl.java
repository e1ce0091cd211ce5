/*
 * Shows one article comment with its paged list of replies, and lets the user reply to it, copy it
 * or report it. initView wires the views and the scroll listener, then initData binds the comment
 * header and requests page one through the ArticleCommentPresenter. Each successful page updates
 * the reply count, the adapter and the "more" link, and advances pageIndex only when a full page
 * arrives. selectedReply is shared by the click handlers, the adapter's reply callback and
 * sendComment, and decides whether a send answers the top comment or one reply. Keyboard callbacks
 * swap the share bar for the input bar and scroll the content.
 */
package com.ixvevo.app.UI.Home.Impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.Utils.ClipboardUtils;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.Utils.KeyboardUtils;
import com.android.commonbase.Utils.Views.CircleImageView;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.ixvevo.app.Api.ABody.BodyArticleCommentReport;
import com.ixvevo.app.Api.AResponse.model.ArticleComment;
import com.ixvevo.app.Api.AResponse.model.CommentReply;
import com.ixvevo.app.Presenter.Album.ArticleCommentPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Adapter.AlbumCommentReplyAdapter;
import com.ixvevo.app.Utils.Base.BaseKeyboardActivity;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the input's text watcher, the adapter's reply and report listener, and the keyboard
 * layout listener. mPresenter is cast to ArticleCommentPresenter for every request, so it must be
 * that presenter.
 */
public class ArticleCommentDetailImpl<T extends MBasePresenter> extends MBaseImpl<T> implements TextWatcher, ClickEvents.OnItemClickListener, AlbumCommentReplyAdapter.ReplyActionListener, BaseKeyboardActivity.OnCYGlobalLayoutListener {

    private CircleImageView headImage;
    private TextView nickNameText;
    private TextView dateText;
    private ImageView moreImage;
    private TextView contentText;

    private TextView commentCountText;
    private RecyclerView commentRecyclerView;
    private AlbumCommentReplyAdapter replyAdapter;
    private EditText commentEditText;
    private TextView commentMoreText;

    private TextView sendButton;

    private View shareView;
    private View commentView;
    private NestedScrollView scrollView;

    /**
     * The comment being shown. Its replyCount is overwritten with the server total after each page
     * load, and the object is then set as the activity result.
     */
    private ArticleComment comment;
    /**
     * The 1-based page to request next. A successful send resets it to 1, so the list is replaced
     * rather than appended.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Null when a send should reply to the top comment. onReply sets it to the reply being
     * answered, and the say-something tap and the menu's reply option clear it.
     */
    private CommentReply selectedReply;
    /**
     * True from a reply request until the delayed keyboard show runs.
     */
    private boolean replying = false;


    /**
     * Stores the comment to display. It must be non-null, because bindComment and every request
     * read its fields.
     */
    public ArticleCommentDetailImpl(Activity context, ArticleComment comment) {
        super(context, context, false);
        this.comment=comment;
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getString(R.string.comment_detial));

        headImage = (CircleImageView) findViewById(R.id.headIv);
        nickNameText = (TextView) findViewById(R.id.nickNameTv);
        dateText = (TextView) findViewById(R.id.dateTv);
        moreImage = (ImageView) findViewById(R.id.moreIv);
        contentText = (TextView) findViewById(R.id.commentTv);

        commentCountText = (TextView) findViewById(R.id.commentCountTv);
        commentRecyclerView = (RecyclerView) findViewById(R.id.commentRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecyclerView.setLayoutManager(manager);
        commentEditText = (EditText) findViewById(R.id.commentContentEt);
        commentEditText.addTextChangedListener(this);

        commentMoreText = (TextView) findViewById(R.id.commentMoreTv);
        sendButton = (TextView) findViewById(R.id.sendBtn);
        // Send starts disabled and half transparent. afterTextChanged enables it once the input
        // holds non-blank text.
        sendButton.setEnabled(false);
        sendButton.setAlpha(0.5f);

        replyAdapter = new AlbumCommentReplyAdapter(getContext());
        replyAdapter.setActionListener(this);
        commentRecyclerView.setAdapter(replyAdapter);

        shareView = findViewById(R.id.shareView);
        commentView = findViewById(R.id.commentView);

        scrollView = (NestedScrollView) findViewById(R.id.scrollview);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Negative when scrolling up. For example, scrollY 300 after 310 gives -10, which
                // hides the keyboard, while small jitters of -1 or -2 leave it open.
                int distance = scrollY - oldScrollY;
                LogUtils.d("ScrollY Destance : " + distance, LogTag.TAG);
                // Hide the keyboard once the content is scrolled back up
                if (distance < -2) {
                    KeyboardUtils.hideKeyboard(getActivity(), commentEditText);
                }
            }
        });
    }

    @Override
    public void setListener() {
        setOnClick(R.id.saySomethingLayout, this);
        setOnClick(R.id.sendBtn, this);
        setOnClick(R.id.commentMoreTv,this);
        setOnClick(R.id.moreDetailIv,this);
    }

    @Override
    public void initData() {
        // The header first shows the count carried by the passed-in comment, and the first page's
        // total replaces it when it returns.
        bindComment();
        loadFirstPage();
    }

    private void bindComment() {
        ImageLoader.loadImageWithResPlaceholder(getContext(), comment.headPortrait, headImage, R.drawable.common_img_default_head_nor);
        nickNameText.setText(comment.getName());
        dateText.setText(comment.createTime);
        contentText.setText(comment.getContent());
        contentText.setTextColor(comment.getContentColor());
        // Shows the label followed by the stored replyCount in parentheses, so a count of 5 gives
        // label(5).
        commentCountText.setText(getContext().getResources().getString(R.string.comment_comment)+"(" + comment.replyCount + ")");
    }

    private void loadFirstPage() {
        loadReplies();
    }

    /**
     * Requests page pageIndex of size pageSize for this comment. It runs on the first load, on the
     * more link and after each send, and pageIndex decides whether the result replaces or extends
     * the list.
     */
    private void loadReplies() {
        ((ArticleCommentPresenter)mPresenter). loadArticleCommentReplies(comment.id, pageIndex, pageSize, new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                handleReplies((ResponseData<List<CommentReply>>) o);
            }

            public void handleReplies(ResponseData<List<CommentReply>> data) {
                List<CommentReply> replyList = data.data;
                // A null data list stops here, leaving the count, the list and the more link
                // unchanged.
                if (replyList == null) {
                    return;
                }
                commentCountText.setText(getContext().getResources().getString(R.string.comment_comment)+"(" + data.totalNum + ")");
                // Syncs the total into the comment and sets it as the activity result on every
                // load, so the caller gets the latest count when this screen finishes.
                comment.replyCount=""+data.totalNum;
                Intent data1=new Intent();
                data1.putExtra("ArticleComment",comment);
                getActivity().setResult(Activity.RESULT_OK,data1);
                // Page 1 replaces the adapter contents, and later pages are appended.
                if (pageIndex == 1) {
                    replyAdapter.setDataList(replyList);
                } else {
                    replyAdapter.addData(replyList);
                }
                // A short page marks the end. With pageSize 10, a page of 10 items advances
                // pageIndex to 2 and keeps the link enabled, while 7 items show no-more and keep
                // pageIndex. A full last page leaves the link enabled, and the next tap then
                // returns a short page that disables it.
                if (replyList == null || replyList.size() != pageSize) {
                    commentMoreText.setText(R.string.comment_nomore);
                    commentMoreText.setEnabled(false);
                } else {
                    pageIndex++;
                    commentMoreText.setText(R.string.comment_show_more);
                    commentMoreText.setEnabled(true);
                }
                // pageIndex is still 1 here only when page one came back short. In that case an
                // empty first page shows the be-first placeholder and hides the more link.
                if(pageIndex==1&&(replyList==null||replyList.size()==0)){
                    String text=getContext().getString(R.string.comment_be_first_comment);
                    showNoDateView(R.drawable.img_no_comment_nor,text);
                    commentMoreText.setVisibility(View.GONE);
                }else{
                    hidNoDataView();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the input for a reply to the top comment and clears any reply chosen earlier.
            case R.id.saySomethingLayout:
                selectedReply = null;
                shareView.setVisibility(View.GONE);
                commentView.setVisibility(View.VISIBLE);
                KeyboardUtils.showKeyboard(commentEditText, getContext());
                break;
            case R.id.sendBtn:
                // If isLogined is false, the handler ends without sending.
                if (!isLogined()) {
                    return;
                }
                sendComment();
                break;
            case R.id.commentMoreTv:
                loadReplies();
                break;
            case R.id.moreDetailIv:
                showCommentMenu(comment);
                break;
        }
    }

    /**
     * Shows a three-item popup for the top comment. The order of the list must match the indexes
     * handled in handleMenuSelection.
     */
    public void showCommentMenu(ArticleComment comment) {
        List<String> sItemList = new ArrayList<>();
        sItemList.add(getContext().getResources().getString(R.string.comment_reply_this));
        sItemList.add(getContext().getResources().getString(R.string.comment_copy));
        sItemList.add(getContext().getResources().getString(R.string.comment_report));
        ((BaseNormalActivity) getContext()).showListPop(sItemList, new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                handleMenuSelection((Integer)o);
            }

            // 0: reply, 1: copy, 2: report
            public void handleMenuSelection(Integer eType) {
                switch (eType) {
                    case 0:
                        if (!isLogined()) {
                            return;
                        }
                        selectedReply = null;
                        shareView.setVisibility(View.GONE);
                        commentView.setVisibility(View.VISIBLE);
                        // Focus is requested now, and the keyboard is shown 100 ms later, after
                        // which replying is cleared.
                        replying = true;
                        commentEditText.requestFocus();
                        delay(100L, new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtils.showKeyboard(commentEditText, getContext());
                                replying = false;
                            }
                        });
                        break;
                    case 1:
                        // Copying needs no login, unlike replying and reporting.
                        ClipboardUtils.copy(comment.content, (Activity) getContext());
                        ((BaseNormalActivity) getContext()).showNormalToast(getContext().getResources().getString(R.string.comment_copy_redy));
                        break;
                    case 2:
                        if (!isLogined()) {
                            return;
                        }
                        ((BaseNormalActivity) getContext()).showReportPop(new SuccessCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                handleReportSelection((Integer)o);
                            }

                            public void handleReportSelection(Integer tag) {
                                // Complaint types are numbered from 1
                                int complainType = tag + 1;
                                // Builds a report for the top comment itself. The reply fields are
                                // empty, replyType is 1 and uid is the comment author's.
                                BodyArticleCommentReport request = new BodyArticleCommentReport();
                                request.articleId = comment.articleId;
                                request.commentId = comment.id;
                                request.replyId = "";
                                request.replyType = "1";
                                request.uid = comment.uid;
                                request.toUid = "";
                                request.content = comment.content;
                                request.complaintType = "" + complainType;
                                submitReport(request);
                            }
                        });
                        break;
                }

            }
        });
    }

    /**
     * Sends the report through the presenter and only shows a toast on success; nothing else on
     * screen changes.
     */
    public void submitReport(BodyArticleCommentReport request) {
        ((ArticleCommentPresenter)mPresenter). reportArticleComment(request, new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                handleSubmitResult((BaseRespone) o);
            }

            public void handleSubmitResult(BaseRespone commentReplyNew) {
                showNormalToast(getString(R.string.comment_submit_succeed));
            }
        });
    }

    private void sendComment() {
        // Trimmed blank input, such as three spaces, is ignored. afterTextChanged normally keeps
        // send disabled in that case.
        String commentContent = commentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(commentContent)) {
            return;
        }
        // With no selected reply, the request uses type 2 and targets the comment author. With a
        // selected reply, it uses type 3, passes the reply's id as commentId and the reply's
        // author as toUid. Both branches take articleId from comment.id.
        if (selectedReply == null) {
            String articleId = comment.id;
            String commentId = comment.id;
            String toUid = comment.uid;
            ((ArticleCommentPresenter)mPresenter). addArticleCommentReply(articleId, commentId, "2", toUid, commentContent, new SuccessCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleReplyResult((BaseRespone) o);
                }

                public void handleReplyResult(BaseRespone commentReplyNew) {
                    KeyboardUtils.hideKeyboard(getActivity(), commentEditText);
                    commentEditText.setText("");
                    showNormalToast(getString(R.string.account_code_send_success));
                    // Resetting to page one makes loadReplies replace the list, picking up the new
                    // reply and the new total.
                    pageIndex=1;
                    loadReplies();
                }
            });
        } else {
            String articleId = comment.id;
            String commentId = selectedReply.id;
            String toUid = selectedReply.uid;
            ((ArticleCommentPresenter)mPresenter). addArticleCommentReply(articleId, commentId, "3", toUid, commentContent, new SuccessCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleReplyResult((BaseRespone)o);
                }

                public void handleReplyResult(BaseRespone commentReply) {
                    KeyboardUtils.hideKeyboard(getActivity(), commentEditText);
                    commentEditText.setText("");
                    showNormalToast(getString(R.string.account_code_send_success));
                    // Same reload as the top-level branch, so the answered reply's thread
                    // refreshes from page one.
                    pageIndex=1;
                    loadReplies();
                }
            });
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Called by the adapter's reply action. It stores the target reply, so the next send is a type
     * 3 reply to it, then opens the input as the menu's reply option does.
     */
    @Override
    public void onReply(CommentReply baseCommentReply) {
        if (!isLogined()) {
            return;
        }
        selectedReply = baseCommentReply;
        shareView.setVisibility(View.GONE);
        commentView.setVisibility(View.VISIBLE);
        replying = true;
        commentEditText.requestFocus();
        delay(100L, new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(commentEditText, getContext());
                replying = false;
            }
        });
    }

    /**
     * Reports a single reply, copying its ids, type, author, target and text from the
     * CommentReply. The chosen index is shifted by one, as in the comment report.
     */
    @Override
    public void onReport(CommentReply baseCommentReply) {
        if (!isLogined()) {
            return;
        }
        ((BaseNormalActivity) getContext()).showReportPop(new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                handleReportSelection((Integer)o);
            }

            public void handleReportSelection(Integer tag) {
                int complainType = tag + 1;
                BodyArticleCommentReport request = new BodyArticleCommentReport();
                request.articleId = comment.articleId;
                request.commentId = baseCommentReply.id;
                request.replyId = baseCommentReply.replyId;
                request.replyType = baseCommentReply.replyType;
                request.uid = baseCommentReply.uid;
                request.toUid = baseCommentReply.toUid;
                request.content = baseCommentReply.content;
                request.complaintType = "" + complainType;
                submitReport(request);
            }
        });
    }

    @Override
    public void onKeyboardShowedNow(int keyboardHeight, Rect displayFrame) {
        View decryptLayout = findViewById(R.id.myContentView);
        int statusBarHeight = getContext().getResources().getDimensionPixelSize(R.dimen.dp_30);
        decryptLayout.scrollTo(0, keyboardHeight -(displayFrame.bottom-statusBarHeight));
        shareView.setVisibility(View.GONE);
        commentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onKeyboardHideNow() {
        // Undoes that scroll and brings the share bar back in place of the input bar.
        findViewById(R.id.myContentView).scrollTo(0, 0);
        shareView.setVisibility(View.VISIBLE);
        commentView.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the EditText rather than s. The local named comment shadows the field only inside
        // this method. Whitespace-only text keeps send disabled at 0.5 alpha.
        String comment = commentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            sendButton.setEnabled(false);
            sendButton.setAlpha(0.5f);
        } else {
            sendButton.setEnabled(true);
            sendButton.setAlpha(1.0f);
        }
    }
}
