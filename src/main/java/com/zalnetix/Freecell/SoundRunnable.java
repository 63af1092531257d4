/*
 * Plays the set sound once at volume on both channels, unlooped at normal rate; skips when none is
 * set.
 */
package com.zalnetix.Freecell;

import com.galvira.myframework.imp.AndroidSound;

public final class SoundRunnable implements Runnable {

	public AndroidSound sound;
	public float volume;
	
	@Override
	public final void run() {
		if(sound!=null)
			sound.soundPool.play(sound.soundId, volume, volume, 0, 0, 1.0F);
	}

}
