/*
 * Application subclass that runs process-wide setup once in onCreate and exposes itself through a
 * static getInstance. onCreate first stores the instance and then the preference store. It reads
 * the develop flag from resources to pick the server and HTML5 environments and relaxes the
 * StrictMode VM policy. It then runs the shared initializer and sets up logging, directories,
 * response-code messages, the default language, sharing, push and the map SDK. The push callbacks
 * run later and read the preference store and static instance through these fields. A logged-in
 * flag is kept in memory only.
 */
package com.ixvevo.app.Global;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.android.commonbase.Api.vava.Body.Custom;
import com.android.commonbase.Api.vava.RequestImpl.ConstantService;
import com.android.commonbase.Api.vava.RequestImpl.ResponseCode;
import com.android.commonbase.Utils.Utils.ScreenUtil;
import com.android.commonbase.app.CommonApplication;
import com.android.commonbase.Utils.e.AppInitializer;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.preference.PreferenceHelper;
import com.android.commonbase.Utils.share.ShareHelper;
import com.android.commonbase.Utils.share.UmengPushHelper;
import com.ixvevo.app.Bean.User;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.CheckinEveryDayDialog;
import com.ixvevo.app.UI.Found.ObtainMedalActivity;
import com.ixvevo.app.Utils.CommonUtil.LanguageUtils;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;
import com.ixvevo.app.Utils.webview.Html5Url;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

import java.util.HashMap;
import java.util.Locale;

import pl.com.salsoft.sqlitestudioremote.SQLiteStudioService;

public class AppApplication extends CommonApplication {
    /**
     * Null until onCreate assigns it; CachePaths reads it when it is first built, so no path may
     * be requested before that.
     */
    private static AppApplication instance;
    private String appTag = "myapp";
    private AppInitializer startupTask;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the LogUtils call below: CachePaths.getInstance() builds its root path
        // from getInstance(), which would otherwise still be null.
        instance = this;
        // Set early because getUtilsManager, getPreferences and the push token callback all read
        // this field.
        cacheManager = PreferenceHelper.getInstance(this);

        // The same integer flag drives both the API host choice and the HTML5 URL environment, so
        // they switch together.
        int hostFlag = getResources().getInteger(R.integer.app_develop);
        ConstantService.setDevelop(hostFlag);
        Html5Url.setEnv(hostFlag);

        initStrictMode();
        startupTask = new AppInitializer(this);
        startupTask.initialize();
        boolean debugApp = ScreenUtil.isDebuggable(this);
        // Logging writes into the Log directory; getLogDir creates it here, if external storage is
        // mounted, before initDirectories runs.
        LogUtils.init(appTag, CachePaths.getInstance().getLogDir(), debugApp, false, 0);

        // SQLiteStudio remote access starts only in debuggable builds.
        if (debugApp)
            SQLiteStudioService.instance().start(this);

        CachePaths.getInstance().initDirectories();

        initResponseCodes();
        setDefaultLanguage(); //设置为默认语言
        //分享SDK
        ShareHelper.init(this);

        //初始化友盟推送
        initUmengPush();

        //初始化百度地图
        initBaiduMap();
    }

    private void initBaiduMap() {
        // 在使用 SDK 各组件之前初始化 context 信息，传入 ApplicationContext
        SDKInitializer.initialize(this);

        //设置使用的坐标类型为BD09LL
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }

    private void initUmengPush() {
        try {
            // Reads the channel from manifest meta-data; if the package lookup fails or the
            // meta-data bundle is absent, the exception is caught below and the rest of push setup
            // is skipped.
            String channelId = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("UMENG_CHANNEL");
            UmengPushHelper.init(this, channelId);

            UmengPushHelper.registerDevice(this, new SuccessCallback() {
                @Override
                public void onSuccess(Object arg0) {
                    final String token = (String) arg0;
                    Log.i("AppApplication", "registerToGetToken onSuccess:" + token);

                    // The token is stored with an "android_" prefix, so a token "abc" is saved as
                    // "android_abc" under UMENG_PUSH_TOKEN.
                    cacheManager.putString(AppConstants.UMENG_PUSH_TOKEN, "android_" + token);
                }
            });


            // 设置自定义消息处理类
            UmengPushHelper.setCustomMessageListener(this, new SuccessCallback() {
                @Override
                public void onSuccess(Object arg0) {
                    final Custom message = (Custom) arg0;

                    // Messages are dropped when no user is stored, and are shown only when the
                    // message's user id equals the stored user's id.
                    User user = GreenDaoHelp.getUserInfo();
                    if (user == null) {
                        return;
                    }
                    String currentUserId = user.getUserId();
                    if (currentUserId.equals(message.getUserId())) {
                        Log.i("AppApplication", "UmengPush setMessageHandler.");
                        ObtainMedalActivity.newInstance(AppApplication.getInstance(), message);
                    } else {
                        Log.e("AppApplication", "UmengPush setMessageHandler. message is not current user's");
                    }
                }
            });

            // 设置通知的点击处理类
            UmengPushHelper.setNotificationClickListener(this, new SuccessCallback() {
                @Override
                public void onSuccess(Object arg0) {
                    final Custom message = (Custom) arg0;
                    Log.i("AppApplication", "UmengPush setNotificationClickHandler..");

                    Intent intent = new Intent(AppApplication.getInstance(), CheckinEveryDayDialog.class);
                    // Needed because the activity is started from the application context, which
                    // has no task of its own.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppApplication.getInstance().startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the preference store assigned in onCreate; null before that.
     */
    private PreferenceHelper cacheManager;


    /**
     * Runs on every onCreate, so the stored default language is overwritten with Simplified
     * Chinese at each launch, saved as "zh,CN" before the app locale is switched.
     */
    public void setDefaultLanguage() {
        //默认设置为中文
        Locale language = Locale.SIMPLIFIED_CHINESE;

        PreferenceHelper.getInstance(this).putString("default_language",
                String.format("%s,%s", language.getLanguage(), language.getCountry()));

        LanguageUtils.changeAppLanguage(this, language);
    }

    private void initResponseCodes() {
        // Registers the messages ResponseCode uses for the no-network, timeout and anomaly codes,
        // taken from string resources.
        ResponseCode.setCode(new ResponseCode.ISetCodeCallback() {
            @Override
            public void setCodeMap(HashMap<String, String> map) {
                map.put(ResponseCode.CODE_NO_NETWORK, getResources().getString(R.string.common_no_network));
                map.put(ResponseCode.CODE_TIMEOUT, getResources().getString(R.string.common_network_timeout));
                map.put(ResponseCode.CODE_ANOMALY, getResources().getString(R.string.common_network_anomaly));
            }
        });
    }

    private void initStrictMode() {
        // 重置VmPolicy，避免暴露 file:// Uri 时抛出异常
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // The builder has no detections enabled when built, so this replaces any earlier VM policy
        // with an empty one.
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= 24) builder.detectFileUriExposure();
    }


    public void onAppReady() {

    }

    /**
     * Returns null if called before onCreate.
     */
    public static AppApplication getInstance() {
        return instance;
    }


    /**
     * Overrides the CommonApplication accessor so shared code reads the same preference store.
     */
    @Override
    public PreferenceHelper getUtilsManager() {
        return cacheManager;
    }

    /** The app's preference store; the same as getUtilsManager(). */
    public PreferenceHelper getPreferences() {
        return cacheManager;
    }

    /**
     * Kept in memory only: false at each process start until setLoggedIn is called.
     */
    private boolean loggedIn;

    public void setLoggedIn(boolean logged) {
        loggedIn = logged;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
