/*
 * Wraps one MediaPlayer that is prepared synchronously when it is built, and prepared again on the
 * first play after a stop, since a stopped player can't start until it is prepared. The prepared
 * flag is the only state kept beside the player. play, pause and stop are synchronized because
 * they share that flag, so a stop can't land between the check and the prepare in play.
 */
package engine;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A track streamed from the assets by a MediaPlayer.
 */
public class Music {
	MediaPlayer player;
	// False after stop(), until play() prepares the player again.
	boolean prepared;

	public Music(AssetFileDescriptor descriptor) throws IOException {
		player = new MediaPlayer();
		player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
				descriptor.getLength());
		descriptor.close();
		player.prepare();
		prepared = true;
	}

	public synchronized void play() {
		if (player.isPlaying()) {
			return;
		}
		try {
			if (!prepared) {
				player.prepare();
				prepared = true;
			}
			player.start();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public synchronized void pause() {
		if (player.isPlaying()) {
			player.pause();
		}
	}

	public synchronized void stop() {
		player.stop();
		prepared = false;
	}

	public void setVolume(float volume) {
		player.setVolume(volume, volume);
	}

	public void setLooping(boolean looping) {
		player.setLooping(looping);
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}
}
