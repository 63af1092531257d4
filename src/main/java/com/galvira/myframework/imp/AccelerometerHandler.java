package com.galvira.myframework.imp;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Registers for the accelerometer, when the device has one, and keeps its last reading.
 */
public final class AccelerometerHandler implements SensorEventListener {
	public float accelX, accelY, accelZ;

	public AccelerometerHandler(Context context) {
		SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (manager != null && !manager.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty()) {
			Sensor accelerometer = manager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
			manager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		accelX = event.values[0];
		accelY = event.values[1];
		accelZ = event.values[2];
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
