/*
 * Simulates a spray of up to 40 particles thrown from a stone. launch places each particle at the
 * stone with a randomly nudged copy of one base velocity, turned across a fan. update pulls the
 * particles down with gravity and moves them, and the spray shuts itself off once no particle
 * remains in the zone above its start height. The state flag gates both methods, so a new launch
 * is ignored until the previous spray has ended.
 */
package com.bravevan.stonethrowblack;

import framework.GameObject;
import geometry.Vector2;
import java.util.Random;

public class StoneSpray extends GameObject {

	static final int maxCount = 40;
	
	public Vector2[] positions;
	public Vector2[] velocities;
	public int count;
	
	float baseY = 0;
	float gravity;
	float age;
	float elapsedTime = 0;
	float baseVelocityX;
	float baseVelocityY;
	Random random;
	int index;
	int alive;
	int state = 0;
	
	public StoneSpray(float _x, float _y) {
		super(_x, _y, 0.8f, 1f);
		this.age = 0f;
		this.baseY = 0;
		this.alive = 1;
		this.gravity = -15f;
		this.positions = new Vector2 [maxCount];
		this.velocities = new Vector2[maxCount];
		
		for(this.index=0; this.index < maxCount; this.index = this.index+1){
			this.positions[this.index] = new Vector2();
			this.velocities[this.index] = new Vector2();
		}
		this.random = new Random();
	}
	public void reset(){
		this.acceleration.set(0f, 0f);
		this.state = 0;
	}
	public void launch(Vector2 _stone, float _velocityX, float _velocityY, int _count, float _startAngle){
		if(state == 1)
			return;
		this.count = _count;
		// Each particle adds or subtracts a random 0 to 1 from both base velocities.
		this.baseVelocityX = _velocityX;
		this.baseVelocityY = _velocityY;
		this.elapsedTime = 1;
		
		this.baseY = _stone.y;
		this.position.set(_stone.x, this.baseY);
		// A _count above 40 overruns the arrays, while 0 skips the loop and the next update
		// resets. The step is 90 / count degrees: with 40 particles it is 2.25.
		for(this.index=0; this.index < this.count; this.index = this.index+1){
			this.positions[this.index].x = _stone.x;
			this.positions[this.index].y = _stone.y;
			// One coin flip sets the sign for both offsets, so x and y are always nudged together,
			// either up or down.
			if(random.nextFloat() > 0.5f){
				this.velocities[this.index].x = this.baseVelocityX + random.nextFloat();
				this.velocities[this.index].y = this.baseVelocityY + random.nextFloat();
			}
			else{
				this.velocities[this.index].x = this.baseVelocityX - random.nextFloat();
				this.velocities[this.index].y = this.baseVelocityY - random.nextFloat();
			}
				
				// Fan the particles out over a 90 degree arc.
				this.velocities[this.index].rotate(_startAngle - (this.index * (90f / this.count)));
		}
		this.state=1;
		
		return;
	}
	public void update(float timestep){
		if(this.state == 0)
			return;
		this.alive = 0;
		
		for(this.index=0; this.index < this.count; this.index = this.index + 1){
			// Gravity of -15 changes the velocity before the position moves: vy 3 at timestep 0.1
			// becomes 1.5, and y rises by 0.15.
			this.velocities[this.index].y = this.velocities[this.index].y + (this.gravity * timestep);
			this.positions[this.index].x = this.positions[this.index].x + (this.velocities[this.index].x * timestep);
			this.positions[this.index].y = this.positions[this.index].y + (this.velocities[this.index].y * timestep);
			// A particle keeps the spray alive while its x is strictly between 0 and 12 and its y
			// is at or above baseY, the launch height.
			if(this.positions[this.index].x > 0 && this.positions[this.index].x < 12 && this.positions[this.index].y >= this.baseY)
			{
				this.alive = 1;
			}
		}
		// When no particle qualifies, reset sets state to 0, which ends updates and lets launch
		// run again.
		if (this.alive == 0)
			this.reset();
		this.age += (timestep * 0.5f);
		return;
	}
}
