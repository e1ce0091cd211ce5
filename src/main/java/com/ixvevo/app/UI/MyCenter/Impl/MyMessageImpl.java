/*
 * Shows the signed-in user's comment-reply messages as a paged list and lets them open, mark as
 * read, delete or answer each one. Every list load goes through loadMessages, which shares the
 * page field with the other methods: refresh, resume, delete and a sent reply reset it to 1, and
 * only a full page moves it forward. Replying is a three-step flow: onReply stores replyTarget and
 * shows the input bar, afterTextChanged enables the send button, and sendReply posts the reply and
 * reloads from the first page. The keyboard callbacks scroll the content view and show or hide the
 * input bar.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Utils.Utils.KeyboardUtils;
import com.android.commonbase.Utils.Utils.NumberUtils;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.Request.Callbacks.ResultCallback;
import com.android.commonbase.Utils.Request.Callbacks.SuccessCallback;
import com.ixvevo.app.Api.AResponse.model.AlbumComment;
import com.ixvevo.app.Api.AResponse.model.CommentMessage;
import com.ixvevo.app.Presenter.Activity.CommentReplyPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.AlbumCommentDetailsActivity;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.UI.MyCenter.Adapter.MyMessageAdapter;
import com.ixvevo.app.UI.MyCenter.Contract.MessageView;
import com.ixvevo.app.Utils.Base.BaseKeyboardActivity;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MBaseRefreshImpl;

import java.util.List;

/**
 * <p>
 * 评论消息的回复
 */
