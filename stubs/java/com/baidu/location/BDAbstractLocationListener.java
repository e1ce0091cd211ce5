// Stand-in for the Baidu location SDK (com.baidu.location, com.baidu.lbsyun:BaiduMapSDK_Location, not
// served by any registry; the real one is native code with a key and network). Plain stand-in written
// from the app's callers: a location source that reports what Android's LocationManager knows.
package com.baidu.location;

/**
 * Receives location fixes from a LocationClient, on the main thread.
 */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
