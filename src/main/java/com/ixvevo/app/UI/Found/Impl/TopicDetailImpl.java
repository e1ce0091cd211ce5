/*
 * Shows a community article in the inherited web view and adds reply, collect and share actions
 * around it. startInit stores the ArticleBean and then runs init(), because initData, setListener
 * and the click handlers all read the article id from it. A reply bottom sheet collects text and
 * an optional picked photo (mFile) and posts them through TopicPresenter, then reloads the page.
 * The collect icon asks the presenter to collect the article and turns selected on success. The
 * title's right button shares a public article link through the system chooser.
 */
package com.ixvevo.app.UI.Found.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.ixvevo.app.Bean.WebBean.ArticleBean;
import com.ixvevo.app.Presenter.Community.TopicPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Community.CommunityWebImpl;
import com.ixvevo.app.UI.Community.callbacks.ArticleCallback;
import com.ixvevo.app.UI.Found.TopicDetailActivity;
import com.ixvevo.app.Utils.Base.BaseCameraActivity;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;

import java.io.File;

/**
 * ArticleCallback supplies startInit, the entry point that has to be called instead of init()
 * directly.
 */
public class TopicDetailImpl<T extends MBasePresenter> extends CommunityWebImpl<T> implements ArticleCallback {

    private ArticleBean mArticleBean;
    private LinearLayout ll_reply_comment; //回复图标
    private ImageView iv_reply_collect;    //收藏
    private RelativeLayout rl_reply_bottom_content;
    private View mBottomView;
    private BottomSheetDialog mBottomSheetDialog;
    private EditText et_replytopic;
    private FrameLayout fl_imageshow;
    private ImageView iv_imageshow;
    private ImageView iv_imageshow_del;
    private LinearLayout ll_replytopic_bottom;
    private ImageView iv_replytopic_bottom;
    private TextView tv_replycomment_post;
    /**
     * Holds the photo attached to the reply, or null when there is none. The picker sets it, and
     * the delete icon and a successful post clear it.
     */
    private File mFile ;
    private BottomSheetDialog mBottomSheetShareDialog;
    private View mBottomShareView;
    private LinearLayout ll_facebook_share;
    private LinearLayout ll_instagram_share;
    private LinearLayout ll_google_share;
    private TextView tv_share_cancel;


    public TopicDetailImpl(Activity activity, Context context, boolean showCloseBtn) {
        super(activity, context, showCloseBtn);
    }

    @Override
    public void startInit(ArticleBean articleBean, BaseActivity.FinishCallback finishCallback) {
        // The bean has to be set before init(), since initData dereferences mArticleBean right
        // away.
        this.mArticleBean = articleBean;
        this.mFinishListener = finishCallback;
        init();
    }

    @Override
    public void initView() {
        super.initView();
        mTitleType1.setTitle(getContext().getResources().getString(R.string.community_details));
        mTitleType1.setRightImage(getContext().getResources().getDrawable(R.drawable.nav_btn_more_nor));
        // Both sheets are inflated without a parent, and initData later installs them as dialog
        // content. Their child views are found in the inflated sheet views, while the reply bar
        // and collect icon come from the screen layout.
        mBottomView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_replytopic,null);
        et_replytopic = (EditText) mBottomView.findViewById(R.id.et_replytopic);
        fl_imageshow = (FrameLayout) mBottomView.findViewById(R.id.fl_imageshow);
        iv_imageshow = (ImageView) mBottomView.findViewById(R.id.iv_imageshow);
        iv_imageshow_del = (ImageView) mBottomView.findViewById(R.id.iv_imageshow_del);
        ll_replytopic_bottom = (LinearLayout) mBottomView.findViewById(R.id.ll_replytopic_bottom);
        iv_replytopic_bottom = (ImageView) mBottomView.findViewById(R.id.iv_replytopic_bottom);
        tv_replycomment_post = (TextView) mBottomView.findViewById(R.id.tv_replycomment_post);
        rl_reply_bottom_content = (RelativeLayout) findViewById(R.id.rl_reply_bottom_content);
        ll_reply_comment = (LinearLayout) findViewById(R.id.ll_reply_comment);
        iv_reply_collect = (ImageView) findViewById(R.id.iv_reply_collect);

