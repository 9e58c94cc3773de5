/*
 * Gives each screen its Game host and the host's GlContext, taken once in the constructor. A
 * screen must therefore be built after the Game has made its GlContext in onCreate.
 */
package framework;

/**
 * One screen of the game. The Game calls update then render every frame on the GL thread, and
 * the other four when the screen or the activity changes state.
 */
public abstract class Screen {
	protected final Game host;
	protected final GlContext view;

	public Screen(Game host) {
		this.host = host;
		this.view = host.getGraphics();
	}

	public abstract void update(float deltaTime);

	public abstract void render(float deltaTime);

	public abstract void onPause();

	public abstract void onResume();

	public abstract void onHide();

	public abstract void onBackPressed();
}
