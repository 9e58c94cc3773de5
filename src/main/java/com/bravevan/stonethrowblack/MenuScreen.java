/*
 * Runs the main menu. update animates two looping stone sprays, a pulse effect, a sweeping scale
 * value and forty drifters, then reads the input events and hit-tests each touch, in camera units,
 * against the buttons and corner zones. A hit plays a sound and then toggles a GameData setting,
 * calls a platform action through MainActivity or StoreLinks, or switches screens, and returns.
 * render redraws the panel from the same GameData flags, so the buttons show the current settings.
 * mode 1 turns off the share, sound, credits, dark-mode and back actions.
 */
package com.bravevan.stonethrowblack;

import android.opengl.GLES10;

import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import framework.EventHub;
import framework.Game;
import geometry.Collision;
import geometry.Rect;
import geometry.Vector2;
import graphics.Camera;
import graphics.SpriteBatch;
import app.progress.Drifter;
import app.progress.GameData;
import framework.Screen;

public class MenuScreen extends Screen {
	//Events
	List <EventHub.Event> events;
	EventHub.Event currentEvent;
	int eventCount;
	
	//OpenGL
	GL10 gl;
	
	//Logic Objects
	int mode;
	/**
	 * Scratch values for one drifter spawn, overwritten on each pass of the spawn loop.
	 */
	float spawnX, spawnY;
	float velocityX, velocityY;
	
	//Graphics Objects
	Camera camera;
	Vector2 touchPoint;
	SpriteBatch batch;
	Rect playButton, musicButton, soundButton, infoBox;
	Rect consentButton, leaderboardButton, achievementsButton;
	/**
	 * index is one loop counter shared by every loop in update and render; each loop sets it to
	 * zero first.
	 */
	int frameCount, index;
	Drifter[] drifters;
	/**
	 * 1 means the drifters still need random positions; the first update fills them and clears the
	 * flag.
	 */
	int spawnPending;
	Random random;
	PulseEffect pulse;
	float pulseScale, pulseDirection;
	StoneSpray leftTrack;
	StoneSpray rightTrack;
	/**
	 * Set by onBackPressed and acted on at the start of the next update.
	 */
	int navigateToGame;
	
	public MenuScreen(Game game, int mode) {
		super(game);
		
		this.mode = mode;
		// Touches are mapped through this camera with touchToWorld, so the button rects and corner
		// tests below use its units, not pixels.
		this.camera = new Camera(view, 12f, 8f);
		this.touchPoint = new Vector2();
		this.batch = new SpriteBatch(view, 2000);
		
		this.playButton = new Rect(3.0f, 1.75f, 1.2f, 1.5f);
		this.musicButton = new Rect(5.25f, 1.75f, 1.2f, 1.5f);
		this.soundButton = new Rect(7.5f, 1.75f, 1.2f, 1.5f);
		this.infoBox = new Rect(3.75f, 5.15f, 4.3f, 0.6f);
		this.consentButton = new Rect(2.75f, 4.0f, 6.7f, 0.8f);
		
		this.leaderboardButton = new Rect(1.5f, 5.72f, 1.0f, 1.15f);
		this.achievementsButton = new Rect(9.5f, 5.62f, 1.0f, 1.35f);
		
		this.frameCount = 0;
		this.drifters = new Drifter[40];
		this.index = 0;
		while(this.index < 40) {
			this.drifters[this.index] = new Drifter(0,0);
			this.index++;
		}
		this.spawnPending = 1;
		
		this.random = new Random();
		
		this.pulse = new PulseEffect(2f,0);
		this.pulse.start(0.5f, 0);
		this.pulseScale = 1.0f;
		this.pulseDirection = -1.0f;
		
		this.leftTrack = new StoneSpray(0f,0f);
		this.rightTrack = new StoneSpray(0f,0f);
		// The two sprays differ only in start x (1 and 11) and the last argument; update
		// relaunches each with the same values whenever its state returns to 0, so they loop.
		this.leftTrack.launch(new Vector2(1f, 0.6f), 5.0f, 12.0f, 26, 45.0f);
		this.rightTrack.launch(new Vector2(11f, 0.6f), 5.0f, 12.0f, 26, 90.0f);
		
		this.navigateToGame = 0;
	}

