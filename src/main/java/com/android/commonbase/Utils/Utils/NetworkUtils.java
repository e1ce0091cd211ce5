/*
 * Answers whether the device is online by asking the ConnectivityManager, obtained through the
 * application context, about the active network; a null context, a missing service or no active
 * network all count as offline, and the other two methods only delegate.
 */
package com.android.commonbase.Utils.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks.
 */
public class NetworkUtils {

    protected NetworkUtils() {
    }

    /** True when the active network is connected. */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // getActiveNetworkInfo gives null when no network is active; that case and a network that
        // exists but is not yet connected both return false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Same as {@link #isNetworkAvailable(Context)}. */
    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** Same as {@link #isNetworkAvailable(Context)}. */
    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }
}
