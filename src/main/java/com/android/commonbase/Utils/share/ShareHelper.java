package com.android.commonbase.Utils.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Locale;

/**
 * Sharing to WeChat, Weibo and QQ through Umeng share. A share ends in callback.onSuccess(platform),
 * or in callback.onFailed(platform name, reason) when it fails or is cancelled; the reason of a
 * failure carries Umeng's error code (2008: the platform app is not installed).
 */
public class ShareHelper {

    protected ShareHelper() {
    }

    /** Sets up Umeng share once at start-up. */
    public static void init(Context context) {
        // Uses the application context so the SDK holds no activity.
        UMShareAPI.get(context.getApplicationContext());
    }

    /** Counts a tap on a third-party sign-in button ("anjou_login_weixin", "_qq", "_sina"). */
    public static void logLoginEvent(Context context, SHARE_MEDIA platform) {
        // Locale.US keeps the lowercasing independent of the device language. Example:
        // SHARE_MEDIA.WEIXIN gives "anjou_login_weixin".
        UmengStatistics.logEvent(context, "anjou_login_" + platform.name().toLowerCase(Locale.US));
    }

    /** Shares a picture. */
    public static void shareBitmapTo(Activity activity, Bitmap bitmap, SHARE_MEDIA platform, ResultCallback<SHARE_MEDIA> callback) {
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(new UMImage(activity, bitmap))
                .setCallback(listener(callback))
                .share();
    }

    /** Shares a link. */
    public static void shareToPlatform(Activity activity, SHARE_MEDIA platform, String url, ResultCallback<SHARE_MEDIA> callback) {
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(new UMWeb(url))
                .setCallback(listener(callback))
                .share();
    }

    /** Shares a web page with title, description and thumbnail. */
    public static void shareWebPageWithCallback(SHARE_MEDIA platform, String content, String imageUrl, String title,
                                                String url, Activity activity, ResultCallback<SHARE_MEDIA> callback) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        // Without an image URL the page is shared with no thumbnail.
        if (!TextUtils.isEmpty(imageUrl)) {
            web.setThumb(new UMImage(activity, imageUrl));
        }
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(listener(callback))
                .share();
    }

    private static UMShareListener listener(final ResultCallback<SHARE_MEDIA> callback) {
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // The callback may be null; the share still runs and its outcome is ignored.
                if (callback != null) {
                    callback.onSuccess(platform);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                if (callback != null) {
                    // A null platform is reported as "null". t.getMessage() itself may be null.
                    callback.onFailed(String.valueOf(platform), t == null ? "" : t.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                if (callback != null) {
                    // A cancellation reaches the caller as a failure with the reason "cancel".
                    callback.onFailed(String.valueOf(platform), "cancel");
                }
            }
        };
    }
}
