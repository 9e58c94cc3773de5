/*
 * Wraps one MainActivity built by Robolectric and steps it the way a device would. Every helper
 * that acts ends in frame(), so game logic only advances inside frame(). frame() moves the shadow
 * clock before each draw and idles the main looper after it, so work posted during the frame is
 * visible to the test at once: toasts, results and started activities. throwWell and throwShort
 * read the ThrowGame stone's position and velocity between frames to decide on which frame to tap.
 */
package com.bravevan.stonethrowblack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.progress.GameData;
import framework.Screen;

/**
 * Plays the host's part for MainActivity under Robolectric: the GL surface, frames about every
 * 16 ms of the host's clock, touches at surface pixels, Back, pause and resume, and the answer of
 * the sign-in screen.
 */
public class Host {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;

	public Host() {
		freshProcess();
		// Every media source reports a duration of 600 000 ms, so the music can prepare and report
		// that it is playing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// setup() runs the activity through create, start and resume. The GL surface callbacks are
		// then called by hand with the 480 x 320 size that the tap coordinates assume.
		activity.onSurfaceCreated(null, null);
		activity.onSurfaceChanged(null, 480, 320);
	}

	// A new process starts the game's statics afresh; the tests share one.
	static void freshProcess() {
		GameData.soundOn = true;
		GameData.musicOn = true;
		GameData.vibrationOn = true;
		GameData.volumeLevel = 0.6f;
		GameData.forceReload = true;
		// The chained assignment sets all four fields to 0.
		GameData.dailyScore = GameData.submittedScore = GameData.scoreSpan = GameData.skipCount = 0;
		GameData.savedLives = GameData.savedBonus = GameData.savedProgress = 0;
		GameData.bestScoreCheck = 0;
		GameAssets.musicStarted = false;
		GameScreen.currentScreen = null;
		GameScreen.activeGame = null;
		ThrowGame.introPending = 0;
		ThrowGame.pendingMode = -1;
		MainActivity.consentResetRequested = false;
		InterstitialAdManager.nonPersonalized = true;
	}

	public Screen screen() {
		return activity.getCurrentScreen();
	}

	public void frame() {
		// The sounds load on a thread of their own; a device keeps drawing meanwhile.
		for (int wait = 0; activity.firstLaunch && wait < 10000; wait++) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		if (activity.firstLaunch) {
			throw new IllegalStateException("the sounds did not load");
		}
		// The clock moves before the draw, so each frame sees 16 ms more uptime than the one
		// before it.
		ShadowSystemClock.advanceBy(Duration.ofMillis(16));
		activity.onDrawFrame(null);
		// Runs the tasks that the frame posted to the main thread before control returns to the
		// test.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			frame();
		}
	}

	public void waitSeconds(float seconds) {
		// The count is rounded: 0.3 s gives round(18.75) = 19 frames, and 0.5 s gives 31 frames.
		frames(Math.round(seconds * 1000 / 16));
	}

	// Runs frames until the screen is of the given kind, for at most 30 s of host time.
	public <T extends Screen> T until(Class<T> kind) {
		// 1875 frames of 16 ms make 30 000 ms. If the screen is still of another kind after that,
		// the cast below throws ClassCastException.
		for (int i = 0; i < 1875 && !kind.isInstance(screen()); i++) {
			frame();
		}
		return kind.cast(screen());
	}

	// The game's menu: the game screen waiting for its first tap.
	public GameScreen menu() {
		GameScreen screen = until(GameScreen.class);
		// One more frame after the screen appears, so its first update has run before a test taps.
		frame();
		return screen;
	}

	/**
	 * Plays a good throw from the game's menu or a waiting stone: taps the play area to start, then
	 * in each window of the track at its last frame (at once while the stone waits for a tap).
	 * Returns when the results show or the stone is back for a bonus throw.
	 */
	public GameScreen throwWell() {
		GameScreen screen = (GameScreen) screen();
		ThrowGame game = screen.game;
		tap(240, 160);
		boolean bounced = false;
		// The loop stops at the results, after 3000 steps, or once the stone has bounced and its
		// bounced flag is back to 0, meaning the stone is set again for a bonus throw.
		for (int i = 0; i < 3000 && screen.state != 4 && !(bounced && game.stone.bounced == 0); i++) {
			bounced |= game.stone.bounced == 1;
			// Predicts where the stone will be after the next 16 ms frame. A tap is sent when that
			// position falls within 1 to 2 of a cell 8 units wide, between 8 and 60. Unless
			// aimReady is set, the tap also waits until the frame after next would reach 1.9 in
			// the cell, because the tap itself spans two frames. Example: x 8.9 at velocity 40
			// gives step 0.64 and next 9.54 (9.54 % 8 = 1.54); next + step is 10.18, and 10.18 % 8
			// = 2.18, so it taps.
			float step = game.stone.velocity.x * 0.016f;
			float next = game.stone.position.x + step;
			if (next >= 8 && next < 60 && game.stone.thrown == 0 && game.tokenSpawned == 0
					&& next % 8 >= 1 && next % 8 < 2 && (game.aimReady == 1 || (next + step) % 8 >= 1.9f)) {
				tap(240, 160);
			} else {
				frame();
			}
		}
		return screen;
	}

	// Throws at once past the first window, a short throw that scores nothing; runs to the results.
	public GameScreen throwShort() {
		GameScreen screen = (GameScreen) screen();
		ThrowGame game = screen.game;
		tap(240, 160);
		for (int i = 0; i < 3000 && screen.state != 4; i++) {
			float x = game.stone.position.x;
			// Taps as soon as aim is ready, or while x lies between 10.2 and 15, which is past the
			// first window.
			if (game.stone.thrown == 0 && (game.aimReady == 1 || x > 10.2f && x < 15)) {
				tap(240, 160);
			} else {
				frame();
			}
		}
		return screen;
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The first child of the content view receives the touches; this is the view the game's
		// touch handling reads.
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Down time and event time are both the current uptime, and the meta state is 0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	// A tap at surface pixels: the finger goes down for a frame, then lifts for the next.
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	public void back() {
		activity.onBackPressed();
		frame();
	}

	public void pause() {
		controller.pause();
	}

	public void resume() {
		controller.resume();
	}

	// Answers the sign-in screen that the game started, with the given account.
	public boolean signIn(String account) {
		// Drains the intents that were started for a result and drops every one until it finds
		// request code 9001. It answers that one with RESULT_OK and an authAccount extra, and
		// returns false if no such intent is queued.
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult started;
		while ((started = shadow.getNextStartedActivityForResult()) != null) {
			if (started.requestCode == 9001) {
				shadow.receiveResult(started.intent, Activity.RESULT_OK,
						new Intent().putExtra("authAccount", account));
				frame();
				return true;
			}
		}
		return false;
	}
}