        mBottomShareView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_share,null);
        ll_facebook_share = (LinearLayout) mBottomShareView.findViewById(R.id.ll_facebook_share);
        ll_instagram_share = (LinearLayout) mBottomShareView.findViewById(R.id.ll_instagram_share);
        ll_google_share = (LinearLayout) mBottomShareView.findViewById(R.id.ll_google_share);
        tv_share_cancel = (TextView) mBottomShareView.findViewById(R.id.tv_share_cancel);
    }

    @Override
    public void initData() {
        super.initData();
        // Token and language are appended after the article id. For example, id 42, token abc and
        // language en give ...article?articleId=42&accessToken=abc&lang=en.
        String params = "&accessToken=" + getToken() + "&lang=" + getLanguage();
        String url = "https://dev-webapp.example/#/article?articleId=" + mArticleBean.getArticleId()+params;
        wv_community.loadUrl(url);
        mBottomSheetDialog = new BottomSheetDialog(getContext());
        mBottomSheetDialog.setContentView(mBottomView);
        //底部分享
        mBottomSheetShareDialog = new BottomSheetDialog(getContext());
        mBottomSheetShareDialog.setContentView(mBottomShareView);

        // The inherited mCommentId is set to the article id, so the comment context is the article
        // itself.
        mCommentId = mArticleBean.getArticleId();

    }

    @Override
    public void setListener() {
        super.setListener();
        ll_reply_comment.setOnClickListener(this);
        iv_reply_collect.setOnClickListener(this);
        iv_imageshow_del.setOnClickListener(this);
        iv_replytopic_bottom.setOnClickListener(this);
        tv_replycomment_post.setOnClickListener(this);
        // The right title button goes straight to the system chooser with a link that carries no
        // token or language, instead of showing mBottomSheetShareDialog.
        mTitleType1.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //构造分享的网络链接
                String shareUrl = "https://dev-webapp.example/#/articleShare?articleId=" + mArticleBean.getArticleId();
                createInstagramIntent(shareUrl);
            }
        });
        ll_facebook_share.setOnClickListener(this);
        ll_instagram_share.setOnClickListener(this);
        ll_google_share.setOnClickListener(this);
        tv_share_cancel.setOnClickListener(this);
    }

    /**
     * Sends the link as plain text through a chooser with an empty title, started for result with
     * request code 1001. Any exception is passed to CommonUtil.saveException rather than
     * propagated.
     */
    private void createInstagramIntent(String shareUrl) {
        final Intent share = new Intent(Intent.ACTION_SEND);
        try {
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, shareUrl);
            Intent intent = Intent.createChooser(share, "");
            getActivity().startActivityForResult(intent, 1001);
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_imageshow_del:
                fl_imageshow.setVisibility(View.GONE);
                mFile = null;
                break;
            case R.id.iv_reply_collect:
                ((TopicPresenter)mPresenter).requestData(mArticleBean.getArticleId(), new ClickEvents.ResultCallback() {
                    @Override
                    public void onFinishSuccess(Object data) {
                        //收藏成功
                        iv_reply_collect.setImageResource(R.drawable.common_btn_collection_sel);
                    }
                    @Override
                    public void onFinishFail(Object data) {
                    }
                });
                break;
            case R.id.iv_replytopic_bottom:
                ((TopicDetailActivity)getActivity()).showCameraPopwindow(v, false, false, new BaseCameraActivity.IPhotoPickListener() {
                    @Override
                    public void onPhotoPickComplete(String filePath) {
                        fl_imageshow.setVisibility(View.VISIBLE);
                        ImageLoader.loadImageSimple(getContext(), filePath, iv_imageshow);
                        mFile = new File(filePath);
                    }
                });
                break;
            case R.id.tv_replycomment_post:
                ((TopicPresenter)mPresenter).uploadFile3(mArticleBean.getArticleId(), et_replytopic.getText().toString(), "B03B06", mFile,new ClickEvents.ResultCallback() {
                    @Override
                    public void onFinishSuccess(Object data) {
                        wv_community.reload();
                        mBottomSheetDialog.hide();
                        et_replytopic.setText("");
                        fl_imageshow.setVisibility(View.GONE);
                        mFile = null;
                    }
                    @Override
                    public void onFinishFail(Object data) {
                    }
                });
                break;
            case R.id.ll_reply_comment:
                mBottomSheetDialog.show();
                break;
            // All four entries of the share sheet only hide it.
            case R.id.tv_share_cancel:
                mBottomSheetShareDialog.hide();
                break;
            case R.id.ll_facebook_share:
                mBottomSheetShareDialog.hide();
                break;
            case R.id.ll_instagram_share:
                mBottomSheetShareDialog.hide();
                break;
            case R.id.ll_google_share:
                mBottomSheetShareDialog.hide();
                break;
        }
    }

}
