/*
 * Runs a detail screen for one album comment: it shows the comment's header, pages its replies
 * from the presenter into a list, and lets the user post replies or report the comment or a reply.
 * initData binds the header from the passed-in comment and then fetches page 1. Each successful
 * fetch refreshes the reply count, stores the updated comment as the activity result, and either
 * replaces or appends adapter rows depending on the current page. Sending a reply branches on
 * replyTarget and, on success, resets paging and fetches again. Keyboard show and hide callbacks
 * swap the share bar for the input bar and scroll the content view to match.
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
import com.android.commonbase.Utils.Other.ItemClickSupport;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.Utils.KeyboardUtils;
import com.android.commonbase.Utils.Utils.ClipboardUtils;
import com.android.commonbase.Utils.Views.CircleImageView;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.log.LogConfig;
import com.android.commonbase.Utils.log.LogUtils;
import com.ixvevo.app.Api.ABody.BodyCommentReport;
import com.ixvevo.app.Api.AResponse.model.AlbumComment;
import com.ixvevo.app.Api.AResponse.model.CommentReply;
import com.ixvevo.app.Presenter.Album.AlbumPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Adapter.AlbumCommentReplyAdapter;
import com.ixvevo.app.Utils.Base.BaseKeyboardActivity;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The type parameter is unconstrained beyond MBasePresenter, but every presenter call casts
 * mPresenter to AlbumPresenter. Any other presenter type would throw ClassCastException on the
 * first load.
 */
public class AlbumCommentDetailImpl<T extends MBasePresenter> extends MBaseImpl<T> implements TextWatcher, ItemClickSupport.OnItemClickListener, AlbumCommentReplyAdapter.ReplyActionListener, BaseKeyboardActivity.OnCYGlobalLayoutListener  {

    private ImageView moreView;
    private TextView nickNameView,dateView,contentView,commentCountView,commentMoreView;
    private RecyclerView replyList;
    private AlbumCommentReplyAdapter replyAdapter;
    private CircleImageView headImage;
    private NestedScrollView scrollView;
    /**
     * Next page to request, 1-based. It advances only when a full page arrives, and a successful
     * send resets it to 1.
     */
    private int page = 1;
    /**
     * A response holding exactly this many rows is taken to mean more pages may exist.
     */
    private int pageSize = 10;
    private EditText contentEdit;
    private TextView sendButton;
    private View shareLayout;
    /**
     * True from the moment focus is requested until the delayed keyboard call runs, which clears
     * it.
     */
    private boolean replying = false;
    private View commentLayout;
    private AlbumComment albumComment;
    /**
     * Null means a new reply goes to the album comment itself; otherwise it goes to this reply.
     * onReply sets it, while the "say something" tap and the menu's reply option clear it.
     */
    private CommentReply replyTarget;

    /**
     * The comment is kept and dereferenced by bindHeader and by every request, so it must not be
     * null.
     */
    public AlbumCommentDetailImpl(Activity context, AlbumComment comment) {
        super(context, context, false);
        albumComment = comment;
    }

