/*
 * Builds the GL view, input hub, file store and audio when the activity is created, then drives
 * the current Screen from the renderer callbacks: each frame it measures the seconds since the
 * last one and calls update and then render. Screen changes go through setScreen, which pauses and
 * hides the old screen before resuming the new one. Activity pause and resume are passed on to
 * both the view and the screen. The first screen is made lazily on the GL thread when the first
 * surface appears.
 */
package framework;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import engine.Audio;

/**
 * The activity that runs the game: it owns the GL view and draws it, one screen at a time. The
 * GL callbacks run on the GL thread; nothing here waits for it.
 */
public abstract class Game extends Activity implements GLSurfaceView.Renderer {
	GLSurfaceView glView;
	GlContext glContext;
	EventHub input;
	FileStore fileIO;
	Audio audio;
	Screen screen;
	long lastFrameTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		setContentView(glView);

		glContext = new GlContext(glView);
		input = new EventHub(this, glView);
		fileIO = new FileStore(this);
		audio = new Audio(this);
	}

	// The first screen, made when the first surface is created.
	public abstract Screen createDelegate();

	public void initGl(GL10 gl) {
		glContext.setGL(gl);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if (screen == null) {
			screen = createDelegate();
		}
		screen.onResume();
		// Resetting the clock here stops the first frame after a new surface from seeing all the
		// time the surface was gone as one huge delta.
		lastFrameTime = SystemClock.uptimeMillis();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		glContext.setSize(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long now = SystemClock.uptimeMillis();
		// Converts milliseconds to seconds, so 16 ms between frames gives 0.016.
		float deltaTime = (now - lastFrameTime) / 1000f;
		lastFrameTime = now;
		if (screen == null) {
			return;
		}
		screen.update(deltaTime);
		// update may have changed the screen; the new one draws this frame.
		screen.render(deltaTime);
	}

	public void setScreen(Screen screen) {
		if (screen == null) {
			throw new IllegalArgumentException("Screen must not be null");
		}
		if (this.screen != null) {
			this.screen.onPause();
			this.screen.onHide();
		}
		screen.onResume();
		this.screen = screen;
	}

	public Screen getCurrentScreen() {
		return screen;
	}

	@Override
	public void onPause() {
		super.onPause();
		glView.onPause();
		if (screen != null) {
			screen.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		glView.onResume();
		if (screen != null) {
			screen.onResume();
		}
	}

	// Back belongs to the screen; the activity does not finish on its own.
	@SuppressWarnings("deprecation")
	@Override
	public void onBackPressed() {
		if (screen != null) {
			screen.onBackPressed();
		}
	}

	public EventHub getInput() {
		return input;
	}

	public FileStore getFileIO() {
		return fileIO;
	}

	public Audio getAudio() {
		return audio;
	}

	public GlContext getGraphics() {
		return glContext;
	}
}
