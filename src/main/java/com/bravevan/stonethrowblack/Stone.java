/*
 * Moves a stone through the air. place activates it with a given velocity, launch sets velocity
 * (5, 6) and marks it thrown, and bounce quadruples horizontal speed. While thrown or bounced,
 * each update slows x and pulls y down, then moves the position and recentres bounds. The stone
 * deactivates below height 0.2.
 */
package com.bravevan.stonethrowblack;

import framework.GameObject;

import java.util.Random;

public class Stone extends GameObject {
	float gravity;
	int landedCount;
	int bounced;
	int active;
	int thrown;
	int hit;
	float rotation = 0;
	public final Random random;
	float age = 0;

	public Stone(float x, float y) {
		super(x, y, 0.8f, 0.8f);		
		velocity.y = 0.0f;
		velocity.x = 0.0f;
		gravity = -10.0f;
		landedCount = 0;
		bounced = 0;
		active = 0;
		thrown = 0;
		rotation = 0;
		this.random = new Random();
	}

	/**
	 * Launch the Stone.
	 */
	public void launch() {
		velocity.set(5.0f, 6.0f);
		thrown = 1;
	}

	/**
	 * Initialize and activate the Stone.
	 */
	public void place(float velocityX, float velocityY) {
		velocity.set(velocityX, velocityY);
		bounced = 0;
		active = 1;
		thrown = 0;
		rotation = 0;
		age = 0;
	}

	/**
	 * Bounce.
	 */
	public void bounce() {
		float vx = velocity.x;
		// Example: vx 2 and vy 1 give a new velocity of (8, 1 + 2/1.2 ≈ 2.67).
		velocity.set(4.0f * vx, velocity.y + vx / 1.2f);
		bounced = 1;
	}


	/**
	 * Update the Stone.
	 * @param dt
	 */
	public void update(float dt) {
		if (active == 0)
			return;

		if (bounced == 1) {
			velocity.translate(dt * -3.2f, dt * -7.0f);			
			if (velocity.x < 0) velocity.x = 0;
			if (position.y < 0.2f) active = 0;
		}
				
		if ((thrown == 1)) {			
			velocity.translate(-3.2f * dt, -7.0f * dt);
			if (velocity.x < 0) velocity.x = 0;
			if (position.y < 0.2f) {
				active = 0;
			}
			rotation += 360.0f * dt;
		}

		this.position.translate(velocity.x * dt, velocity.y * dt);

		// Below height 2.05, horizontal velocity is cancelled after the move, even for a stone
		// that is neither thrown nor bounced.
		if (position.y < 2.05f) {
			velocity.x = 0;
		}
				
		bounds.origin.copy(position).sub(bounds.width / 2, bounds.height / 2);

		age += dt;
	}
}
