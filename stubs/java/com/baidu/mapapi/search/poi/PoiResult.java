// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, com.baidu.lbsyun:BaiduMapSDK_Search, not
// served by any registry; the real one asks Baidu's servers). Plain stand-in written from the app's
// callers: no network; searches answer that nothing was found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of a POI search: the points found.
 */
public class PoiResult extends SearchResult {

    private List<PoiInfo> poiList = new ArrayList<>();

    PoiResult(ERRORNO error, List<PoiInfo> pois) {
        this.error = error;
        this.poiList = pois;
    }

    public List<PoiInfo> getAllPoi() {
        return poiList;
    }
}
