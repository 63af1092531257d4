/*
 * Pairs a SoundPool with the id of one sound inside it; both are fixed at construction.
 */
package com.galvira.myframework.imp;

import android.media.SoundPool;

public final class AndroidSound {
	public final SoundPool soundPool;
	public final int soundId;

	public AndroidSound(SoundPool soundPool, int soundId) {
		this.soundPool = soundPool;
		this.soundId = soundId;
	}
}
