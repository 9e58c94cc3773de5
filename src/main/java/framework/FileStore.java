/*
 * Opens named files in the app's private storage for reading and writing. Writes use private mode,
 * which replaces the file instead of appending to it, and a missing file makes openInput throw an
 * IOException.
 */
package framework;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's private files, where the game keeps its settings, saved game and achievements.
 */
public class FileStore {
	Context context;

	public FileStore(Context context) {
		this.context = context;
	}

	public InputStream openInput(String name) throws IOException {
		return context.openFileInput(name);
	}

	public OutputStream openOutput(String name) throws IOException {
		return context.openFileOutput(name, Context.MODE_PRIVATE);
	}
}
