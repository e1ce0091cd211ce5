package com.android.commonbase.Utils.location;

import com.baidu.mapapi.model.LatLng;

/**
 * Coordinate conversion between Baidu's BD-09 and the GCJ-02 system of other Chinese map apps
 * (Amap, Tencent).
 */
public class CoordinateUtil {
    /**
     * This is the pi * 3000 / 180 factor of the BD-09 formula.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    protected CoordinateUtil() {
    }

    /** Converts a BD-09 point (Baidu) to GCJ-02 (Amap, Tencent). */
    public static LatLng convert(LatLng bd09) {
        // This removes the fixed BD-09 offset, then undoes its small rotation and scaling about
        // the origin.
        double x = bd09.longitude - 0.0065;
        double y = bd09.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // LatLng takes latitude first, so the sine part becomes the latitude.
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
