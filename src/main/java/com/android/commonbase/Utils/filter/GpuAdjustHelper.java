/*
 * Adjuster wraps one filter. On each apply it maps a 0-100 slider value linearly onto the setting
 * range of that filter's type, choosing the setter by the filter's runtime class. Filters of any
 * other class are left untouched. Each filter from FilterFactory is meant to get its own Adjuster,
 * with apply called on every slider change.
 */
package com.android.commonbase.Utils.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Sets the strength of the filters of {@link FilterFactory} from a slider percentage.
 */
public class GpuAdjustHelper {

    private GpuAdjustHelper() {
    }

    /**
     * Applies a slider percentage (0-100) to one filter, spread over the range of its setting.
     */
    public static class Adjuster {

        private final GPUImageFilter mFilter;

        public Adjuster(GPUImageFilter filter) {
            mFilter = filter;
        }

        public void apply(int percentage) {
            // For the highlight-shadow filter only shadows is set; its highlights value stays as
            // created. At 50 the exposure, contrast, sharpness and temperature ranges give 0, 1, 0
            // and 5000, the same values FilterFactory starts them at.
            if (mFilter instanceof GPUImageExposureFilter) {
                ((GPUImageExposureFilter) mFilter).setExposure(range(percentage, -10.0f, 10.0f));
            } else if (mFilter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) mFilter).setContrast(range(percentage, 0.0f, 2.0f));
            } else if (mFilter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) mFilter).setSharpness(range(percentage, -4.0f, 4.0f));
            } else if (mFilter instanceof GPUImageWhiteBalanceFilter) {
                ((GPUImageWhiteBalanceFilter) mFilter).setTemperature(range(percentage, 2000.0f, 8000.0f));
            } else if (mFilter instanceof GPUImageHighlightShadowFilter) {
                ((GPUImageHighlightShadowFilter) mFilter).setShadows(range(percentage, 0.0f, 1.0f));
            }
        }

        private static float range(int percentage, float start, float end) {
            // Linear interpolation, for example 25 over -10..10 gives 20 * 25 / 100 - 10 = -5.
            // Values outside 0-100 are not clamped and land outside the range.
            return (end - start) * percentage / 100.0f + start;
        }
    }
}
