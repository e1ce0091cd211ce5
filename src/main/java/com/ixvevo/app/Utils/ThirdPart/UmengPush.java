/*
 * Static helpers around the Umeng push SDK. init configures the SDK with the key and secret
 * constants, and registerToGetToken registers the device and reports the device token or a failure
 * to a ResultCallback. The remaining methods tag the device, add an alias, or install handlers for
 * notification clicks and custom messages. Each helper fetches the PushAgent for the given context
 * rather than keeping one.
 */
package com.ixvevo.app.Utils.ThirdPart;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

public class UmengPush {

	/**
	 * Passed to UMConfigure.init as the app key.
	 */
	public static final String Appkey = "YOUR_UMENG_APPKEY";
	public static final String TAG = "UMLog";
	public static final String UmengMessageSecret = "YOUR_UMENG_MESSAGE_SECRET";  //推送密匙

	/**
	 * Uses the application context, with channel "Umeng" and device type 1.
	 */
	public static void init(Context context) {
		//友盟推送相关
		UMConfigure.init(context.getApplicationContext(), Appkey, "Umeng", 1, UmengMessageSecret);
	}


	/**
	 * 注册推送服务
	 */
	public static void registerToGetToken(Context context, final ResultCallback<String> callback) {
		PushAgent mPushAgent = PushAgent.getInstance(context.getApplicationContext());
		// The result arrives later through IUmengRegisterCallback; the token or the two failure
		// strings reach the caller only through callback, which may be null.
		mPushAgent.register(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String deviceToken) {
				//注册成功会返回deviceToken
				Log.i(TAG, "注册成功：deviceToken：-------->  " + deviceToken);

				if (callback != null) {
					callback.onSuccess(deviceToken);
				}
			}

			@Override
			public void onFailure(String s, String s1) {
				Log.e(TAG, "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
				if (callback != null) {
					// Both failure strings are forwarded unchanged to onFailed.
					callback.onFailed(s, s1);
				}
			}
		});
	}


	/**
	 * 统计应用启动数据
	 */
	public static void onAppStart(Context context) {
		// Unlike registration, this and the tag, alias and handler helpers pass the given context
		// straight to PushAgent.getInstance.
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.onAppStart();
	}


	/**
	 * 设置资源包名
	 */
	public static void setResourcePackageName(Context context, String packageName) {
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.setResourcePackageName(packageName);
	}

	/**
	 * 给设备打Tag
	 */
	public static void setTag(Context mContext, String... tag) {
		PushAgent mPushAgent = PushAgent.getInstance(mContext);

		// The outcome flag and result are only logged; callers of setTag get nothing back.
		mPushAgent.getTagManager().addTags(new TagManager.TCallBack() {

			@Override
			public void onMessage(final boolean b, ITagManager.Result itagResultJSONData) {
				Log.e(TAG, "setTag：-------->  " + "success");
			}
		}, tag);
	}

	/**
	 * 添加别名(某一台设备)
	 */
	public static void addAlias(Context mContext, final String alias, String type) {
		PushAgent mPushAgent = PushAgent.getInstance(mContext);

		// As with tags, the alias result is only logged and not returned.
		mPushAgent.addAlias(alias, type, new UTrack.ICallBack() {
			@Override
			public void onMessage(final boolean b, String message) {
				Log.e(TAG, "addAlias：-------->  " + "success");
			}
		});
	}


	/**
	 * 自定义通知栏打开动作
	 */
	public static void initNotificationClickHandler(Context mContext) {
		// launchApp, openUrl and openActivity only call super, keeping the SDK's default handling.
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

			/**
			 * 仅启动应用，无辅助动作
			 */
			@Override
			public void launchApp(Context context, UMessage uMessage) {
				super.launchApp(context, uMessage);
			}

			/**
			 * 打开指定的网页
			 */
			@Override
			public void openUrl(Context context, UMessage uMessage) {
				super.openUrl(context, uMessage);
			}

			/**
			 * 打开特定的activity
			 */
			@Override
			public void openActivity(Context context, UMessage uMessage) {
				super.openActivity(context, uMessage);
			}

			/**
			 * 自定义动作，不做处理
			 */
			@Override
			public void dealWithCustomAction(Context context, UMessage uMessage) {
			}
		};
		PushAgent mPushAgent = PushAgent.getInstance(mContext);
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
	}


	/**
	 * 自定义消息的打开动作
	 */
	public static void initCustomMessage(final Context mContext) {
		// Custom messages are shown as a long Toast of their custom payload.
		UmengMessageHandler messageHandler = new UmengMessageHandler() {

			/**
			 * 接收自定义消息
			 */
			@Override
			public void dealWithCustomMessage(final Context context, final UMessage uMessage) {
				// Posting to the main looper shows the Toast on the UI thread, whichever thread
				// delivers the message.
				new Handler(context.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {

						Toast.makeText(context, uMessage.custom, Toast.LENGTH_LONG).show();
					}
				});
			}
		};
		PushAgent mPushAgent = PushAgent.getInstance(mContext);
		mPushAgent.setMessageHandler(messageHandler);
	}

}
