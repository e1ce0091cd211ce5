// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, com.baidu.lbsyun:BaiduMapSDK_Search, not
// served by any registry; the real one asks Baidu's servers). Plain stand-in written from the app's
// callers: no network; searches answer that nothing was found.
package com.baidu.mapapi.search.route;

/**
 * Route planning. There is no route service here: a search is not sent and finds nothing.
 */
public class RoutePlanSearch {

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    /** Plans a driving route; returns false, as no route service is reachable. */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        return false;
    }

    /** Releases the search. */
    public void destroy() {
    }
}
