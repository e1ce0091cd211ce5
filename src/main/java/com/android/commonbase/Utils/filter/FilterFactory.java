/*
 * Maps each FilterType to a new GPUImage filter. The settings are zero exposure, contrast 1, zero
 * sharpness, temperature 5000 with tint 0, and shadows 0 with highlights 1, and GpuAdjustHelper
 * later changes them from a slider. Each call returns a fresh instance, and the context argument
 * is not used.
 */
package com.android.commonbase.Utils.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Builds the adjustable GPUImage filters of the picture editor, each set to leave the image
 * unchanged.
 */
public class FilterFactory {

    /**
     * The adjustable filters.
     */
    public enum FilterType {
        EXPOSURE,
        CONTRAST,
        SHARPEN,
        WHITE_BALANCE,
        HIGHLIGHT_SHADOW
    }

    private FilterFactory() {
    }

    public static GPUImageFilter createFilter(Context context, FilterType type) {
        switch (type) {
            case EXPOSURE:
                return new GPUImageExposureFilter(0.0f);
            case CONTRAST:
                return new GPUImageContrastFilter(1.0f);
            case SHARPEN:
                return new GPUImageSharpenFilter(0.0f);
            case WHITE_BALANCE:
                return new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
            case HIGHLIGHT_SHADOW:
                return new GPUImageHighlightShadowFilter(0.0f, 1.0f);
            default:
                // Reached only by a FilterType constant that has no case here; it returns a plain
                // GPUImageFilter, which draws the image as it is.
                return new GPUImageFilter();
        }
    }
}
