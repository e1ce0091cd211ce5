// Stand-in for the Baidu map SDK (com.baidu.mapapi, com.baidu.lbsyun:BaiduMapSDK_*, not served by any
// registry; the real SDK is native code with a key and network). Plain stand-in written from the
// app's callers: no native code, no network; nothing is drawn.
package com.baidu.mapapi;

/**
 * Coordinate systems: Baidu's BD-09 latitude/longitude and the national GCJ-02.
 */
public enum CoordType {
    BD09LL,
    GCJ02
}
