package com.android.commonbase.Utils.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.commonbase.Api.vava.Body.Custom;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * Umeng push: start-up, device registration, custom messages and notification clicks. The app key
 * and message secret come from the manifest meta-data UMENG_APPKEY and UMENG_MESSAGE_SECRET.
 */
public class UmengPushHelper {

    protected UmengPushHelper() {
    }

    /** Initialises the Umeng SDK for the given channel. */
    public static void init(Context context, String channel) {
        Context app = context.getApplicationContext();
        // Both keys are null when the manifest lacks them.
        UMConfigure.init(app, metaData(app, "UMENG_APPKEY"), channel, UMConfigure.DEVICE_TYPE_PHONE,
                metaData(app, "UMENG_MESSAGE_SECRET"));
    }

    /** Registers the device for push; callback gets the device token (a String). */
    public static void registerDevice(Context context, final SuccessCallback callback) {
        // Only success reaches the callback. A failed registration is just logged.
        PushAgent.getInstance(context.getApplicationContext()).register(new IUmengRegisterCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(String deviceToken) {
                if (callback != null) {
                    callback.onSuccess(deviceToken);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                LogUtils.e("push registration failed: " + code + " " + message, LogTag.TAG);
            }
        });
    }

    /** Custom messages go to callback as a {@link Custom}, on the main thread. */
    public static void setCustomMessageListener(Context context, final SuccessCallback callback) {
        PushAgent.getInstance(context.getApplicationContext()).setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage message) {
                final Custom custom = parseCustom(message);
                // A message with no payload or unreadable JSON is dropped silently.
                if (custom == null || callback == null) {
                    return;
                }
                // Posted to the main looper, so the callback runs on the main thread whatever
                // thread Umeng calls from.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        callback.onSuccess(custom);
                    }
                });
            }
        });
    }

    /**
     * After Umeng has handled a tap on a notification, callback gets its custom payload as a
     * {@link Custom} (empty when the message has none).
     */
    public static void setNotificationClickListener(Context context, final SuccessCallback callback) {
        PushAgent.getInstance(context.getApplicationContext()).setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            @SuppressWarnings("unchecked")
            public void handleMessage(Context context, UMessage message) {
                // Umeng's own click handling runs before the callback.
                super.handleMessage(context, message);
                // Unlike custom messages, a missing or unreadable payload still reaches the
                // callback, as an empty Custom. There is no post to the main thread here.
                if (message != null && message.clickOrDismiss && callback != null) {
                    Custom custom = parseCustom(message);
                    callback.onSuccess(custom != null ? custom : new Custom());
                }
            }
        });
    }

    /** Reports the start of an activity to Umeng push (app-start statistics). */
    public static void onAppStart2(Activity activity) {
        PushAgent.getInstance(activity.getApplicationContext()).onAppStart();
    }

    private static Custom parseCustom(UMessage message) {
        // Returns null for a missing message or an empty payload.
        if (message == null || TextUtils.isEmpty(message.custom)) {
            return null;
        }
        try {
            // Malformed JSON throws JsonSyntaxException, a JsonParseException, so it is logged and
            // treated as no payload.
            return new Gson().fromJson(message.custom, Custom.class);
        } catch (JsonParseException e) {
            LogUtils.logException(e);
            return null;
        }
    }

    private static String metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // metaData is null when the manifest has no meta-data. getString is also null when the
            // key is missing or the value was parsed as a number rather than a string.
            return meta == null ? null : meta.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
