/*
 * Declares one call that plays a vibration of the given duration.
 */
package com.galvira.myframework;

public interface Vibrator {
	public void play(long duration);
}
