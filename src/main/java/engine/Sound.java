/*
 * Holds a sample id in the shared pool and plays it once, at one volume on both channels, at
 * normal rate, with no looping.
 */
package engine;

import android.media.SoundPool;

/**
 * A short effect loaded into the Audio's SoundPool.
 */
public class Sound {
	SoundPool soundPool;
	int id;

	public Sound(SoundPool soundPool, int id) {
		this.soundPool = soundPool;
		this.id = id;
	}

	public void play(float volume) {
		soundPool.play(id, volume, volume, 0, 0, 1);
	}
}
