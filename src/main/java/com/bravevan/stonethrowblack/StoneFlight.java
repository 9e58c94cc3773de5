/*
 * Moves a thrown stone and then bursts it into 40 particles. start places and arms the stone, and
 * update moves it in one of five directions chosen by mode while elasticity climbs toward groundY.
 * Once elasticity passes groundY, the particles fly under gravity for two seconds, and then reset
 * disarms the flight. The launched flag gates both start and update, so a flight in progress
 * cannot be restarted.
 */
package com.bravevan.stonethrowblack;

import framework.GameObject;
import geometry.Vector2;
import java.util.Random;

public class StoneFlight extends GameObject {
	

	
	/**
	 * Disarms the flight; activeCount is left as it is until the next start clears it.
	 */
	public void reset(){
		this.finished = 1;
		this.acceleration.set(0f, 0f);

		this.launched = 0;
		this.timer = 0;
		return;
	}
	public StoneFlight (float _x, float _y, int _mode, float _spd, float _ptsx, float _ptsy)
	{
		super(_x, _y, 1f, 1f);
		this.speed = _spd;
		this.mode = _mode;
		this.random = new Random();
		this.positions = new Vector2[maxCount];
		this.velocities = new Vector2[maxCount];
		this.startX = _ptsx;
		this.startY = _ptsy;
	
		// Each particle starts with the same (startX, startY) vector turned by index*9 degrees, so
		// the 40 particles cover 0 to 351 degrees, a full circle.
		for(this.index = 0; this.index<maxCount; this.index = this.index+1){
			this.positions[this.index] = new Vector2();
			this.velocities[this.index] = new Vector2();
			this.positions[this.index].x = 0;
			this.positions[this.index].y = 0;
		 	this.velocities[this.index].x = this.startX;
		 	this.velocities[this.index].y = this.startY;
		 	this.velocities[this.index].rotate((this.index * 9));
		}
		return;

	}

	public void start(Vector2 _s, float _ay, float _gy){
		if(this.launched == 1)
			return;
		this.position.set(_s.x,_s.y);
		this.acceleration.set(0f, _ay);
		
		// Every launch puts all particles back at the launch point and rebuilds the fan, because
		// the previous burst moved them.
		for(this.index = 0; this.index<maxCount; this.index = this.index+1){
			this.positions[this.index].x = this.position.x;
			this.positions[this.index].y = this.position.y;
			this.velocities[this.index].x = this.startX;
			this.velocities[this.index].y = this.startY;
		 	this.velocities[this.index].rotate((this.index * 9));
		 	
		}

		// elasticity and bounceAge restart at 0.2, so the gap up to groundY sets how long the
		// stone travels before it bursts.
		this.elasticity = 0.2f;
		this.bounceAge = 0.2f;
		this.groundY = _gy;
		this.timer = 0;
		this.activeCount = 0;
		this.launched = 1;
		return;
	}
	
	

	public void update(float timestep){
		if(this.launched == 0)
			return;
		this.timer = this.timer + timestep;
		// Once past the ground level, release the particle burst and stop after two seconds.
		if(this.elasticity  > this.groundY) {
			
			// The first frame past groundY arms all 40 particles and restarts timer, so the two
			// seconds count from the burst, not from the launch.
			if(this.activeCount == 0) {
				this.activeCount =  this.maxCount;
				this.timer = 0;
			}
			for(this.index=0; this.index < this.activeCount; this.index = this.index+1){
				// Gravity of 9 per second comes off the vertical speed before the move: vy 3 at
				// timestep 0.1 becomes 2.1, and y rises by 0.21.
				this.velocities[this.index].y -= (9 * timestep);
				this.positions[this.index].x = this.positions[this.index].x + (this.velocities[this.index].x * timestep);
				this.positions[this.index].y = this.positions[this.index].y + (this.velocities[this.index].y * timestep);

			}
			if(this.timer >= 2 ) {
				this.reset();
			}
		}

		if(this.mode == 0){
			// With ay 12 and timestep 0.1, mode 0 raises elasticity by 0.2 and y by 1.2 per frame
			// while elasticity stays below groundY; if ay is 0, elasticity never grows, so the
			// burst never triggers.
			this.elasticity += ((this.acceleration.y / 6) )*timestep;
			this.bounceAge += ((this.acceleration.y / 6) )*timestep;
			if(this.elasticity < this.groundY) {
				this.position.y += this.acceleration.y*timestep;
			}
		}
		else if(this.mode == 1){
			// Modes 1 to 4 raise elasticity more slowly, by ay/16, and move diagonally, x by
			// ay/2.6 and y by ay/2.8. The signs are mode 1 (+x, -y), 2 (-x, -y), 3 (-x, +y) and 4
			// (+x, +y). Any other mode neither moves nor raises elasticity.
			this.elasticity += ((this.acceleration.y / 16) )*timestep;
			this.bounceAge += ((this.acceleration.y / 16) )*timestep;
			if(this.elasticity < this.groundY) {
				this.position.x += ((this.acceleration.y / 2.6f) )*timestep;
				this.position.y -= ((this.acceleration.y / 2.8f) )*timestep;
			}
		}
		else if(this.mode == 2){
			this.elasticity += ((this.acceleration.y / 16) )*timestep;
			this.bounceAge += ((this.acceleration.y / 16) )*timestep;
			if(this.elasticity < this.groundY) {
			this.position.x -= ((this.acceleration.y / 2.6f) )*timestep;
				this.position.y -= ((this.acceleration.y / 2.8f) )*timestep;
			}
		}
		else if(this.mode == 3){
			this.elasticity += ((this.acceleration.y / 16) )*timestep;
			this.bounceAge += ((this.acceleration.y / 16) )*timestep;
			if(this.elasticity < this.groundY) {
				this.position.x -= ((this.acceleration.y / 2.6f) )*timestep;
				this.position.y += ((this.acceleration.y / 2.8f) )*timestep;
			}
		}
		else if(this.mode == 4){
			this.elasticity += ((this.acceleration.y / 16) )*timestep;
			this.bounceAge += ((this.acceleration.y / 16) )*timestep;
			if(this.elasticity < this.groundY) {
				this.position.x += ((this.acceleration.y / 2.6f) )*timestep;
				this.position.y += ((this.acceleration.y / 2.8f) )*timestep;
			}
		}
		
		return;
	}

	public int activeCount;
	int finished;
	public float elasticity = 0.2f;
	public float bounceAge = 0.2f;
	public final Random random;
	public Vector2 [] positions;
	public Vector2 [] velocities;

	int launched;
	int mode;
	float timer;
	float speed;
	float groundY;
	int index;
	static final int maxCount = 40;

	float startX;
	float startY;
}
