// Stand-in for Umeng share and third-party sign-in (com.umeng.socialize, com.umeng.umsdk:share-*,
// not served by any registry). A sign-in and share service cannot run here, so this plain stand-in
// answers every request as a device without the platform apps would: not installed, or cancelled.
// Written for the app's share helper (web page, picture and link shares from the share views).
// Tests may set platformAppInstalled to play a device whose platform app completes the share.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * One share request: platform, content and listener, then share(). No platform app is reachable
 * here, so share() reports onError with code 2008 (platform app not installed) on the main thread,
 * unless a test has set platformAppInstalled: then the share completes (onResult).
 */
public class ShareAction {

    /** Set by tests only: the platform apps are installed and every share completes. Default: not installed. */
    public static volatile boolean platformAppInstalled = false;

    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /** The content is not kept: nothing is shared here. */
    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Sends the share; reports the platform app as not installed, or the share as done when a test set it installed. */
    public void share() {
        final UMShareListener l = listener;
        final SHARE_MEDIA p = platform;
        final boolean installed = platformAppInstalled;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onStart(p);
                if (installed) {
                    l.onResult(p);
                } else {
                    l.onError(p, UMShareAPI.notInstalled(p));
                }
            }
        });
    }
}
