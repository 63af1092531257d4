/*
 * Vibrates the device for a given number of milliseconds using the system vibrator service.
 */
package com.galvira.myframework.imp;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;

import com.galvira.myframework.Vibrator;

public final class AndroidVibrator implements Vibrator {
	public android.os.Vibrator vibrator;
	
	
	public AndroidVibrator(Activity activity) {
		vibrator = (android.os.Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	public final void play(long duration) {
		// If the vibrator service was null, the NullPointerException is caught and play does
		// nothing.
		try {
			
			// API 26 and later take a one-shot VibrationEffect at default strength; older versions
			// use the plain duration overload.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
			} else {
				vibrator.vibrate(duration);
			}
			
		}catch(NullPointerException e) {
			
		}
	}
}
