/*
 * Holds a phase and a zero-size body whose velocity starts at 4.25 along y.
 */
package app.progress;

import framework.GameObject;

public class Swarm extends GameObject {
	float phase;
	
	public Swarm(float x, float y) {
		super(x, y, 0, 0);
		this.phase = 0;
		
		this.velocity.y = 4.25f;
		this.velocity.x = 0f;
	}
}
