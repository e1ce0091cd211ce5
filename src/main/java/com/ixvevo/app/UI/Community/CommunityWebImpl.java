package com.ixvevo.app.UI.Community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Utils.JsonUtils;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.ixvevo.app.Bean.WebBean.ArticleBean;
import com.ixvevo.app.Bean.WebBean.BlockBean;
import com.ixvevo.app.Bean.WebBean.ErrorCodeBean;
import com.ixvevo.app.Bean.WebBean.ImagePreviewBean;
import com.ixvevo.app.Bean.WebBean.MoreVideoBean;
import com.ixvevo.app.Bean.WebBean.PlayVideoBean;
import com.ixvevo.app.Bean.WebBean.ReplayCommentBean;
import com.ixvevo.app.Bean.WebBean.TrainVideoBean;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.TopicDetailActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;
import com.google.gson.reflect.TypeToken;

public class CommunityWebImpl<T extends MBasePresenter> extends MBaseImpl<T> {
    protected WebView wv_community;
    protected LinearLayout ll_mycenter_empty;
    protected ImageView iv_mycenter_empty;
    protected TextView tv_mycenter_empty;
    protected Button btn_mycenter_empty;
    protected String mCommentId;

    public CommunityWebImpl(Activity activity, Context context, boolean fullScreen) {
        super(activity, context, fullScreen);
    }

    @Override
    public void initView() {
        wv_community = $(R.id.wv_community);
        ll_mycenter_empty = $(R.id.ll_mycenter_empty);
        iv_mycenter_empty = $(R.id.iv_mycenter_empty);
        tv_mycenter_empty = $(R.id.tv_mycenter_empty);
        btn_mycenter_empty = $(R.id.btn_mycenter_empty);
    }

    @Override
    public void setListener() {
        if (btn_mycenter_empty != null) {
            btn_mycenter_empty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wv_community.reload();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initData() {
        WebSettings s = wv_community.getSettings();
        s.setJavaScriptEnabled(true);         // 打开js支持
        s.setAllowFileAccess(false);
        s.setLoadWithOverviewMode(true);//自适应屏幕
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        s.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        s.setCacheMode(WebSettings.LOAD_DEFAULT);    // 设置缓存,默认
        s.setSupportZoom(true);

        wv_community.addJavascriptInterface(new JsBridge(), "jsBridge");

        wv_community.setWebChromeClient(new ChromeClient());
        wv_community.setWebViewClient(new PageClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
    }

    public class JsBridge {

        /**
         * 跳转品牌详情
         */
        @JavascriptInterface
        public void jumpToBlock(String jsString) {
            try {
                if (!isJumpTo()) {
                    return;
                }
                BlockBean blockBean = JsonUtils.fromJson(jsString, new TypeToken<BlockBean>() {
                }.getType());
                BlockActivity.start(getContext(), blockBean, new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object o) {

                    }
                });
            } catch (Exception e) {
                CommonUtil.saveException(e);
            }
        }

        /**
         * 跳转训练视频详情
         */
        @JavascriptInterface
        public void jumpToTrainVideo(String jsString) {
            try {
                if (!isJumpTo()) {
                    return;
                }
                TrainVideoBean trainVideoBean = JsonUtils.fromJson(jsString, new TypeToken<TrainVideoBean>() {
                }.getType());
                TrainVideoActivity.start(getContext(), trainVideoBean, new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object o) {

                    }
                });
            } catch (Exception e) {
                CommonUtil.saveException(e);
            }
        }

        /**
         * 跳转到文章详情页,复用Founds界面
         */
        @JavascriptInterface
        public void jumpToArticle(String jsString) {
            try {
                if (!isJumpTo()) {
                    return;
                }
                ArticleBean articleBean = JsonUtils.fromJson(jsString, new TypeToken<ArticleBean>() {
                }.getType());
                TopicDetailActivity.newInstance(getContext(), articleBean, new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object o) {

                    }
                });
            } catch (Exception e) {
                CommonUtil.saveException(e);
            }
        }

        /**
         * 跳转到更多视频页
         */
        @JavascriptInterface
        public void jumpToMoreVideo(String jsString) {
            try {
                if (!isJumpTo()) {
                    return;
                }
                MoreVideoBean moreVideoBean = JsonUtils.fromJson(jsString, new TypeToken<MoreVideoBean>() {
                }.getType());
                MoreVideoActivity.start(getContext(), moreVideoBean, new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object o) {

                    }
                });
            } catch (Exception e) {
                CommonUtil.saveException(e);
            }
        }

        /**
         * 跳转到播放视频页
         */
        @JavascriptInterface
        public void jumpToPlayVideo(String jsString) {
            try {
                if (!isJumpTo()) {
                    return;
                }
                PlayVideoBean playVideoBean = JsonUtils.fromJson(jsString, new TypeToken<PlayVideoBean>() {
                }.getType());
                PlayVideoActivity.start(getContext(), playVideoBean, new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object object) {

                    }
                });
            } catch (Exception e) {
                CommonUtil.saveException(e);
            }
        }

        /**
         * 跳转到评论页
         */
        @JavascriptInterface
        public void jumpToReplyComment(String jsString) {
            try {
                if (!isJumpTo()) {
                    return;
                }
                ReplayCommentBean replyCommentBean = JsonUtils.fromJson(jsString, new TypeToken<ReplayCommentBean>() {
                }.getType());
                showTopicReply();
                ReplyCommentActivity.start(getContext(), mCommentId, replyCommentBean, new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object object) {

                    }
                });
            } catch (Exception e) {
                CommonUtil.saveException(e);
            }
        }


        /**
         * 错误处理
         */
        @JavascriptInterface
        public void handleError(String jsString) {
            try {
                ErrorCodeBean error = JsonUtils.fromJson(jsString, new TypeToken<ErrorCodeBean>() {
                }.getType());
                CommunityWebImpl.this.showToast("Test String");

            } catch (Exception e) {
                CommonUtil.saveException(e);
            }
        }

        /**
         * 图片放大预览
         */
        @JavascriptInterface
        public void imagePreview(String jsString) {
            try {
                ImagePreviewBean imagePreviewBean = JsonUtils.fromJson(jsString, new TypeToken<ImagePreviewBean>() {
                }.getType());
                ImageShowActivity.start(getContext(), imagePreviewBean);

            } catch (Exception e) {
                CommonUtil.saveException(e);
            }
        }
    }

    class ChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View paramView,
                                     CustomViewCallback paramCustomViewCallback) {
            this.onShowCustomView(paramView, 0, paramCustomViewCallback);
            super.onShowCustomView(paramView, paramCustomViewCallback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        @SuppressLint("Override")
        public void onShowCustomView(View paramView, int paramInt,
                                     CustomViewCallback paramCustomViewCallback) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    }

    private boolean isError;

    public class PageClient extends WebViewClient {


        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (isError) {
                if (ll_mycenter_empty != null) {
                    ll_mycenter_empty.setVisibility(View.VISIBLE);
                }
                isError = false;
            } else if (ll_mycenter_empty != null) {
                ll_mycenter_empty.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = url == null ? null : Uri.parse(url).getScheme();
            return !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            isError = true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            isError = true;
        }
    }

    /**
     * 网络判断拦截
     */
    private boolean isJumpTo() {
        if (NetworkUtils.isNetworkConnected(getContext())) {
            return true;
        } else {
            showToast(getContext().getResources().getString(R.string.common_network_anomaly));
            return false;
        }
    }

    public String getLanguage() {
        return "zh";
    }

    public void showTopicReply() {

    }
}
