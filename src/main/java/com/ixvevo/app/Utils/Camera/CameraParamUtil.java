package com.ixvevo.app.Utils.Camera;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks camera parameters (preview size) for a surface.
 */
public class CameraParamUtil {

    private static CameraParamUtil sInstance;

    public static synchronized CameraParamUtil getInstance() {
        if (sInstance == null) sInstance = new CameraParamUtil();
        return sInstance;
    }

    private CameraParamUtil() {
    }

    /**
     * Preview size whose aspect (long side / short side) is closest to rate, among the sizes at
     * least minWidth wide; the smallest such size wins a tie. Falls back to the closest aspect of
     * all sizes when none is wide enough.
     */
    public Camera.Size getPreviewSize(List<Camera.Size> sizes, int minWidth, final float rate) {
        if (sizes == null || sizes.isEmpty()) return null;
        // A sorted copy, so the caller's list keeps its order and smaller sizes come first.
        List<Camera.Size> sorted = new ArrayList<>(sizes);
        Collections.sort(sorted, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                return Integer.compare(a.width * a.height, b.width * b.height);
            }
        });
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size s : sorted) {
            if (s.width < minWidth) continue;
            float diff = Math.abs(ratio(s) - rate);
            // A larger size must beat the current best by more than 0.01. For example, at rate
            // 1.778, 1280x720 is kept over 1920x1080 because their aspects are equal.
            if (diff < bestDiff - 0.01f) {
                best = s;
                bestDiff = diff;
            }
        }
        if (best != null) return best;
        // Fallback over all sizes. Since the comparison is strict, the smallest of equally close
        // sizes wins.
        for (Camera.Size s : sorted) {
            float diff = Math.abs(ratio(s) - rate);
            if (diff < bestDiff) {
                best = s;
                bestDiff = diff;
            }
        }
        return best;
    }

    private static float ratio(Camera.Size s) {
        int longSide = Math.max(s.width, s.height);
        // At least 1, so a zero-sized side cannot divide by zero.
        int shortSide = Math.max(1, Math.min(s.width, s.height));
        return (float) longSide / shortSide;
    }
}
