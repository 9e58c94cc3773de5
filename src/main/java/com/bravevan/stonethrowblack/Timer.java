/*
 * A blink timer: start arms it, each update adds the timestep, and every time elapsed reaches
 * period the phase flips between 1 and 0.
 */
package com.bravevan.stonethrowblack;

import framework.GameObject;

public class Timer extends GameObject {
	
	public Timer(float _x, float _y) {
		super(_x, _y, 1f, 1f);
	}
	
	public void reset(){
		this.active = 0;
		this.phase = 0;
		this.total = 0;
		return;
	}
	
	public void start(float _x,float _y, float _baseScale, float _scale, float _period, int _mode){
		this.active = 1;
		this.phase = 1;
		this.total = 0;
		// Mode 1 re-arms the timer but keeps the previous position, scales and period.
		if(_mode == 1)
			return;
			
		this.baseScale = _baseScale;
		this.scale = _scale;
		this.position.set(_x, _y);
		this.period = _period;
		return;
	}

	public boolean isActive(){
		if (this.active == 0)
			return false;
		else
			return true;
	}

	// Toggles the phase every period; stops after the given number of cycles unless the limit is -1.
	public void update(float timestep) {
		if(this.active == 0)
			return;
		this.elapsed += timestep;
		this.total += timestep;

		if(this.elapsed >= this.period){
			// Setting elapsed to zero drops any overshoot; start and reset never clear elapsed, so
			// a restarted timer can flip before a full period.
			this.elapsed = 0;
			if(this.phase == 0){
				this.phase = 1;
				if(this.limit != -1){
					this.cycles++;
					if(this.cycles == this.limit){
						this.cycles =0;
						this.reset();
						return;
					}
				}

			}
			else
				this.phase = 0;
		}
	}

	int phase = 0;

	float elapsed = 0;
	float period = 1f;
	int active = 0;
	public float baseScale = 0.2f;
	public float scale = 0.2f;
	int limit = -1;
	int cycles = 0;
	int loops = 0;
	float total = 0;

}
