// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, com.baidu.lbsyun:BaiduMapSDK_Search, not
// served by any registry; the real one asks Baidu's servers). Plain stand-in written from the app's
// callers: no network; searches answer that nothing was found.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * A point of interest: name, address and position.
 */
public class PoiInfo {

    public String name;
    public String address;
    public String city;
    public LatLng location;

    public LatLng getLocation() {
        return location;
    }
}
