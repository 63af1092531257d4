/*
 * Plays one sound effect when run: the caller fills sound and volume first, and run sends them to
 * the sound pool at equal left and right volume, priority 0, no loop and normal rate. Every
 * classId branch does the same, and a null sound plays nothing.
 */
package com.zalnetix.Freecell.Freecell;

import com.galvira.myframework.imp.AndroidSound;

public final class SoundRunnable implements Runnable {
    public final int classId;

    public SoundRunnable(int classId) {
        this.classId = classId;
    }


    public AndroidSound sound;
    public float volume;
    @Override
    public final void run() {
        switch (this.classId){
            case 0:
                if (this.sound != null)
                    this.sound.soundPool.play(this.sound.soundId, this.volume, this.volume, 0, 0, 1);
                break;
            case 1:
                if (this.sound != null)
                    this.sound.soundPool.play(this.sound.soundId, this.volume, this.volume, 0, 0, 1);
                break;
            default:
                if (this.sound != null)
                    this.sound.soundPool.play(this.sound.soundId, this.volume, this.volume, 0, 0, 1);
                break;
        }
    }
}
