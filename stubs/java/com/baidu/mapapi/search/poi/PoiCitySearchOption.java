// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, com.baidu.lbsyun:BaiduMapSDK_Search, not
// served by any registry; the real one asks Baidu's servers). Plain stand-in written from the app's
// callers: no network; searches answer that nothing was found.
package com.baidu.mapapi.search.poi;

/**
 * A search for points of interest by keyword within a city.
 * The options are not kept: every search finds nothing here.
 */
public class PoiCitySearchOption {

    public PoiCitySearchOption city(String city) {
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        return this;
    }

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        return this;
    }
}
