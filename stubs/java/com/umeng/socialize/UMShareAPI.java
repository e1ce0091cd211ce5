// Stand-in for Umeng share and third-party sign-in (com.umeng.socialize, com.umeng.umsdk:share-*,
// not served by any registry). A sign-in and share service cannot run here, so this plain stand-in
// answers every request as a device without the platform apps would: not installed, or cancelled.
// Written from the app's callers (LoginActivity and AlbumDetailsActivity forward activity results)
// and for the share/sign-in helpers built on it.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;

/**
 * Entry point for third-party sign-in. No platform app is reachable here: sign-in requests end in
 * onError with code 2008 (platform app not installed); removing an authorization succeeds with an
 * empty result, since none is stored. Listeners are called on the main thread.
 */
public class UMShareAPI {

    /** Error code reported when the platform app is not installed. */
    public static final int ERROR_NOT_INSTALLED = 2008;
    /** Action codes passed to UMAuthListener. */
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    /** Returns the single instance. */
    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Takes the result of a platform activity; no platform activity is ever started here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Signs in and reads the user's profile: reports the platform app as not installed. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        reportNotInstalled(platform, ACTION_GET_PROFILE, listener);
    }

    /** Removes a stored authorization; none is stored, so it completes with an empty result. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_DELETE, Collections.<String, String>emptyMap());
            }
        });
    }

    private void reportNotInstalled(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, action, notInstalled(platform));
            }
        });
    }

    /** The error reported for a platform whose app is missing; its message starts with the code. */
    static Throwable notInstalled(SHARE_MEDIA platform) {
        return new Throwable(ERROR_NOT_INSTALLED + ": " + platform + " app is not installed");
    }
}
