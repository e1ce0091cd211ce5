// Stand-in for the Baidu map SDK (com.baidu.mapapi, com.baidu.lbsyun:BaiduMapSDK_*, not served by any
// registry; the real SDK is native code with a key and network). Plain stand-in written from the
// app's callers: no native code, no network; nothing is drawn.
package com.baidu.mapapi.map;

/**
 * An icon for markers and the location dot, given by a drawable resource.
 */
public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
