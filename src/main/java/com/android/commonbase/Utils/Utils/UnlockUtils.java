package com.android.commonbase.Utils.Utils;

import com.android.commonbase.Utils.log.LogUtils;

/**
 * Whether hidden developer features may be unlocked: only in debuggable builds (as told to
 * {@link LogUtils#init}).
 */
public class UnlockUtils {

    protected UnlockUtils() {
    }

    public static boolean isUnlocked() {
        // Follows the flag LogUtils holds, not the package's debuggable flag.
        return LogUtils.isDebug();
    }
}
