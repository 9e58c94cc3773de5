/*
 * Runs as a JUnit test so the game can be driven by a script in the "play" system property, with
 * its progress read from standard output. Each step is split at ";" and then at whitespace and
 * mapped to one Host call. An unknown word throws, and a step missing its numbers fails when
 * indexing the words array. show prints the screen after each step and reports only the toasts and
 * dialogs that changed since the last step, and it drains every started activity.
 */
package com.bravevan.stonethrowblack;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.progress.GameData;
import framework.Screen;

/**
 * The start: runs the game with Robolectric as its host and performs the script given as
 * -Dplay="wait 4; tap 240 200; wait 20". Steps: wait SECONDS, tap X Y (surface pixels of the
 * 480 x 320 surface), back, pause, resume, signin ACCOUNT. With no script it waits until the
 * game's menu shows. After each step it prints the screen and what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	/**
	 * Indexed by GameScreen.state; index 6 also reads "results".
	 */
	static final String[] STATES = { "intro", "play", "paused", "resuming", "results", "leaving", "results" };
	Host host;
	String lastToast;
	AlertDialog lastDialog;

	@Test
	public void play() {
		host = new Host();
		show("start");
		String script = System.getProperty("play", "");
		if (script.isBlank()) {
			host.until(GameScreen.class);
			host.frame();
			show("until the menu");
			return;
		}
		for (String step : script.split(";")) {
			// An empty step between two semicolons leaves words[0] empty, which reaches the
			// default case and throws.
			String[] words = step.trim().split("\\s+");
			switch (words[0]) {
				case "wait":
					host.waitSeconds(Float.parseFloat(words[1]));
					break;
				case "tap":
					host.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
					break;
				case "back":
					host.back();
					break;
				case "pause":
					host.pause();
					break;
				case "resume":
					host.resume();
					break;
				case "signin":
					if (!host.signIn(words[1])) {
						System.out.println("  no sign-in screen is open");
					}
					break;
				default:
					throw new IllegalArgumentException("unknown step: " + step);
			}
			show(step.trim());
		}
	}

	void show(String step) {
		Screen screen = host.screen();
		String text = step + ": " + (screen == null ? "no screen" : screen.getClass().getSimpleName());
		if (screen instanceof GameScreen) {
			GameScreen game = (GameScreen) screen;
			// Game screens add their state name and waiting flags to the line, along with the
			// score, the throws left and the best score.
			text += " " + STATES[game.state] + (game.game.gameStart == -1 ? " (waiting for the first tap)" : "")
					+ (game.game.aimReady == 1 ? " (waiting for a tap for energy)" : "")
					+ ", score " + game.game.score + ", throws left " + game.game.throwsLeft
					+ ", best " + GameData.bestScore;
		}
		if (host.activity.isFinishing()) {
			text += ", the activity is finishing";
		}
		System.out.println(text);
		String toast = ShadowToast.getTextOfLatestToast();
		// Remembers the last toast text, so the same toast is printed only once and not after
		// every step.
		if (toast != null && !toast.equals(lastToast)) {
			System.out.println("  toast: " + toast);
		}
		lastToast = toast;
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Dialogs are compared by identity and printed only while showing, so a dismissed or
		// repeated dialog is skipped.
		if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
			System.out.println("  dialog: " + shadowOf(dialog).getTitle());
		}
		lastDialog = dialog;
		Intent started;
		// Drains the queue of started activities, so each started intent is printed once.
		while ((started = shadowOf(host.activity).getNextStartedActivity()) != null) {
			System.out.println("  started: " + started);
		}
	}
}
