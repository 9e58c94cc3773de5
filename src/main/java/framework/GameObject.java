/*
 * Keeps position, velocity and acceleration as separate mutable vectors, plus a bounds box. For x
 * 10, y 4, width 2 and height 1, the box starts at 9, 3.5 with those sizes.
 */
package framework;

import geometry.Rect;
import geometry.Vector2;

/**
 * A thing in the world: where it is, how it moves, and the box it fills. The box is centred on
 * the position when made; moving the object does not move the box.
 */
public class GameObject {
	public final Vector2 position;
	public final Vector2 velocity;
	public final Vector2 acceleration;
	public final Rect bounds;

	public GameObject(float x, float y, float width, float height) {
		this.position = new Vector2(x, y);
		this.velocity = new Vector2();
		this.acceleration = new Vector2();
		this.bounds = new Rect(x - width / 2, y - height / 2, width, height);
	}
}
