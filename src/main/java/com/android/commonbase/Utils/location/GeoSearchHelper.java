/*
 * Runs a keyword search for points of interest within one city on the Baidu POI search and turns
 * the first page of results into AddressInfo objects. Each call creates its own PoiSearch, and the
 * result listener destroys it once the result arrives, then hands the list to the callback. A
 * failed or empty search gives an empty list, not an error. Only onGetPoiResult does work; the
 * detail and indoor callbacks are empty.
 */
package com.android.commonbase.Utils.location;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Address search by keyword within a city, on the Baidu POI search.
 */
public class GeoSearchHelper {
    /**
     * Number of results asked for; only the first page is ever fetched, so at most this many
     * places come back.
     */
    private static final int PAGE_CAPACITY = 20;

    protected GeoSearchHelper() {
    }

    /** A place found by the search. */
    public static class AddressInfo {
        public String address;
        public String city;
        public String district;
        public double latitude;
        public double longitude;
    }

    public interface SearchCallback {
        /** Called on the main thread with the places found (an empty list when none). */
        void onSuccess(List<AddressInfo> list);
    }

    /** Searches places matching keyword in city. */
    public static void searchAddress(String city, String keyword, final SearchCallback callback) {
        final PoiSearch search = PoiSearch.newInstance();
        search.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                List<AddressInfo> list = new ArrayList<>();
                // A null result, any error code or a missing POI list all end in an empty list, so
                // the callback cannot tell "no match" from a failure.
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.getAllPoi() != null) {
                    for (PoiInfo poi : result.getAllPoi()) {
                        AddressInfo info = new AddressInfo();
                        info.address = poi.address;
                        // A null city becomes "", district is always "", and address is copied as
                        // it is.
                        info.city = poi.city == null ? "" : poi.city;
                        info.district = "";
                        // A POI without a location keeps 0.0 for both latitude and longitude.
                        if (poi.getLocation() != null) {
                            info.latitude = poi.getLocation().latitude;
                            info.longitude = poi.getLocation().longitude;
                        }
                        list.add(info);
                    }
                }
                // The search object serves this one query, so it is released here, before the
                // callback runs.
                search.destroy();
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult result) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {
            }
        });
        // The listener is set before the query is sent, so the result reaches it; the list is
        // delivered later through the listener, not returned from this method.
        search.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword).pageCapacity(PAGE_CAPACITY));
    }
}
