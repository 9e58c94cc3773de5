/*
 * Animates a launched object whose height bounces between a floor and a ceiling while it spins,
 * then shrinks, fades and goes idle when its lifetime runs out. launch starts a run only from idle
 * and update advances it each frame. reset returns it to idle without restoring scale or alpha;
 * the next launch restores them.
 */
package app.progress;

import framework.GameObject;
import geometry.Vector2;

public class Bouncer extends GameObject {
	int state;
	float time;
	public float height;
	float spin;
	float lifetime;
	float scale;
	float alpha;
	float spinRate;
	public float groundHeight;
	float maxHeight;
	float minHeight;
	
	public Bouncer(float x, float y) {
		super(x, y, 1f, 1f);
		this.height = 0.2f;
		this.groundHeight = 0.2f;
		this.state = 0;
		this.time = 0f;
		this.maxHeight = 0.0f;
		this.minHeight = 0.0f;
		this.spin = 0.0f;
		this.lifetime = 0.0f;
		this.spinRate = 360.0f;
		this.scale = 1.0f;
		this.alpha = 1.0f;
	}
	
	public void reset() {
		this.velocity.set(0f, 0f);
		this.state = 0;
		this.time = 0f;
	}
	
	/**
	 * Ignored while a run is in progress; height starts at groundHeight, which also becomes the
	 * lower bound.
	 */
	public void launch(Vector2 source, float velocity, float height, float groundHeight, float spinRate, float lifetime) {
		if(this.state == 1) {
			return;
		}
		this.position.set(source.x, source.y);
		this.velocity.set(0f, velocity);
		this.height = groundHeight;
		this.groundHeight = groundHeight;
		this.maxHeight = height;
		this.minHeight = groundHeight;
		this.lifetime = lifetime;
		this.spinRate = spinRate;
		this.scale = 1.0f;
		this.alpha = 1.0f;
		this.time = 0f;
		this.state = 1;
	}
	
	public void update(float deltaTime) {
		if(this.state == 0) {
			return;
		}
		this.time += deltaTime;
		// Direction flips before the move, so height can pass a bound by one step before turning
		// back.
		if(this.height > this.maxHeight) {
			this.velocity.y = -this.velocity.y;
		}
		if(this.height < this.minHeight) {
			this.velocity.y = -this.velocity.y;
		}
		this.height += this.velocity.y * deltaTime;
		this.groundHeight += this.velocity.y * deltaTime;
		this.spin += this.spinRate * deltaTime;
		// A lifetime of 0 never ends on time, shrinks or fades.
		if(this.lifetime != 0 && this.time >= this.lifetime) {
			this.reset();
		}
		if(this.lifetime != 0 && this.time > this.lifetime/5) {
			// Shrinking starts at a fifth of the lifetime; with lifetime 2.2 the divisor is 2.2 -
			// 1.0 = 1.2, so scale loses deltaTime/1.2 each frame.
			this.scale -= (deltaTime/(this.lifetime-(this.lifetime/2.2f)));
		}
		if(this.lifetime != 0 && this.time > this.lifetime/1.3f) {
			this.alpha -= (deltaTime);
		}
	}
}
