/*
 * Turns accelerometer readings into one of the four screen orientation constants and notifies the
 * listener only when the result differs from the last one recorded.
 */
package com.ixvevo.app.Utils.CommonUtil;

import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.android.commonbase.Utils.log.LogType;
import com.android.commonbase.Utils.log.LogUtil;

/**
 * 坐标系描述如下
 * Y为正向上，负向下
 * X为正向右，负向左
 * Z为正向屏幕外，负向屏幕内
 */

public class OrientationListenerBackup implements SensorEventListener {

	private OnOrientationChangeListener mListener;

	/**
	 * Starts as 1, the value of SCREEN_ORIENTATION_PORTRAIT, so a first portrait reading sends no
	 * callback.
	 */
	private int mOrientation = 1;

	public OrientationListenerBackup(OnOrientationChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (Sensor.TYPE_ACCELEROMETER != event.sensor.getType()) {
			return;
		}

		float sensorX = event.values[0];
		float sensorY = event.values[1];
		float sensorZ = event.values[2];

		LogUtil.e("onSensorChanged x:" + sensorX + "   y:" + sensorY + "   z:" + sensorZ,LogType.SENSOR);

		int orientation;
		// Each axis threshold is 4.5 m/s², under half of gravity: x=0.3, y=9.6 gives portrait and
		// x=9.0, y=1.0 gives landscape, while x=5, y=5 fits no branch and is ignored.
		if (sensorX < 4.5 && sensorX >= -4.5 && sensorY >= 4.5) {        // 正上
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else if (sensorX >= 4.5 && sensorY < 4.5 && sensorY >= -4.5) {   // 左旋
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		} else if (sensorX <= -4.5 && sensorY < 4.5 && sensorY >= -4.5) {  // 右旋
			orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		} else if (sensorX < 4.5 && sensorX >= -4.5 && sensorY <= -4.5) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
		} else {
			// Anything left over, including a phone lying flat with x and y both near zero, keeps
			// the current orientation.
			return; // 其他
		}

		if (mOrientation != orientation) {
			if (mListener != null) {
				mListener.orientationChanged(orientation);
			}
			// Stored after the callback, and also when no listener is set, so repeated readings in
			// the same pose stay silent.
			mOrientation = orientation;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public interface OnOrientationChangeListener {
		void orientationChanged(int orientation);
	}
}
