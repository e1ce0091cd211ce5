// Stand-in for the Baidu map SDK (com.baidu.mapapi, com.baidu.lbsyun:BaiduMapSDK_*, not served by any
// registry; the real SDK is native code with a key and network). Plain stand-in written from the
// app's callers: no native code, no network; nothing is drawn.
package com.baidu.mapapi.map;

/**
 * Makes marker icons.
 */
public class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /** An icon from a drawable resource. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
