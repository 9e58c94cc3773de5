/*
 * Floating text whose alpha fades in and out. spawn places it and starts alpha at 0. update fades
 * alpha up to 1 at 4 per second while counting life down, then fades it back to 0 and deactivates
 * it. The velocities are stored but not applied in this class.
 */
package com.bravevan.stonethrowblack;

import framework.GameObject;

public class FloatingLabel extends GameObject {	
	public float velocityX = 0.2f;
	public float velocityY = 0.2f;
	int active = 0;
	float age = 0;
	String text = "";
	float alpha = 1;
	float lifeRemaining;
	float fadingOut = 0.0f;
	int style = 0;
			
	public FloatingLabel() {
		super(0, 0, 1, 1);		
	}
	
	/**
	 * Initialize and activate the FloatingLabel.
	 */
	public void spawn(float _x, float _y, float _velocityX, float _velocityY, String _text, float _lifeRemaining, int _style) {
		text = _text;
		position.x = _x;
		position.y = _y;
		velocityX = _velocityX;
		velocityY = _velocityY;
		// Starts invisible so update fades it in; at 4 per second a full fade-in takes 0.25 s.
		alpha = 0.0f;
		lifeRemaining = _lifeRemaining;
		fadingOut = 0.0f;
		active = 1;
		style = _style;
	}
	
	public void update(float dt) {
		if (active == 0) return;
        age += dt;
        lifeRemaining -= dt;
        if (lifeRemaining <= 0) {
        	lifeRemaining = 0;
        	fadingOut = 1.0f;
        }
        
        if (fadingOut == 1.0f) {
        	// active is cleared only when alpha reaches 0, so an expired label always finishes
        	// fading rather than vanishing.
        	alpha -= (dt * 4.0f);
        	if (alpha <= 0) {
        		active = 0;
        		alpha = 0.0f;
        	}
        }	
        else {
	        if (alpha < 1.0f) {
	        	alpha += (dt * 4.0f);
	        	if (alpha > 1.0f) alpha = 1.0f;
	        }       	
        }
	}
}
