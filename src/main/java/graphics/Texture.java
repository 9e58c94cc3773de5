/*
 * Decodes the PNG named at construction, uploads it to a newly generated GL texture with the
 * chosen filters, and records its pixel size for Sprite to use. load must run on the GL thread
 * with a current context. It must also run before any Sprite is made from this texture, since
 * width and height are zero until then. reload sets one filter for both directions and uploads
 * again under a new texture id.
 */
package graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

import framework.Game;

/**
 * A PNG from the assets, uploaded as a GL texture. The GL context can be lost (reload() uploads it
 * again).
 */
public class Texture {
	Game game;
	String fileName;
	int textureId;
	int minFilter;
	int magFilter;
	public int width;
	public int height;

	// A filter of 1 is GL_LINEAR, anything else GL_NEAREST.
	public Texture(Game game, String fileName, int minFilter, int magFilter) {
		this.game = game;
		this.fileName = fileName;
		this.minFilter = minFilter;
		this.magFilter = magFilter;
	}

	public void load() {
		InputStream in = null;
		try {
			in = game.getAssets().open(fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			int[] ids = new int[1];
			GLES10.glGenTextures(1, ids, 0);
			textureId = ids[0];
			GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureId);
			GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, bitmap, 0);
			setFilters();
			// Unbinding leaves no texture bound, so drawing needs bind first, which
			// SpriteBatch.beginBatch does.
			GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, 0);
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			// The pixels now live in GL, so the bitmap's memory is freed right away.
			bitmap.recycle();
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public void reload(int filter) {
		minFilter = filter;
		magFilter = filter;
		load();
	}

	void setFilters() {
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, toGL(minFilter));
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, toGL(magFilter));
	}

	static int toGL(int filter) {
		return filter == 1 ? GLES10.GL_LINEAR : GLES10.GL_NEAREST;
	}

	public void bind() {
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureId);
	}

	public void dispose() {
		int[] ids = { textureId };
		GLES10.glDeleteTextures(1, ids, 0);
	}
}
