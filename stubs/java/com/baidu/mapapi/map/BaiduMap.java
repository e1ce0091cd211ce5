// Stand-in for the Baidu map SDK (com.baidu.mapapi, com.baidu.lbsyun:BaiduMapSDK_*, not served by any
// registry; the real SDK is native code with a key and network). Plain stand-in written from the
// app's callers: no native code, no network; nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * The map of a MapView: it keeps its status (centre, zoom); overlays, the device location and info
 * windows are taken and not drawn.
 */
public class BaiduMap {

    /** Called when a marker is tapped; true consumes the tap. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    /** Starts on Beijing at zoom 12 until the app sets a status. */
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    /** Changes the status at once. */
    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
    }

    /** Changes the status; there is no animation here, so it is applied at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    /** No marker is ever tapped here. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    /** Makes the overlay of the options and returns it (a Marker for MarkerOptions). */
    public Overlay addOverlay(OverlayOptions options) {
        return options.createOverlay();
    }

    /** Overlays and info windows are not kept, so nothing is removed. */
    public void clear() {
    }

    public void showInfoWindow(InfoWindow window) {
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    int getViewWidth() {
        return mapView.getWidth();
    }

    int getViewHeight() {
        return mapView.getHeight();
    }
}
