/*
 * Exercises the menu screen's buttons, and the corner buttons of the game's menu, by tapping at
 * surface pixels. Each tap is checked against the statics in GameData and the intents that the
 * shadow activity recorded. getNextStartedActivity removes the intent it returns, so each
 * assertion reads the intent started by the tap just before it. Every test starts from a fresh
 * Host, and open reaches the menu screen from the game's menu.
 */
package com.bravevan.stonethrowblack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.progress.GameData;

/**
 * The menu screen, opened from the stone at the bottom of the game's menu. Its buttons in surface
 * pixels: share 144 220, music 234 220, sound 324 220, consent or other games 240 144,
 * leaderboard 80 68, achievements 400 68, credits 460 300, dark mode 40 300.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {

	static MenuScreen open(Host host) {
		host.menu();
		host.tap(238, 300);
		return (MenuScreen) host.screen();
	}

	@Test
	public void theButtonsShareToggleAndOpenAndBackReturnsToTheGame() {
		Host host = new Host();
		open(host);
		// Set after opening and before the share tap, so the share text quotes 31.
		GameData.bestScore = 31;

		host.tap(144, 220);
		Intent chooser = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Try to beat my score of 31 in"));

		// Each toggle is tapped twice, so the later steps run with sound and music on again.
		host.tap(324, 220);
		assertFalse(GameData.soundOn);
		host.tap(324, 220);
		assertTrue(GameData.soundOn);

		host.tap(234, 220);
		assertFalse(GameData.musicOn);
		assertFalse(GameAssets.music.isPlaying());
		host.tap(234, 220);
		assertTrue(GameAssets.music.isPlaying());

		host.tap(40, 300);
		assertEquals(0.5f, GameData.darkModeAlpha, 0);
		host.tap(40, 300);
		assertEquals(0f, GameData.darkModeAlpha, 0);

		// Both buttons record a signInAction, 7 for the leaderboard and 6 for achievements, and
		// start the intent with request code 9001, which Host.signIn answers.
		host.tap(80, 68);
		assertEquals(7, GameData.signInAction);
		assertEquals(9001, shadowOf(host.activity).getNextStartedActivityForResult().requestCode);
		host.tap(400, 68);
		assertEquals(6, GameData.signInAction);
		assertEquals(9001, shadowOf(host.activity).getNextStartedActivityForResult().requestCode);

		// With resetFlag false, the button at 240 144 opens the developer page instead of asking
		// for consent.
		GameData.resetFlag = false;
		host.tap(240, 144);
		assertEquals("market://developer?id=Example+Studio",
				shadowOf(host.activity).getNextStartedActivity().getDataString());

		host.back();
		GameScreen game = (GameScreen) host.screen();
		assertEquals(-1, game.game.gameStart);
	}

	@Test
	public void creditsOpenFromTheCornerAndBackReturnsToTheMenuScreen() {
		Host host = new Host();
		MenuScreen menu = open(host);
		host.tap(460, 300);
		assertTrue(host.screen() instanceof CreditsScreen);
		host.frames(30);
		host.back();
		assertTrue(host.screen() instanceof MenuScreen);
		assertNotSame(menu, host.screen());
	}

	@Test
	public void consentIsAskedAgainFromTheMenuScreen() {
		Host host = new Host();
		open(host);
		assertTrue("the start obtained consent", GameData.resetFlag);
		InterstitialAdManager before = MainActivity.adManager;

		host.tap(240, 144);
		assertTrue(MainActivity.consentResetRequested);
		// 19 frames, about 0.3 s, are enough for the request to be handled and cleared and for a
		// new, initialized ad manager to replace the old one.
		host.waitSeconds(0.3f);
		assertFalse(MainActivity.consentResetRequested);
		assertTrue(GameData.resetFlag);
		assertNotSame(before, MainActivity.adManager);
		assertTrue(MainActivity.adManager.initialized);
		assertTrue(MainActivity.consentPending);
	}

	@Test
	public void theGamesMenuOpensTheDeveloperPageAndPromptsForARatingOnce() {
		Host host = new Host();
		host.menu();
		host.tap(400, 300);
		assertEquals("market://developer?id=Example+Studio",
				shadowOf(host.activity).getNextStartedActivity().getDataString());

		// With launchCount 3, the tap at 420 90 opens the store page and sets the count to 77. One
		// resume then raises it to 78, and a later tap starts nothing.
		GameData.launchCount = 3;
		host.tap(420, 90);
		assertEquals("market://details?id=com.bravevan.stonethrowblack",
				shadowOf(host.activity).getNextStartedActivity().getDataString());
		assertEquals(77, GameData.launchCount);
		host.pause();
		host.resume();
		assertEquals("the prompt is not shown again", 78, GameData.launchCount);
		host.tap(420, 90);
		assertEquals(null, shadowOf(host.activity).getNextStartedActivity());
	}
}
