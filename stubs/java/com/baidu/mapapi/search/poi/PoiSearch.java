// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, com.baidu.lbsyun:BaiduMapSDK_Search, not
// served by any registry; the real one asks Baidu's servers). Plain stand-in written from the app's
// callers: no network; searches answer that nothing was found.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

/**
 * Searches points of interest. Every search answers its listener on the main thread with
 * RESULT_NOT_FOUND and an empty list.
 */
public class PoiSearch {

    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Searches around a point; returns whether the search was sent. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        return answerLater();
    }

    /** Searches within a city; returns whether the search was sent. */
    public boolean searchInCity(PoiCitySearchOption option) {
        return answerLater();
    }

    /** Releases the search; later searches are not sent. */
    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private boolean answerLater() {
        if (destroyed) {
            return false;
        }
        final PoiResult result = new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, new ArrayList<PoiInfo>());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }
}
