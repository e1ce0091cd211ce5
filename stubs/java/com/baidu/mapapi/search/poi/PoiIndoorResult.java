// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, com.baidu.lbsyun:BaiduMapSDK_Search, not
// served by any registry; the real one asks Baidu's servers). Plain stand-in written from the app's
// callers: no network; searches answer that nothing was found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Answer of a POI detail or indoor search; this stand-in never sends one.
 */
public class PoiIndoorResult extends SearchResult {
}
