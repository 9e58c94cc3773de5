/*
 * Opens asset files as either streamed Music or pooled Sound effects. Every Sound shares the one
 * SoundPool built here, which is capped at 20 simultaneous streams. A missing or unreadable asset
 * becomes an unchecked exception naming the asset, so loading fails loudly instead of returning
 * null.
 */
package engine;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

/**
 * Makes the game's music and sounds from its assets.
 */
public class Audio {
	AssetManager assets;
	SoundPool soundPool;

	public Audio(Activity activity) {
		// The volume keys then set the music volume.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.assets = activity.getAssets();
		this.soundPool = new SoundPool.Builder().setMaxStreams(20).build();
	}

	public Music newMusic(String asset) {
		try {
			return new Music(assets.openFd(asset));
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music '" + asset + "'", e);
		}
	}

	public Sound newSound(String asset, int priority) {
		try {
			AssetFileDescriptor descriptor = assets.openFd(asset);
			// load returns a sample id that Sound.play uses later, and the priority is passed
			// through to the pool unchanged.
			Sound sound = new Sound(soundPool, soundPool.load(descriptor, priority));
			descriptor.close();
			return sound;
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + asset + "'", e);
		}
	}
}
