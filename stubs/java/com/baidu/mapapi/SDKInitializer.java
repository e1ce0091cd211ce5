// Stand-in for the Baidu map SDK (com.baidu.mapapi, com.baidu.lbsyun:BaiduMapSDK_*, not served by any
// registry; the real SDK is native code with a key and network). Plain stand-in written from the
// app's callers: no native code, no network; nothing is drawn.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Map SDK start-up: nothing is loaded, and coordinates are taken as given.
 */
public class SDKInitializer {

    private SDKInitializer() {
    }

    /** Initialises the SDK; nothing is loaded. */
    public static void initialize(Context context) {
    }

    /** Sets the coordinate type that map and search coordinates use. */
    public static void setCoordType(CoordType type) {
    }
}
