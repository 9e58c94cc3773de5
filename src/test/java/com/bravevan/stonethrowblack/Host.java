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
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		activity.onSurfaceCreated(null, null);
		activity.onSurfaceChanged(null, 480, 320);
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
		ShadowSystemClock.advanceBy(Duration.ofMillis(16));
		activity.onDrawFrame(null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			frame();
		}
	}

	public void waitSeconds(float seconds) {
		frames(Math.round(seconds * 1000 / 16));
	}

	// Runs frames until the screen is of the given kind, for at most 30 s of host time.
	public <T extends Screen> T until(Class<T> kind) {
		for (int i = 0; i < 1875 && !kind.isInstance(screen()); i++) {
			frame();
		}
		return kind.cast(screen());
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	// A tap at surface pixels, handled by the next frame.
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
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
