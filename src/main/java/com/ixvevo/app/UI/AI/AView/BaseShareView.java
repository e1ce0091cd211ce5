/*
 * Wraps an inflated share panel. The constructor wires the WeChat, Weibo, QQ, save and close
 * buttons to one click listener. showPopwindow makes the panel visible and scrolled to the top,
 * and dismiss hides it. Sharing and saving both render a subclass-chosen ViewGroup to a bitmap.
 * Sharing hands that bitmap to ShareHelper and reports the channel back through the callback given
 * to showPopwindow, and every path ends in dismiss, which notifies the optional dismiss listener.
 */
package com.ixvevo.app.UI.AI.AView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.share.ShareHelper;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.R;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.CommonUtil.ImageUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * ShareView
 */
public abstract class BaseShareView extends BaseView {

    protected ScrollView scrollView;
    protected MBaseImpl mImpl;
    protected Context context;
    /**
     * Replaced on each showPopwindow call; after a successful share it receives 1 for WeChat, 2
     * for Weibo and 3 for any other channel.
     */
    protected SuccessCallback<Integer> sharedCallback;
    protected SuccessCallback dissmissCallback;

    private View.OnClickListener shareClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.weixinTv:
                    // 分享至微信
                    handleShare(SHARE_MEDIA.WEIXIN);
                    break;

                case R.id.weiboTv:
                    // 分享至微博
                    handleShare(SHARE_MEDIA.SINA);
                    break;

                case R.id.qqTv:
                    // 分享至QQ
                    handleShare(SHARE_MEDIA.QQ);
                    break;

                // Saving uses the application context and hides the panel right away, without
                // waiting for any result.
                case R.id.saveTv:
                    // 保存图片到本地
                    ImageUtils.saveBitmap(AppApplication.getInstance(), getViewBitmap());
                    dismiss();
                    break;

                case R.id.closeIv:
                case R.id.closeLayout:
                    // 关闭分享框
                    dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Must return the id of a ViewGroup inside the wrapped view; getViewBitmap casts the lookup to
     * ViewGroup, so another view type or an id missing from the layout fails there.
     */
    public abstract int getShareViewLayoutId();

    public BaseShareView(View view, MBaseImpl mImpl) {
        super(view);
        this.mImpl = mImpl;
        this.context = mImpl.getContext();
        // Runs after mImpl and context are set; the layout must contain all six button ids,
        // because each lookup result is used without a null check.
        initShareView();
    }

    private void initShareView() {
        scrollView = (ScrollView) this.findViewById(R.id.albumShareScollView);
        this.findViewById(R.id.weixinTv).setOnClickListener(shareClick);
        this.findViewById(R.id.weiboTv).setOnClickListener(shareClick);
        this.findViewById(R.id.qqTv).setOnClickListener(shareClick);
        this.findViewById(R.id.saveTv).setOnClickListener(shareClick);
        this.findViewById(R.id.closeIv).setOnClickListener(shareClick);
        this.findViewById(R.id.closeLayout).setOnClickListener(shareClick);
    }

    // 获取View的bitmap
    private Bitmap getViewBitmap() {
        return ImageUtils.getViewGroupBitmap((ViewGroup) this.findViewById(getShareViewLayoutId()));
    }

    // 处理分享
    private void handleShare(SHARE_MEDIA share_media) {
        final Bitmap bitmap = getViewBitmap();
        // mImpl's context must be an Activity, since it is cast before being passed to
        // ShareHelper.
        ShareHelper.shareBitmapTo(((Activity) mImpl.getContext()), bitmap, share_media, new ResultCallback<SHARE_MEDIA>() {

            @Override
            public void onSuccess(SHARE_MEDIA share_media) {
                dismiss();
                if (sharedCallback != null) {
                    // E.g. a QQ share yields 3, as does any channel that is neither WEIXIN nor
                    // SINA.
                    int shareIndex = share_media == SHARE_MEDIA.WEIXIN ? 1 : (share_media ==
                            SHARE_MEDIA.SINA ? 2 : 3);
                    sharedCallback.onSuccess(shareIndex);
                }
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                dismiss();
                // The panel is hidden first; only an error whose message contains this text shows
                // the common_no_app_install dialog, and any other failure just closes the panel.
                if (errMsg != null && errMsg.contains("2008")) {
                    mImpl.showOneBtnDialog("", context.getString(R.string.common_no_app_install),
                            context.getString(R.string.common_ok)).showDialog();
                }
            }
        });
    }

    public void showPopwindow() {
        showPopwindow(null);
    }

    public void showPopwindow(SuccessCallback<Integer> callback) {
        this.sharedCallback = callback;
        this.view.setVisibility(View.VISIBLE);
        // Resets any scroll left over from the previous showing, so the panel opens at the top.
        scrollView.scrollTo(0, 0);
    }


    public void setDissmissCallback(SuccessCallback dissmissCallback) {
        this.dissmissCallback = dissmissCallback;
    }

    public void dismiss() {
        // INVISIBLE rather than GONE keeps the panel's layout space; the dismiss listener is
        // called with null on every dismissal, including after a share or a save.
        this.view.setVisibility(View.INVISIBLE);
        if (dissmissCallback != null)
            dissmissCallback.onSuccess(null);
    }
}
