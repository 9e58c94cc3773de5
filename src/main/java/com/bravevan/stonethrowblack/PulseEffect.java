/*
 * Animates value linearly at 1/duration per second. Direction 0 runs it from 1 down to 0; any
 * other direction runs it from 0 up to 0.8. Either way, reset then deactivates it and parks value
 * at that end point.
 */
package com.bravevan.stonethrowblack;

import framework.GameObject;

public class PulseEffect extends GameObject  {
	int active = 0;
	float elapsed = 0;
	float duration = 0;
	float direction;
	float value = 0;
	
	public PulseEffect(float x, float y) {
		super(x, y, 1, 1);
	}
	
	public void reset() {
		active = 0;
		if (direction == 0.0f) value = 0.0f; else value = 0.8f;
		elapsed = 0.0f;
	}
	
	/**
	 * Start pulse effect 
	 */
	public void start(float durationInSeconds, int direction) {
		duration = durationInSeconds;
		this.direction = direction;
		elapsed = 0;
		if (direction == 0) value = 1.0f;
		else value = 0.0f;
		active = 1;
	}

	/**
	 * Update pulse value. 
	 */
	public void update(float dt) {
		if (active == 0) return;		
		elapsed += dt;		
		if (direction == 0) {// Shrink
			value -= (1.0f / duration) * dt;
			if (value <= 0.0f){			
				reset();
			}			
		}
		else {// grow
			// The grow pulse stops at 0.8, so it lasts 0.8 × duration; with duration 1 it ends
			// after 0.8 s.
			value += (1.0f / duration) * dt;			
			if (value >= 0.8f){				
				reset();
			}
		}
	}
	
}
