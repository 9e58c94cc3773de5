/*
 * Shares the current GL object and the surface size between the renderer and the screens. The size
 * stays zero until the first surface change sets it, and release only drops the GL reference.
 */
package framework;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * The surface the game draws on: its view, the GL of the current surface and its size.
 */
public class GlContext {
	GLSurfaceView surfaceView;
	GL10 gl;
	int width;
	int height;

	public GlContext(GLSurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	public GL10 getGL() {
		return gl;
	}

	public void setGL(GL10 gl) {
		this.gl = gl;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void release() {
		gl = null;
	}
}
