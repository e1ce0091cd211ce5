// Stand-in for the Baidu map SDK (com.baidu.mapapi, com.baidu.lbsyun:BaiduMapSDK_*, not served by any
// registry; the real SDK is native code with a key and network). Plain stand-in written from the
// app's callers: no native code, no network; nothing is drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The map view. It takes its place in the layout and holds one BaiduMap; it draws no map tiles.
 */
public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** No zoom controls are drawn here. */
    public void showZoomControls(boolean show) {
    }

    /** Lifecycle calls of the host; nothing runs in the background here. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
