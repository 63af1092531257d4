/*
 * Loads sound effects from the app's assets into one shared SoundPool. Each loaded id is wrapped
 * in an AndroidSound that plays through the same pool.
 */
package com.galvira.myframework.imp;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

public final class AndroidAudio {
	public SoundPool soundPool;
	public AssetManager assets;

	public AndroidAudio(Activity activity) {
		// The hardware volume keys control this audio.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.assets = activity.getAssets();
		// At most 20 sounds can play at once, on the music stream that the volume keys control.
		this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}

	public final AndroidSound newSound(String fileName) {
		try {
			AssetFileDescriptor descriptor = this.assets.openFd(fileName);
			int soundId = this.soundPool.load(descriptor, 0);
			return new AndroidSound(this.soundPool, soundId);
			
		} catch (IOException e) {
			// A missing or unreadable asset becomes an unchecked exception, and the IOException
			// itself is not kept.
			throw new RuntimeException("\'" + fileName + "\' 소리을 로드 할 수 없습니다.");
		}
	}
}
