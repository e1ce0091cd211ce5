/*
 * Switches locale either device-wide, by reaching the hidden ActivityManagerNative and
 * IActivityManager types through reflection to push a changed Configuration, or for the app only.
 * App-only switching updates the Resources configuration before Android 7.0, and from 7.0 builds a
 * configuration context from the saved "default_language" preference. That preference holds a
 * "language,country" string read by parseLocale, which falls back to simplified Chinese. Every
 * reflective path catches any exception and only logs it, so a failure leaves the system locale
 * unchanged.
 */
package com.ixvevo.app.Utils.CommonUtil;

import android.annotation.TargetApi;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;

import com.android.commonbase.Utils.preference.PreferenceHelper;
import com.ixvevo.app.Global.AppApplication;

import java.lang.reflect.Field;
import java.util.Locale;

public class LanguageUtils {

    /**
     * 修改系统语言
     *
     * @param locale 期望修改的语言
     */
    public static void changeSystemLanguage(Locale locale) {
        // A null locale does nothing.
        if (locale != null) {
            try {
                LocaleList localeList = null;
                // LocaleList exists only from API 24; below that the configuration is written back
                // unchanged, so this method changes nothing on older versions.
                if (Build.VERSION.SDK_INT >= 24) {
                    localeList = new LocaleList(locale);
                }
                Class amnClass = Class.forName("android.app.ActivityManagerNative");
                // getDefault is static, so the receiver passed to invoke is ignored.
                Object amn = amnClass.getDeclaredMethod("getDefault").invoke(amnClass);
                Class iamClass = Class.forName("android.app.IActivityManager");
                Configuration config = (Configuration) iamClass.getDeclaredMethod("getConfiguration").invoke(amn);
                if (Build.VERSION.SDK_INT >= 24) {
                    config.setLocales(localeList);
                }
                iamClass.getDeclaredMethod("updatePersistentConfiguration", Configuration.class).invoke(amn, config);
            } catch (Exception e) {
                Log.d("LanguageUtils", "changeSystemLanguage: " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * 通过简单判断,判定当前是不是中文环境下
     * @return 当前是不是中文语言环境
     */
    public static boolean isCurrentChinese(){
        // Only the language code is compared, so any Chinese locale, including zh-TW and zh-HK,
        // counts as Chinese.
        if(Locale.getDefault().getLanguage().equals(Locale.CHINA.getLanguage())){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 修改系统语言
     *
     * @param locale 期望修改的语言
     */
    public static void updateLanguage(Locale locale) {
        // Chooses the reflective path by API level: a LocaleList from 24, a single Locale below.
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = new LocaleList(locale);
            updateLanguage70(localeList);
        } else {
            updateLanguage60(locale);
        }
    }

    /**
     * 修改系统语言（Android 7.0 以上）
     *
     * @param localeList 语言列表
     */
    public static void updateLanguage70(LocaleList localeList) {
        if (localeList != null) {
            try {
                Class amnClass = Class.forName("android.app.ActivityManagerNative");
                Object amn = amnClass.getDeclaredMethod("getDefault").invoke(amnClass);
                Class iamClass = Class.forName("android.app.IActivityManager");
                Configuration config = (Configuration) iamClass.getDeclaredMethod("getConfiguration").invoke(amn);
                if (Build.VERSION.SDK_INT >= 24) {
                    config.setLocales(localeList);
                }
                iamClass.getDeclaredMethod("updatePersistentConfiguration", Configuration.class).invoke(amn, config);

            } catch (Exception e) {
                Log.d("", "changeSystemLanguage: " + e.getLocalizedMessage());
            }
        }

    }

    /**
     * 修改系统语言（Android 7.0 以下）
     *
     * @param locale 语言
     */
    public static void updateLanguage60(Locale locale) {
        if (locale != null) {
            try {
                Class amnClass = Class.forName("android.app.ActivityManagerNative");
                Object amn = amnClass.getDeclaredMethod("getDefault").invoke(amnClass);
                Class iamClass = Class.forName("android.app.IActivityManager");
                Configuration config = (Configuration) iamClass.getDeclaredMethod("getConfiguration").invoke(amn);
                // Sets both the locale and the userSetLocale flag before pushing the
                // configuration, then marks the settings provider's data as changed through
                // BackupManager.
                config.setLocale(locale);
                Class cfgClass = Class.forName("android.content.res.Configuration");
                Field userSetLocal = cfgClass.getField("userSetLocale");
                userSetLocal.set(config, true);
                iamClass.getDeclaredMethod("updateConfiguration", Configuration.class).invoke(amn, config);
                BackupManager.dataChanged("com.android.providers.settings");
            } catch (Exception e) {
                Log.d("Language", "changeSystemLanguage: " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * 切换对应的应用语言
     * @param context 上下文
     * @param lang 语言
     */
    public static void changeAppLanguage1(Context context, String lang) {
        // From Android 7.0 this is a no-op. A lang of "zh" selects Chinese and any other non-null
        // value selects English; a null lang throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0以上直接Return
            return;
        }
        // 本地语言设置
        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        if (lang.equals("zh")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                conf.setLocale(Locale.CHINESE);
                // The layout direction is set from the same locale so left-to-right or
                // right-to-left follows the chosen language.
                conf.setLayoutDirection(Locale.CHINESE);
            } else {
                conf.locale = new Locale("zh", "CN");
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                conf.setLocale(Locale.ENGLISH);
                conf.setLayoutDirection(Locale.ENGLISH);
            } else {
                conf.locale = new Locale("en", "US");
            }
        }
        // Changes the Resources of the passed context in place and affects resources loaded after
        // this call.
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

    /**
     * 切换应用语言（Android 7.0 以下）
     *
     * @param context 上下文
     * @param locale  语言
     */
    public static void changeAppLanguage(Context context, Locale locale) {

        // From API 24 this returns at once, and the locale comes from attachBaseContext instead.
        if (Build.VERSION.SDK_INT >= 24) {
            return;
        }
        // 本地语言设置
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            configuration.setLayoutDirection(locale);
        } else {
            configuration.locale = locale;
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }


    public static Context attachBaseContext(Context context) {
        // From API 24 returns a new context built from the saved language; below that, the context
        // comes back unchanged.
        if (Build.VERSION.SDK_INT >= 24) {
            return updateResources(context);
        }
        return context;
    }


    /**
     * Android 7.0 以上按保存的语言创建新的配置上下文
     *
     * @param context 上下文
     * @return 使用保存语言的上下文
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context) {
        Resources resources = context.getResources();
        // An empty or unreadable preference resolves to simplified Chinese.
        Locale locale = parseLocale(PreferenceHelper.getInstance(context).getString("default_language", ""));
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }

    /**
     * 读取配置的地区
     *
     * @param result 结果
     * @return 解析出的地区，无法解析时为简体中文
     */
    public static Locale parseLocale(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                // "en,US" gives Locale("en","US"), and fields after the second are ignored; a
                // value without a comma makes index 1 throw, which the catch turns into simplified
                // Chinese.
                String language = result.split(",")[0];
                String country = result.split(",")[1];
                return new Locale(language, country);
            }
            return Locale.SIMPLIFIED_CHINESE;
        } catch (Exception e) {
            return Locale.SIMPLIFIED_CHINESE;
        }
    }


    public static Locale getCurSystemLocale() {
        return Locale.getDefault();
    }


    public static Locale getCurAppLocale() {
        // Reads the same "default_language" key through the application's utils manager and parses
        // it like updateResources does.
        return parseLocale(AppApplication.getInstance().getUtilsManager().getString("default_language", ""));
    }

}
