package com.android.commonbase.Utils.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.android.commonbase.Utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen size, package and device helpers.
 */
public class ScreenUtil {
    /** Map apps that can navigate to a shop, in the order they are offered. */
    private static final String[] MAP_PACKAGES = {"com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map"};

    protected ScreenUtil() {
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** Screen height in pixels. */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** versionName of this app, or "" if it cannot be read. */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionName may be absent from the manifest, so null is mapped to "" too.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** versionCode of this app, or 0 if it cannot be read. */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 stands both for a real versionCode of 0 and for unreadable.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 fills only the basic fields, which include the version name and code.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up this app's own package should not fail; if it does, it is logged and
            // callers get the defaults.
            LogUtils.logException(e);
            return null;
        }
    }

    /** Device identifier (Settings.Secure.ANDROID_ID), "" if there is none. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // ANDROID_ID is a setting of the device, not of this app.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Whether this app was built debuggable (ApplicationInfo.FLAG_DEBUGGABLE). */
    public static boolean isDebuggable(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // Read from the installed package's flags, so it follows the build rather than
        // LogUtils.isDebug.
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Opens the dialer with the given number. */
    public static void callPhone(String tel, Context context) {
        // ACTION_DIAL only fills in the number; no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or the
        // platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The map apps (Baidu, Amap, Tencent) installed on the device, with their labels. */
    public static List<AppUtil.AppInfo> getInstalledMapApps(Context context) {
        List<AppUtil.AppInfo> apps = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        // The result keeps MAP_PACKAGES order and lists only installed apps; it is empty when none
        // is installed.
        for (String pkg : MAP_PACKAGES) {
            try {
                // On Android 11 and later another package is visible only when declared in the
                // manifest's queries; otherwise it counts as not installed here.
                ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                apps.add(new AppUtil.AppInfo(pkg, String.valueOf(pm.getApplicationLabel(info))));
            } catch (PackageManager.NameNotFoundException ignored) {
                // not installed
            }
        }
        return apps;
    }
}
