/*
 * Ignores its Context and keeps no state, so constructing it has no effect.
 */
package com.galvira.myframework.imp;

import android.content.Context;

/**
 * AndroidInput creates it and keeps nothing of it, and nothing reads the accelerometer, so it
 * registers no sensor listener.
 */
public final class AccelerometerHandler {
	public AccelerometerHandler(Context context) {
	}
}