    /**
     * Wires views, the vertical reply list with this object as its action listener, and the input
     * watcher. It must run before initData, which writes into these views.
     */
    @Override
    public void initView() {
        mTitleType1.setTitle(getString(R.string.comment_detial));
        headImage = (CircleImageView) findViewById(R.id.headIv);
        nickNameView = (TextView) findViewById(R.id.nickNameTv);
        dateView = (TextView) findViewById(R.id.dateTv);
        moreView = (ImageView) findViewById(R.id.moreIv);
        contentView = (TextView) findViewById(R.id.commentTv);
        commentCountView = (TextView) findViewById(R.id.commentCountTv);
        replyList = (RecyclerView) findViewById(R.id.commentRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        replyList.setLayoutManager(linearLayoutManager);

        contentEdit = (EditText) findViewById(R.id.commentContentEt);
        contentEdit.addTextChangedListener(AlbumCommentDetailImpl.this);
        commentMoreView = (TextView) findViewById(R.id.commentMoreTv);
        sendButton = (TextView) findViewById(R.id.sendBtn);
        // The input starts empty, so the send button starts disabled and dimmed. afterTextChanged
        // keeps it in step from then on.
        sendButton.setEnabled(false);
        sendButton.setAlpha(0.5f);
        replyAdapter = new AlbumCommentReplyAdapter(getContext());
        replyAdapter.setActionListener(this);
        replyList.setAdapter(replyAdapter);
        shareLayout = findViewById(R.id.shareView);
        commentLayout = findViewById(R.id.commentView);

        scrollView = (NestedScrollView) findViewById(R.id.scrollview);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A negative distance means content moved toward the top. For example, oldScrollY
                // 300 and scrollY 290 give -10, which hides the keyboard, while -1 or -2 is
                // ignored as jitter.
                int distance = scrollY - oldScrollY;
                LogUtils.d("ScrollY Destance : "+distance, LogConfig.TAG);
                // hide the keyboard when scrolling up
                if(distance < -2){
                    KeyboardUtils.hideKeyboard(getActivity(),contentEdit);
                }
            }
        });
    }

    @Override
    public void setListener() {
        setOnClick(R.id.saySomethingLayout, this);
        setOnClick(R.id.sendBtn, this);
        setOnClick(R.id.commentMoreTv, this);
        setOnClick(R.id.moreDetailIv, this);
    }

    /**
     * The header is drawn from the passed-in data first, so it shows before the network reply
     * count replaces it.
     */
    @Override
    public void initData() {
        bindHeader();
        loadComments();
    }

    private void bindHeader(){
        ImageLoader.loadImageWithResPlaceholder(getContext(), albumComment.headPortrait,headImage,R.drawable.common_img_default_head_nor);
        nickNameView.setText(albumComment.getName());
        dateView.setText(albumComment.createTime);
        contentView.setText(albumComment.getContent());
        contentView.setTextColor(albumComment.getContentColor());
        // This count comes from the caller's copy of the comment until the first successful fetch
        // overwrites it with totalNum.
        commentCountView.setText(getContext().getResources().getString(R.string.comment_comment)+"("+albumComment.replyCount+")");
    }

    private void loadComments(){
        requestComments();
    }

    /**
     * page is read both when the request is built and inside the callback. Calling this again
     * before a response returns would request the same page twice.
     */
    private void requestComments(){
        ((AlbumPresenter)mPresenter).loadAlbumCommentReplies(albumComment.id, page, pageSize, new SuccessCallback<ResponseData<List<CommentReply>>>() {
            @Override
            public void onSuccess(ResponseData<List<CommentReply>> response) {
                List<CommentReply> dataList = response.data;
                // With null data nothing changes: not the count, the activity result, the list or
                // the page.
                if(dataList == null){
                    return;
                }
                commentCountView.setText(getContext().getResources().getString(R.string.comment_comment)+"("+response.totalNum+")");
                albumComment.replyCount = ""+response.totalNum;
                // Hands the updated comment, with its new reply count, back to the launching
                // activity. It is re-set on every successful page, so the last response wins.
                Intent intent = new Intent();
                intent.putExtra("AlbumComment",albumComment);
                getActivity().setResult(Activity.RESULT_OK,intent);
                // Page 1, at first load or after a send, replaces the rows; later pages append to
                // them.
                if(page == 1){
                    replyAdapter.setDataList(dataList);
                }else {
                    replyAdapter.addData(dataList);
                }
                // For example, 10 rows on page 1 move page to 2 and enable "show more"; 7 rows
                // leave page at 1 and show "no more". When the total is an exact multiple of 10,
                // the extra request returns fewer rows and disables the button.
                if(dataList != null && dataList.size() == pageSize){
                    page = page + 1;
                    commentMoreView.setText(R.string.comment_show_more);
                    commentMoreView.setEnabled(true);
                }else {
                    commentMoreView.setText(R.string.comment_nomore);
                    commentMoreView.setEnabled(false);
                }

                // This check runs after the increment above, so it fires only when page 1 came
                // back short and empty, i.e. there are no replies at all.
                if(page == 1 && (dataList == null || dataList.size() == 0)){
                    String emptyText = getContext().getString(R.string.comment_be_first_comment);
                    showNoDateView(R.drawable.img_no_comment_nor, emptyText);
                    commentMoreView.setVisibility(View.GONE);
                }else{
                    hidNoDataView();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.saySomethingLayout:
                // Tapping the prompt always targets the album comment, dropping any reply chosen
                // earlier.
                replyTarget = null;
                shareLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.VISIBLE);
                KeyboardUtils.showKeyboard(contentEdit,getContext());
                break;
            case R.id.sendBtn:
                // When isLogined returns false, nothing is sent from here.
                if(isLogined()){
                    sendReply();
                }
                break;
            case R.id.commentMoreTv:
                // Fetches whatever page the last full response advanced to; the view is disabled
                // once no more pages are expected.
                requestComments();
                break;
            case R.id.moreDetailIv:
                showCommentMenu(albumComment);
                break;
        }
    }

    /**
     * The chosen index maps to list order: 0 reply, 1 copy, 2 report.
     */
    public void showCommentMenu(AlbumComment commentdyn){
        List<String> list = new ArrayList<>();
        list.add(getContext().getResources().getString(R.string.comment_reply_this));
        list.add(getContext().getResources().getString(R.string.comment_copy));
        list.add(getContext().getResources().getString(R.string.comment_report));
        ((BaseNormalActivity)getContext()).showListPop(list, new SuccessCallback<Integer>() {
            @Override
            public void onSuccess(Integer choice) {
                switch (choice){
                    case 0:// 回复
                        if(!isLogined()){
                            return;
                        }
                        replyTarget = null;
                        shareLayout.setVisibility(View.GONE);
                        commentLayout.setVisibility(View.VISIBLE);
                        replying = true;
                        contentEdit.requestFocus();
                        // Focus is requested first, and the keyboard is shown 100 ms later, after
                        // the input bar has been made visible.
                        delay(100, new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtils.showKeyboard(contentEdit,getContext());
                                replying = false;
                            }
                        });
                        break;
                    case 1:// 复制
                        // Copies the content of the argument, not of the albumComment field,
                        // though the click handler passes that same field.
                        ClipboardUtils.copyText(commentdyn.content, (Activity)getContext());
                        ((BaseNormalActivity)getContext()).showNormalToast(getContext().getResources().getString(R.string.comment_copy_redy));
                        break;
                    case 2:// 举报
                        if(!isLogined()){
                            return;
                        }
                        ((BaseNormalActivity)getContext()).showReportPop(new SuccessCallback<Integer>() { // 提交举报
                            @Override
                            public void onSuccess(final Integer idx) {
                                // Popup indexes are 0-based and complaint types 1-based, so the
                                // first reason, index 0, is sent as "1".
                                int complaintType = idx + 1;
                                BodyCommentReport commentReport = new BodyCommentReport();

                                commentReport.albumsId = albumComment.albumsId;
                                commentReport.commentId = albumComment.id;
                                // Reporting the top-level comment sends an empty replyId and
                                // toUid, replyType "1", and the comment author's uid.
                                commentReport.replyId = "";
                                commentReport.replyType = "1";
                                commentReport.uid = albumComment.uid;
                                commentReport.toUid = "";
                                commentReport.content = albumComment.content;
                                commentReport.complaintType = ""+complaintType;
                                reportComment(commentReport);
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Shared by both report paths; only a success produces feedback, a toast.
     */
    public void reportComment(BodyCommentReport report){
        ((AlbumPresenter)mPresenter).reportAlbumComment(report, new SuccessCallback<BaseRespone>() {
            @Override
            public void onSuccess(BaseRespone response) {
                showNormalToast(getString(R.string.comment_submit_succeed));
            }
        });
    }

    /**
     * Trimmed text is sent, so text of only spaces sends nothing even if the button were enabled.
     */
    private void sendReply(){
        final String replyContent = contentEdit.getText().toString().trim();
        if(TextUtils.isEmpty(replyContent)){
            return;
        }
        // A null target posts replyType "2" addressed to the comment author. A set target posts
        // replyType "3" with the target reply's id as commentId and its uid as toUid.
        if(replyTarget == null){
            String albumId = albumComment.id;
            String commentId = albumComment.id;
            String replyType = "2";
            String toUid = albumComment.uid;
            String content = replyContent;
            ((AlbumPresenter) mPresenter).addAlbumsCommentReply(albumId, commentId, replyType, toUid, content, new SuccessCallback<BaseRespone>() {
                @Override
                public void onSuccess(BaseRespone response) {
                    KeyboardUtils.hideKeyboard(getActivity(),contentEdit);
                    contentEdit.setText("");
                    showNormalToast( getString(R.string.account_code_send_success));
                    // Resetting to page 1 makes the refetch replace the rows, so the new reply and
                    // the fresh count appear.
                    page = 1;
                    requestComments();
                }
            });
        }else {
            String albumId = albumComment.id;
            String commentId = replyTarget.id;
            String replyType = "3";
            String toUid = replyTarget.uid;
            String content = replyContent;
            ((AlbumPresenter) mPresenter).addAlbumsCommentReply(albumId, commentId, replyType, toUid, content, new SuccessCallback<BaseRespone>() {
                @Override
                public void onSuccess(BaseRespone response) {
                    KeyboardUtils.hideKeyboard(getActivity(),contentEdit);
                    contentEdit.setText("");
                    showNormalToast( getString(R.string.account_code_send_success));
                    page = 1;
                    requestComments();
                }
            });
        }
    }

    /**
     * Row taps do nothing; replies and reports arrive through the adapter's action listener
     * instead.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Called by the adapter when a reply row asks to be answered. After a login check, that reply
     * becomes the target and the input bar opens as in the menu path.
     */
    @Override
    public void onReply(CommentReply reply) {
        if(!isLogined()){
            return;
        }
        replyTarget = reply;
        shareLayout.setVisibility(View.GONE);
        commentLayout.setVisibility(View.VISIBLE);
        replying = true;
        contentEdit.requestFocus();
        delay(100, new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(contentEdit,getContext());
                replying = false;
            }
        });

    }

    /**
     * Reports a single reply, copying its id, replyId, replyType, uid, toUid and content into the
     * body. Only the album id comes from the parent comment.
     */
    @Override
    public void onReport(final CommentReply reply) {
        if(!isLogined()){
            return;
        }
        ((BaseNormalActivity)getContext()).showReportPop(new SuccessCallback<Integer>() { // 提交举报
            @Override
            public void onSuccess(final Integer idx) {
                int complaintType = idx + 1;
                BodyCommentReport commentReport = new BodyCommentReport();

                commentReport.albumsId = albumComment.albumsId;
                commentReport.commentId = reply.id;
                commentReport.replyId = reply.replyId;
                commentReport.replyType = reply.replyType;
                commentReport.uid = reply.uid;
                commentReport.toUid = reply.toUid;
                commentReport.content = reply.content;
                commentReport.complaintType = ""+complaintType;
                reportComment(commentReport);
            }
        });
    }

    /**
     * Scrolls the content up so the input bar clears the keyboard. For example, with
     * keyboardHeight 900, rootInvisibleRect.bottom 600 and a 30dp inset of 90px, scrollTo gets 900
     * - (600 - 90) = 390.
     */
    @Override
    public void onKeyboardShowedNow(int keyboardHeight, Rect rootInvisibleRect) {
        View view = findViewById(R.id.myContentView);
        int y = getContext().getResources().getDimensionPixelSize(R.dimen.dp_30);
        view.scrollTo(0,keyboardHeight - (rootInvisibleRect.bottom - y));
        shareLayout.setVisibility(View.GONE);
        commentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes the offset from onKeyboardShowedNow and brings back the share bar in place of the
     * input bar.
     */
    @Override
    public void onKeyboardHideNow() {
        View view = findViewById(R.id.myContentView);
        view.scrollTo(0,0);
        shareLayout.setVisibility(View.VISIBLE);
        commentLayout.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Reads the field rather than s and trims it, so input of only spaces keeps the button
     * disabled and at half opacity.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String content = contentEdit.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            sendButton.setEnabled(false);
            sendButton.setAlpha(0.5f);
        }else {
            sendButton.setEnabled(true);
            sendButton.setAlpha(1f);
        }
    }
}
