// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, com.baidu.lbsyun:BaiduMapSDK_Search, not
// served by any registry; the real one asks Baidu's servers). Plain stand-in written from the app's
// callers: no network; searches answer that nothing was found.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches points of interest. Every search answers its listener on the main thread with
 * RESULT_NOT_FOUND and an empty list, unless setAnswer() gave points to answer with instead.
 */
public class PoiSearch {

    private static List<PoiInfo> answer;

    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    /**
     * Points every later search answers with (NO_ERROR, at most pageCapacity of them); null or an
     * empty list restores the default answer, nothing found. For tests and demos.
     */
    public static void setAnswer(List<PoiInfo> pois) {
        answer = pois == null || pois.isEmpty() ? null : new ArrayList<>(pois);
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Searches around a point; returns whether the search was sent. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        return answerLater(option.pageCapacity);
    }

    /** Searches within a city; returns whether the search was sent. */
    public boolean searchInCity(PoiCitySearchOption option) {
        return answerLater(option.pageCapacity);
    }

    /** Releases the search; later searches are not sent. */
    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private boolean answerLater(int pageCapacity) {
        if (destroyed) {
            return false;
        }
        final PoiResult result;
        List<PoiInfo> given = answer;
        if (given != null) {
            int count = pageCapacity > 0 ? Math.min(pageCapacity, given.size()) : given.size();
            result = new PoiResult(SearchResult.ERRORNO.NO_ERROR, new ArrayList<>(given.subList(0, count)));
        } else {
            result = new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, new ArrayList<PoiInfo>());
        }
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
