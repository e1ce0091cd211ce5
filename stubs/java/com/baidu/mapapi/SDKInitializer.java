// Stand-in for the Baidu map SDK (com.baidu.mapapi, com.baidu.lbsyun:BaiduMapSDK_*, not served by any
// registry; the real SDK is native code with a key and network). Plain stand-in written from the
// app's callers: no native code, no network; state is kept so it can be inspected.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Map SDK start-up: records that the SDK was initialised and the coordinate type in use.
 */
public class SDKInitializer {

    private static boolean initialized;
    private static CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    /** Initialises the SDK; nothing is loaded. */
    public static void initialize(Context context) {
        initialized = true;
    }

    /** Sets the coordinate type that map and search coordinates use. */
    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
