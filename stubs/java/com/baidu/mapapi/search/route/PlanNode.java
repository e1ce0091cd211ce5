// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, com.baidu.lbsyun:BaiduMapSDK_Search, not
// served by any registry; the real one asks Baidu's servers). Plain stand-in written from the app's
// callers: no network; searches answer that nothing was found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

/**
 * Start or end of a route: a point, or a place name in a city.
 */
public class PlanNode {

    private final LatLng location;
    private final String city;
    private final String name;

    private PlanNode(LatLng location, String city, String name) {
        this.location = location;
        this.city = city;
        this.name = name;
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location, null, null);
    }

    public static PlanNode withCityNameAndPlaceName(String city, String placeName) {
        return new PlanNode(null, city, placeName);
    }

    public LatLng getLocation() {
        return location;
    }

    public String getCity() {
        return city;
    }

    public String getName() {
        return name;
    }
}
