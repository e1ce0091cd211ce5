/*
 * Converts accelerometer readings into one of four ActivityInfo screen orientations and notifies
 * the listener only when that orientation changes. The tilt angle comes from the x and y gravity
 * components, is normalized to 0–359 degrees and falls into 90-degree sectors. Readings where the
 * device lies too flat, or that land exactly on 0, 45, 135, 225 or 315 degrees, are ignored.
 */
package com.ixvevo.app.Utils.CommonUtil;

import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;

public class OrientationListener implements SensorEventListener {
    public static final int ORIENTATION_UNKNOWN = -1;
    private OnOrientationChangeListener mListener;
    /**
     * Starts as portrait, so a first portrait reading does not trigger the callback.
     */
    private int mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public interface OnOrientationChangeListener {
        public abstract void orientationChanged(int orientation);
    }

    public OrientationListener(OnOrientationChangeListener listener) {
        this.mListener = listener;
    }


    @Override
    public void onAccuracyChanged(Sensor s, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (Sensor.TYPE_ACCELEROMETER != event.sensor.getType()) {
            return;
        }
        float x = -event.values[0];
        float y = -event.values[1];
        float z = -event.values[2];

        float magnitude = x * x + y * y;
        int orientation = ORIENTATION_UNKNOWN;
        // Requires the horizontal component to be at least half the vertical one (x²+y² ≥ z²/4);
        // flatter readings keep ORIENTATION_UNKNOWN.
        if (magnitude * 4 >= z * z) {
            float oneEightyOverPi = 57.29577957855f;
            float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
            // For example, raw values x = 9.8 and y = 0 are negated to x = -9.8 and y = 0. atan2
            // gives 180°, so 90 - 180 = -90, which normalizes to 270 and falls in the LANDSCAPE
            // sector.
            orientation = 90 - Math.round(angle);
            // normalize to 0 - 359 range
            while (orientation >= 360) {
                orientation -= 360;
            }
            while (orientation < 0) {
                orientation += 360;
            }
        }
        String log = "unknow";
        int orientationChanged = -1;
        if (orientation > 45 && orientation < 135) {
            orientationChanged = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            log = "横屏翻转";
        } else if (orientation > 135 && orientation < 225) {
            orientationChanged = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            log = "竖屏翻转";
        } else if (orientation > 225 && orientation < 315) {
            orientationChanged = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            log = "横屏";
        } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
            orientationChanged = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            log = "竖屏";
        }
        if (orientation != ORIENTATION_UNKNOWN && !log.equals("unknow")) {
            if (mOrientation != orientationChanged) {
                LogUtils.e("onSensorChanged x:" + event.values[0] + "   y:" + event.values[1] + "   z:" + event.values[2], LogTag.TAG);
                LogUtils.e("orientation  " + orientation + "   " + log, LogTag.TAG);
                if (mListener != null) {
                    mListener.orientationChanged(orientationChanged);
                }
                // Remembered after notifying, so repeated readings in the same sector stay silent.
                mOrientation = orientationChanged;
            }
        }
    }
}
