// Stand-in for the Baidu map SDK (com.baidu.mapapi, com.baidu.lbsyun:BaiduMapSDK_*, not served by any
// registry; the real SDK is native code with a key and network). Plain stand-in written from the
// app's callers: no native code, no network; nothing is drawn.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Converts between map points and view pixels for the current map status. The mapping is a plain
 * equirectangular one: the centre is the middle of the view, and a 256-pixel world width doubles
 * with every zoom level.
 */
public class Projection {

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private double pixelsPerDegree() {
        return 256.0 * Math.pow(2, map.getMapStatus().zoom) / 360.0;
    }

    /** Pixel position of the point in the map view. */
    public Point toScreenLocation(LatLng latLng) {
        MapStatus status = map.getMapStatus();
        double ppd = pixelsPerDegree();
        int x = (int) Math.round(map.getViewWidth() / 2.0 + (latLng.longitude - status.target.longitude) * ppd);
        // Latitude is scaled like longitude, unlike the Mercator map the SDK shows.
        int y = (int) Math.round(map.getViewHeight() / 2.0 - (latLng.latitude - status.target.latitude) * ppd);
        return new Point(x, y);
    }

    /** Map point at the pixel position of the map view. */
    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.getMapStatus();
        double ppd = pixelsPerDegree();
        double lng = status.target.longitude + (point.x - map.getViewWidth() / 2.0) / ppd;
        double lat = status.target.latitude - (point.y - map.getViewHeight() / 2.0) / ppd;
        return new LatLng(lat, lng);
    }
}
