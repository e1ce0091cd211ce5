package com.android.commonbase.Utils.share;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Third-party sign-in through Umeng.
 */
public class UmengLoginHelper {

    protected UmengLoginHelper() {
    }

    /** Whether an app with the package name is installed. */
    public static boolean isPackageInstalled(Activity activity, String packageName) {
        // getPackageInfo throws NameNotFoundException for an absent package. When targeting
        // Android 11 or later, a package the manifest does not declare in its queries also reads
        // as not installed.
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Removes the stored authorization of the platform, then signs in again and reads the user's
     * profile; callback gets the profile as a Map&lt;String, String&gt; (uid, accessToken, name,
     * profile_image_url, gender ...). failure gets the message of a failed sign-in; a cancelled one
     * is only logged.
     */
    public static void removeAuthorization(final Activity activity, SHARE_MEDIA platform, final SuccessCallback callback,
                                           final SuccessCallback<String> failure) {
        final UMShareAPI api = UMShareAPI.get(activity);
        // The stored authorization is deleted first, so the next step makes the user authorize
        // again instead of reusing the old token.
        api.deleteOauth(activity, platform, new LoggingAuthListener(failure) {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // The profile is read only after the deletion completes. If the deletion fails,
                // the chain stops and only failure is told.
                api.getPlatformInfo(activity, platform, new LoggingAuthListener(failure) {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        if (callback != null) {
                            // callback is a raw SuccessCallback, so the map is passed unchecked.
                            callback.onSuccess(data);
                        }
                    }
                });
            }
        });
    }

    /** Logs failures and cancellations of a sign-in step, and hands failures on. */
    private abstract static class LoggingAuthListener implements UMAuthListener {
        private final SuccessCallback<String> failure;

        LoggingAuthListener(SuccessCallback<String> failure) {
            this.failure = failure;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogUtils.e("third-party sign-in failed: " + platform + " " + (t == null ? "" : t.getMessage()), LogTag.TAG);
            if (failure != null) {
                // A failure is reported through the failure callback's onSuccess. The message may
                // be "" or null.
                failure.onSuccess(t == null ? "" : t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // A cancellation reaches neither callback, so the caller hears nothing.
            LogUtils.d("third-party sign-in cancelled: " + platform, LogTag.TAG);
        }
    }
}
