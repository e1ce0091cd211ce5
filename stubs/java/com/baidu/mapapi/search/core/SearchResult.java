// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, com.baidu.lbsyun:BaiduMapSDK_Search, not
// served by any registry; the real one asks Baidu's servers). Plain stand-in written from the app's
// callers: no network; searches answer that nothing was found.
package com.baidu.mapapi.search.core;

/**
 * Base of all search answers: the error state.
 */
public class SearchResult {

    /** Outcome of a search. */
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
