/*
 * Holds a tiered 1.6 by 1.6 object whose counters all start at zero and whose velocity starts at
 * 15 on both axes.
 */
package app.progress;

import framework.GameObject;

public class Token extends GameObject {
	int tier;
	int state;
	float timer;
	int combo;
	int frames;
	int phase;
	int flags;
	
	public Token(float x, float y, int tier) {
		super(x, y, 1.6f, 1.6f);
		this.tier = tier;
		this.state = 0;
		this.timer = 0f;
		this.combo = 0;
		this.frames = 0;
		this.phase = 0;
		this.flags = 0;
		this.velocity.x = 15.0f;
		this.velocity.y = 15.0f;
	}
}