public class MyMessageImpl<T extends MBasePresenter> extends MBaseRefreshImpl<T> implements TextWatcher,
        MessageView, BaseKeyboardActivity.OnCYGlobalLayoutListener {

    /**
     * Shown in place of the list when the first page comes back null or empty.
     */
    private LinearLayout emptyLayout;
    private RecyclerView recyclerView;
    private MyMessageAdapter adapter;
    /**
     * Next page number to request; while it is 1, loadMessages replaces the adapter data instead
     * of appending to it.
     */
    private int page = 1;
    /**
     * A page holding exactly this many items is taken to mean more may follow, so load-more stays
     * enabled.
     */
    private int pageSize = 15;
    /**
     * Message the next sent reply answers; it is set only by onReply, and while it is null
     * sendReply does nothing.
     */
    private CommentMessage replyTarget;
    private View  commentView;
    private TextView sendButton;
    private EditText  contentEditText;
    private TextView gotoAlbumText;

    public MyMessageImpl(Activity activity, Context context, boolean isLink) {
        super(activity, context, isLink);
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getContext().getResources().getString(R.string.comment_message));
        emptyLayout = (LinearLayout) findViewById(R.id.layoutNoMessage);
        recyclerView = (RecyclerView) findViewById(R.id.messageRecyclerView);
        gotoAlbumText = (TextView) findViewById(R.id.gotoAlbumTv);
        gotoAlbumText.setOnClickListener(this);
        sendButton = (TextView) findViewById(R.id.sendBtn);
        sendButton.setOnClickListener(this);
        // The button stays disabled and half transparent until afterTextChanged sees non-blank
        // text.
        sendButton.setAlpha(0.5f);
        sendButton.setEnabled(false);

        contentEditText = (EditText) findViewById(R.id.commentContentEt);
        contentEditText.addTextChangedListener(this);
        commentView = findViewById(R.id.commentView);
        // Hidden until onReply or onKeyboardShowedNow reveals it; onKeyboardHideNow hides it
        // again.
        commentView.setVisibility(View.GONE);


        adapter = new MyMessageAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyMessageAdapter.OnMessageActionListener() {
            @Override
            public void onItemClick(CommentMessage bean) {
                // Builds an AlbumComment from the message's ct* fields for the details screen; the
                // message's replyId becomes the comment id and the message id becomes uid.
                AlbumComment albumComment = new AlbumComment();
                albumComment.id = bean.replyId;
                albumComment.albumsId = "0";
                albumComment.uid = bean.id;
                albumComment.nickname = bean.ctNickName;
                albumComment.headPortrait = bean.ctHeadPortrait;
                albumComment.contentStatus = bean.ctContentStatus;
                albumComment.content = bean.ctContent;
                albumComment.replyCount = "0";
                albumComment.createTime = bean.ctCreateTime;
                AlbumCommentDetailsActivity.start(getContext(), albumComment);

                ((CommentReplyPresenter) mPresenter).updateCommentReply(bean.id, 1, 0, null, false);
            }

            // Runs when a message is answered; the chosen message is kept as replyTarget, which
            // sendReply reads later.
            @Override
            public void onReply(CommentMessage bean) {
                replyTarget = bean;

                commentView.setVisibility(View.VISIBLE);
                contentEditText.requestFocus();
                // The soft keyboard is requested 100 ms after the bar is made visible and the
                // field is focused, not at once.
                delay(100, new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.showSoftInput(contentEditText, getContext());
                    }
                });
            }

            @Override
            public void markAsRead( CommentMessage bean, final SuccessCallback callback) {
                ((CommentReplyPresenter) mPresenter).updateCommentReply(bean.id, 1, 0, new SuccessCallback<BaseRespone>() {
                    @Override
                    public void onSuccess(BaseRespone response) {
                        showToastSuccess(getString(R.string.mymessage_setread_success)).showDialog();
                        callback.onSuccess(response);
                    }
                }, false);
            }

            @Override
            public void onDelete(CommentMessage bean) {
                ((CommentReplyPresenter) mPresenter).updateCommentReply(bean.id, 1, 1, new SuccessCallback<BaseRespone>() {
                    @Override
                    public void onSuccess(BaseRespone response) {
                        page = 1;
                        loadMessages();
                        showToastTips(getString(R.string.mymessage_delete_success), true);
                    }
                }, false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only upward scrolls (negative dy) hide the keyboard; downward scrolls leave it
                // open.
                if (dy < 0) {
                    KeyboardUtils.hideSoftInput(getActivity(), contentEditText);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onRefresh() {
        page = 1;
        loadMessages();
    }

    @Override
    public void onLoadMore() {
        loadMessages();
    }

    @Override
    public void setListener() {
        // A second scroll listener, separate from the one added in initView; on any scroll it
        // closes the items the adapter has opened.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                adapter.closeOpenedItems();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume from the first page, so the list is replaced rather than appended.
        page = 1;
        loadMessages();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gotoAlbumTv: {
                // Opens MainActivity with index 0 and the goAlbum flag, then closes this screen.
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.putExtra("index", 0);
                intent.putExtra("goAlbum", true);
                getContext().startActivity(intent);
                finish();
                break;
            }
            case R.id.sendBtn: {
                // Nothing is sent unless isLogined() returns true.
                if(isLogined()){
                    sendReply();
                }
                break;
            }
        }
    }

    /**
     * Returns without a request if the trimmed text is empty or no message has been chosen. The
     * reply uses the target's commentId, its id as the reply id and its uid as the recipient.
     */
    private void sendReply(){
        String content = contentEditText.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            return;
        }
        if(replyTarget == null){
            return;
        }

        NumberUtils.padTwoDigits(replyTarget.replyType);
        String commentId = replyTarget.commentId;
        String replyId = replyTarget.id;
        String replyUid = replyTarget.uid;

        ((MBasePresenter) mPresenter).addAlbumsCommentReply(commentId, replyId, "3", replyUid, content, new SuccessCallback<BaseRespone>() {
            @Override
            public void onSuccess(BaseRespone response) {
                // After a successful send the keyboard is hidden and the field is cleared, which
                // makes afterTextChanged disable the send button again; the list then reloads from
                // page 1.
                KeyboardUtils.hideSoftInput(getActivity(), contentEditText);
                contentEditText.setText("");

                showNormalToast(getString(R.string.account_code_send_success));
                page = 1;
                loadMessages();
            }
        });
    }

    /**
     * Fetches the current page. Example: with pageSize 15, a first page of 15 items replaces the
     * list, sets page to 2 and enables load-more; a next page of 9 items is appended and load-more
     * is turned off while page stays at 2.
     */
    private void loadMessages(){
        ((CommentReplyPresenter) mPresenter).loadAlbumReplies(page, pageSize, new ResultCallback<List<CommentMessage>>() {
            @Override
            public void onSuccess(List<CommentMessage> dataList) {
                refreshFinished();

                // An empty first page returns early, before the setLoadMore step below, so that
                // call is skipped.
                if(page == 1){
                    adapter.setDataList(dataList);
                    if(dataList == null || dataList.size() == 0){
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        return;
                    }else{
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }else{
                    adapter.addData(dataList);
                }

                if(dataList != null && dataList.size() == pageSize){
                    page += 1;
                    setLoadMore(true);
                }else{
                    setLoadMore(false);
                }
            }

            @Override
            public void onFailed(String statusCode, String reason) {
                refreshFinished();
            }
        });
    }

    @Override
    public void onKeyboardShowedNow(int bottom, Rect rect) {
        if (adapter.getItemCount() > 0 ) {
            final View view = findViewById(R.id.myContentView);
            int scrollPix = getContext().getResources().getDimensionPixelSize(R.dimen.dp_30);
            int top = bottom - (rect.bottom - scrollPix);
            view.scrollTo(0, top);
            commentView.setVisibility(View.VISIBLE);
            LogUtils.d("onKeyboardShowedNow11-----", LogTag.TAG);
        }
        LogUtils.d("onKeyboardShowedNow22-----", LogTag.TAG);
    }

    @Override
    public void onKeyboardHideNow() {
        LogUtils.d("onKeyboardHideNow-----", LogTag.TAG);
        final View view = findViewById(R.id.myContentView);
        view.scrollTo(0, 0);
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
        String content = contentEditText.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            sendButton.setEnabled(false);
            sendButton.setAlpha(0.5f);
        }else{
            sendButton.setEnabled(true);
            sendButton.setAlpha(1.0f);
        }
    }

}