	@Override
	public void update(float deltaTime) {
		// The flag is cleared before the switch so it cannot fire twice, and the return skips the
		// rest of the frame.
		if(this.navigateToGame == 1) {
			this.navigateToGame = 0;
			host.setScreen(new GameScreen(this.host, 0 ,1, true));
			return;
		}
		
		this.pulse.update(deltaTime);
		this.leftTrack.update(deltaTime);
		this.rightTrack.update(deltaTime);
		if(this.leftTrack.state == 0) {
			this.leftTrack.launch(new Vector2(1f, 0.6f), 5.0f, 12.0f, 26, 45.0f);
		}
		if(this.rightTrack.state == 0) {
			this.rightTrack.launch(new Vector2(11f, 0.6f), 5.0f, 12.0f, 26, 90.0f);
		}
		// Moves between 0.4 and 1.0 at 0.2 per second and reverses at each clamp, so one sweep
		// from 1.0 down to 0.4 takes 0.6 / 0.2 = 3 seconds.
		this.pulseScale = (float) (this.pulseScale + (double) deltaTime * 0.2d * this.pulseDirection);
		if(this.pulseScale < 0.4f) {
			this.pulseScale = 0.4f;
			this.pulseDirection = 1.0f;
		} else if(this.pulseScale > 1.0f) {
			this.pulseScale = 1.0f;
			this.pulseDirection = -1.0f;
		}
		
		if(this.spawnPending == 1){
			this.index = 0;
			while(this.index < 40) {
				// Positions fall in [0, 480) by [0, 320), the drifter world size; each speed is 10
				// plus up to 50 (a draw of 0.5 gives 35), and each axis is negated on its own coin
				// flip.
				this.spawnX = this.random.nextFloat() * 480.0f;
				this.spawnY = this.random.nextFloat() * 320.0f;
				this.velocityX = 10.0f + (this.random.nextFloat()*50.0f);
				this.velocityY = 10.0f + (this.random.nextFloat()*50.0f);
				if(this.random.nextFloat() > 0.5f) {
					this.velocityX = -this.velocityX;
				}
				if(this.random.nextFloat() < 0.5f) {
					this.velocityY = -this.velocityY;
				}
				// nextInt(5) gives a variant from 0 to 4.
				this.drifters[this.index].spawn(this.spawnX , this.spawnY, this.velocityX, this.velocityY, this.random.nextInt(5));
				this.index++;
			}
			this.spawnPending = 0;
		}
		this.index = 0;
		while(this.index < 40) {
			this.drifters[this.index].update(deltaTime);
			this.index++;
		}
			
		// Events are taken and then cleared, so each is handled once; because every hit returns at
		// once, any later events in the same batch are dropped.
		this.events = this.host.getInput().sessionEvents();
		this.host.getInput().clearEvents();
		this.eventCount =  this.events.size();

		this.index = 0;
		while(this.index < this.eventCount) {	
			this.currentEvent = this.events.get(this.index);
			// Only events with action 1 are hit-tested; all others are skipped.
			if (this.currentEvent.action == 1) {
				this.touchPoint.set(this.currentEvent.x, this.currentEvent.y);
				this.camera.touchToWorld(this.touchPoint);
				
				if(Collision.contains(this.playButton, this.touchPoint) && mode == 0){
					GameAssets.playSound(GameAssets.whistleOverSound);
					
					// In mode 0 this rect plays a sound and calls StoreLinks.share, nothing else.
					StoreLinks.share();
					return;
				} 
				
				if(Collision.contains(this.soundButton, this.touchPoint) && mode == 0) {
					GameAssets.playSound(GameAssets.whistleOverSound);
					if(GameData.soundOn == true) {
						GameData.soundOn = false;
					} else {
						GameData.soundOn = true;
					}
					
					return;
				}
				
				// Music toggles in either mode, and each flag change pauses or plays
				// GameAssets.music to match.
				if(Collision.contains(this.musicButton, this.touchPoint)) {
					GameAssets.playSound(GameAssets.whistleOverSound);
					if(GameData.musicOn == true) {
						GameData.musicOn = false;
						GameAssets.music.pause();
					} else {
						GameData.musicOn = true;
						GameAssets.music.play();
					}
					return;
				}
				
				if(Collision.contains(this.consentButton, this.touchPoint)) {
					GameAssets.playSound(GameAssets.whistleOverSound);
					// Any exception from the consent request or the developer page is caught and
					// ignored, and the touch still counts as handled.
					try {
						if (GameData.resetFlag == true) {
							MainActivity.consentResetRequested = true;
							MainActivity.instance.postRequestConsent();
						} else {
							StoreLinks.showDeveloperPage();
						}
					} catch(Exception e) {
						
					}
					
					return;
				}
				
				if(Collision.contains(this.leaderboardButton, this.touchPoint)) {
					GameAssets.playSound(GameAssets.whistleOverSound);
					// signInAction is set before the sign-in request: 7 here, 6 for the
					// achievements button.
					GameData.signInAction = 7;
					MainActivity.instance.postHandleSignInClick();
					return;
				}
				
				if(Collision.contains(this.achievementsButton, this.touchPoint)) {
					GameAssets.playSound(GameAssets.whistleOverSound);
					// Achievements are unlocked with the game's file IO before the sign-in request
					// that uses action 6.
					GameData.unlockAchievements(GameAssets.game.getFileIO());
					GameData.signInAction = 6;
					MainActivity.instance.postHandleSignInClick();
					return;
				}
				
				// Top-right corner opens the credits screen
				if(this.touchPoint.x > 11f && this.touchPoint.y < 1.2f && mode == 0) {
					GameAssets.playSound(GameAssets.whistleOverSound);
					
					CreditsScreen credits = new CreditsScreen(host);
					this.host.setScreen(credits);
					return;
				}
				
				// Top-left corner toggles dark mode
				if(this.touchPoint.x < 2.5f && this.touchPoint.y < 1.2f && mode == 0) {
					GameAssets.playSound(GameAssets.arrowHitSound);
					// Dark mode is stored as an overlay alpha: 0 means off and 0.5 means on;
					// render draws the overlay whenever it is non-zero.
					if(GameData.darkModeAlpha == 0) {
						GameData.darkModeAlpha = 0.5f;
					} else {
						GameData.darkModeAlpha = 0f;
					}
					return;
				}
			}
			this.index++;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back does nothing in mode 1; otherwise the switch to GameScreen waits for the next
		// update.
		if(mode == 1) {
			return;
		}
		this.navigateToGame = 1;
	}
	
	@Override
	public void render(float deltaTime) {
		// An exception anywhere in the frame is caught and ignored, and every GL step after the
		// throwing call, including endBatch, is skipped for that frame.
		try{
		this.gl = view.getGL();
		GLES10.glClear(GL10.GL_COLOR_BUFFER_BIT);
		GLES10.glEnable(GL10.GL_TEXTURE_2D);
		
		this.camera.apply();
		
		GLES10.glEnable(GL10.GL_BLEND);
		GLES10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		// Sprites draw in order, each covering earlier ones: the panel, buttons, icons and sprays,
		// then the dark overlay, and last the pulse overlay.
		this.batch.beginBatch(GameAssets.sheet);
		
		this.batch.drawSprite(6.0f, 4.0f, 14.0f, 9.0f, GameAssets.pauseCard);
		
		this.batch.drawSprite(6.0f, 0.6f, 12f, 1.2f, GameAssets.menuButton);
		
		this.batch.drawSprite(5.85f, 4.5f, 6.5f, 0.7f, GameAssets.menuButton);
		// The label follows resetFlag, the same flag that picks the consent or developer-page
		// action in update.
		if(GameData.resetFlag == true) {
			GameAssets.blinkAnim2.drawText(this.batch, "CONSENT FOR ADS", 3.9f, 4.5f, 0.3f, 0.45f);
		} else {
			GameAssets.blinkAnim2.drawText(this.batch, "CHECK OTHER GAMES", 3.6000001f, 4.5f, 0.3f, 0.45f);	
		}
		
		this.batch.drawSprite(3.6f, 2.5f, 1.2f, 1.5f, GameAssets.replayButton);
		// Sound swaps between two sprites, while music off draws the same sprite at 0.3 alpha.
		if(GameData.soundOn == true) {
			this.batch.drawSprite(8.1f, 2.5f, 1.2f, 1.5f, GameAssets.nextButton);
		} else {
			this.batch.drawSprite(8.1f, 2.5f, 1.2f, 1.5f, GameAssets.homeButton);
		}
		if(GameData.musicOn == true) {
			this.batch.drawSprite(5.85f, 2.5f, 1.2f, 1.5f, GameAssets.shareButton);
		} else {
			this.batch.drawSpriteAlpha(5.85f, 2.5f, 1.2f, 1.5f, GameAssets.shareButton, 0.3f);
		}
		
		this.batch.drawSprite(2.0f, 6.25f, 1.0f, 1.05f, GameAssets.wideCard);
		this.batch.drawSprite(10.0f, 6.25f, 1.0f, 1.25f, GameAssets.tallItem);
		this.batch.drawSpriteAlpha(11.4f, 0.6f, 0.384f, 0.48f, GameAssets.ballIcon2, 0.6f);
		if(GameData.darkModeAlpha == 0f) {
			this.batch.drawSpriteAlpha(0.5f, 0.6f, 0.384f, 0.48f, GameAssets.soundOffIcon, 0.5f);
		} else {
			this.batch.drawSpriteAlpha(0.5f, 0.6f, 0.384f, 0.48f, GameAssets.musicOnIcon, 0.5f);
		}
		GameAssets.blinkAnim2.drawTextAlpha(this.batch, "DARK MODE", 0.94f, 0.61f, 0.2f, 0.264f, 0.4f);
		
		// Each spray draws one star for each of its first count positions, and only while its
		// state is non-zero.
		if(this.leftTrack.state != 0) {
			this.index = 0;
			while(this.index < this.leftTrack.count) {
				this.batch.drawSpriteRotated(
					this.leftTrack.positions[this.index].x, 
					this.leftTrack.positions[this.index].y, 
					0.28f, 
					0.26f, 
					45.0f, 
					GameAssets.starOn1);
				this.index++;
			}
		}
		if(this.rightTrack.state != 0) {
			this.index = 0;
			while(this.index < this.rightTrack.count) {
				this.batch.drawSpriteRotated(
					this.rightTrack.positions[this.index].x, 
					this.rightTrack.positions[this.index].y, 
					0.28f, 
					0.26f, 
					45.0f, 
					GameAssets.starOn1);
				this.index++;
			}
		}
		
		// Drawn after the sprays, so the dark overlay dims everything except the pulse overlay.
		if(GameData.darkModeAlpha != 0f) {
			this.batch.drawSpriteAlpha(6f, 4.0f, 13f, 9f, GameAssets.menuButton, GameData.darkModeAlpha);
		}
		
		// While the pulse is active, its current value sets this overlay's alpha.
		if(this.pulse.active != 0){
			this.batch.drawSpriteAlpha(6.0f, 4.0f, 14.0f, 9.0f, GameAssets.menuButton, this.pulse.value);
		}
		
		this.batch.endBatch();
		
		GLES10.glDisable(GL10.GL_BLEND);
		}catch(Exception e){
			
		}
	}

	@Override
	public void onPause() {}

	@Override
	public void onResume() {}

	@Override
	public void onHide() {}

}
