/*
 * Ramps speed and distance up by velocity.y per second until speed passes maxSpeed. It then clamps
 * speed to maxSpeed and ramps both down. Once speed is at or below 0.05, stop deactivates it.
 */
package com.bravevan.stonethrowblack;

import framework.GameObject;

public class SwayingSprite extends GameObject {
	public float speed = 0.2f;
	public float distance = 0.2f;
	int active = 0;
	float elapsed = 0.0f;
	float maxSpeed = 0.0f;
	int phase = 0;
	int spareCount = 0;
			
	public SwayingSprite(float x, float y) {
		super(x, y, 1, 1);
	}
	
	public void stop() {
		velocity.set(0.0f, 0.0f);
		active = 0;
	}

	public void update(float dt) {

		// elapsed keeps counting even while the sprite is inactive.
		elapsed += dt;
		if (active == 0) return;
		
		if ((speed > maxSpeed) && (phase == 0)) {
			phase = 1;
			speed = maxSpeed;
		}
		else {
			if ((speed <= 0.05f) && (phase == 1)) {
				phase = 2;
				stop();
			}
		}
		
		if (phase == 0) {			
			speed += dt * velocity.y;
			distance += dt * velocity.y;
		}
		else {						
			speed -= dt * velocity.y;
			distance -= dt * velocity.y;
		}
		
	}
}
