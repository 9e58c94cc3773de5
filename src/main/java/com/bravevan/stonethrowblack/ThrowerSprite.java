/*
 * Holds state for a 32×40 thrower object, starting at stage 0, frame 0 and vertical speed -7.
 */
package com.bravevan.stonethrowblack;

import framework.GameObject;

public class ThrowerSprite extends GameObject  {
	int stage = 0;
	float timer = 0;
	float spin = 0.0f;
	int hits = 0;
	float distance = 0;	
	int frame;
	float verticalSpeed;
			
	public ThrowerSprite(float x, float y) {
		super(x, y, 32, 40);
		stage = 0;
		timer = 0;
		frame = 0;
		verticalSpeed = -7;
	}			
}
