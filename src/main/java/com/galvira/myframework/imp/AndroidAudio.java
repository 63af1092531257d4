package com.galvira.myframework.imp;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public final class AndroidAudio {
	/**
	 * newSound casts these fields to AssetManager and SoundPool, so only an instance built with
	 * the Activity constructor can load sounds.
	 */
	public Object soundPool;
	public Object assets;

	public AndroidAudio(Activity activity) {
		// Stream 3 is AudioManager.STREAM_MUSIC, so the hardware volume keys control this audio.
		activity.setVolumeControlStream(3);
		this.assets = activity.getAssets();
		// Up to 20 sounds can play at once.
		this.soundPool = new SoundPool(20, 3, 0);
	}

	public final AndroidSound newSound(String fileName) {
		try {
			AssetFileDescriptor descriptor = ((AssetManager)this.assets).openFd(fileName);
			int soundId = ((SoundPool)this.soundPool).load(descriptor, 0);
			return new AndroidSound((SoundPool)this.soundPool, soundId);
			
		} catch (IOException e) {
			throw new RuntimeException("\'" + fileName + "\' 소리을 로드 할 수 없습니다.");
		}
	}

	public AndroidAudio() {
		this.assets = new AtomicInteger();
		this.soundPool = new AtomicInteger();
	}
}
