/*
 * Moves a spinning sprite in a straight line across a fixed-size world, wrapping it to the
 * opposite edge when it leaves, while a bob phase swings slowly back and forth. spawn places and
 * activates it; until then update only counts age.
 */
package app.progress;

import framework.GameObject;

public class Drifter extends GameObject {
	public float worldWidth;
	public float worldHeight;
	int active;
	float elapsed;
	int bobDirection;
	float bobPhase;
	float angle;
	int variant;
	float age;

	public Drifter(float x, float y) {
		super(x, y, 1, 1);
		this.worldWidth = 480.0f;
		this.worldHeight = 320.0f;
		this.active = 0;
		this.age = 0f;
		this.elapsed = 0f;
		this.bobDirection = 0;
		this.variant = 0;
	}
	
	public void spawn(float x, float y, float vx, float vy, int variant) {
		this.position.set(x, y);
		this.velocity.set(vx, vy);
		this.angle = 0;
		this.variant = variant;
		this.active = 1;
	}
	
	public void update(float deltaTime) {
		this.age += deltaTime;
		if(this.active == 0) {
			return;
		}
		this.position.x += deltaTime * this.velocity.x;
		this.position.y += deltaTime * this.velocity.y;
		this.angle += (deltaTime * 360f);
		// bobPhase starts at 0 with direction 0, so the first active frame sets direction 1; it
		// then swings between about 0.05 and 0.5 at a third of a unit per second.
		if(this.bobPhase <= 0.05f) {
			this.bobDirection = 1;
		}
		if(this.bobPhase >= 0.5f) {
			this.bobDirection = -1;
		}
		this.bobPhase += (deltaTime/3f) * this.bobDirection;
		// Wrap around the world edges
		if(this.position.x < 0) {
			this.position.x = this.worldWidth;
		}
		if(this.position.y < 0) {
			this.position.y = this.worldHeight;
		}
		if(this.position.x > this.worldWidth) {
			this.position.x = 0;
		}
		if(this.position.y > this.worldHeight) {
			this.position.y = 0;
		}
	}
}
