// Stand-in for the Baidu location SDK (com.baidu.location, com.baidu.lbsyun:BaiduMapSDK_Location, not
// served by any registry; the real one is native code with a key and network). Plain stand-in written
// from the app's callers: a location source that reports what Android's LocationManager knows.
package com.baidu.location;

/**
 * Settings of a LocationClient.
 */
public class LocationClientOption {

    String coorType = "bd09ll";
    int scanSpan;
    boolean needAddress;
    boolean openGps;

    /** Coordinate type of the fixes; recorded only, the device's coordinates are reported as they are. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Interval between fixes in ms; below 1000 means a single fix per start(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** Whether fixes carry an address (looked up with Android's Geocoder). */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** Whether satellite positioning may be used. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
