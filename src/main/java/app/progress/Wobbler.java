/*
 * Runs one wobble cycle while active: after interval + 0.5 seconds it picks a random offset, then
 * for one second sets wobble to a fresh random value each frame, and then resets to idle.
 */
package app.progress;

import framework.GameObject;

import java.util.Random;

public class Wobbler extends GameObject {
	int active;
	float timer;
	int phase;
	float wobble;
	float interval;
	float offset;
	
	Random random;
	
	public Wobbler(float x, float y) {
		super(x,y,1,1);
		
		this.active = 0;
		this.timer = 0;
		this.phase = 0;
		this.wobble = 0;
		this.interval = 0f;
		
		this.offset = 0f;
		this.random = new Random();
	}
	
	public void reset() {
		this.active = 0;
		this.wobble = 0;
		this.timer = 0;
	}
	
	public void update(float deltaTime) {
		if(this.active == 0) {
			return;
		}
		this.timer += deltaTime;
		if(this.timer > this.interval+0.5f && this.phase == 0) {
			// offset falls in [0, 20) and is negated on a coin flip, so it ranges from about -20
			// to 20.
			this.offset = this.random.nextFloat() * 20f;
			
			if(this.random.nextFloat() > 0.5f) {
				this.offset = -this.offset;
			}
			this.phase = 1;
		}
		if(this.timer > this.interval+1.5f && this.phase == 1) {
			this.phase = 0;
			this.timer = 0;
			this.reset();
		}
		if(this.phase == 1) {
			this.wobble = this.random.nextFloat();
		} else {
			this.wobble = 0f;
		}
	}
}
