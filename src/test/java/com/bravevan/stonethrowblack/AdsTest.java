/*
 * Robolectric tests that drive the app through a Host helper and check the interstitial ad manager
 * and the exit dialog. They expect ads to wait for the startup step, load at most one at a time,
 * stop after twenty shows and need consent. Exit code 1 shows only once, and exit code 7 finishes
 * the activity. In the exit dialog, No keeps the game running, while Yes saves the settings, stops
 * the music, shows a loaded ad and finishes.
 */
package com.bravevan.stonethrowblack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.progress.GameData;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Test
	public void theStartAsksForConsentAndThenBuildsAnAdManagerThatLoads() {
		Host host = new Host();
		assertFalse("ads wait for consent", MainActivity.adManager.initialized);
		// About three tenths of a second of frames lets the consent step run and the manager
		// initialise.
		host.waitSeconds(0.3f);
		assertTrue(GameData.resetFlag);
		assertTrue(MainActivity.consentPending);
		assertFalse(InterstitialAdManager.nonPersonalized);
		assertTrue(MainActivity.adManager.initialized);
		MainActivity.adManager.requestLoad();
		// adState 1 marks a loaded ad waiting to be shown. After a show it goes back to 0.
		assertEquals(1, MainActivity.adManager.adState);
		assertTrue(MainActivity.adManager.adLoaded);
	}

	@Test
	public void aThrowLoadsAnInterstitialThatTheResultsShow() {
		Host host = new Host();
		host.menu();
		InterstitialAdManager ads = MainActivity.adManager;
		host.throwWell();
		assertEquals("loaded while the score climbs", 1, ads.adState);
		host.throwShort();
		host.frame();
		assertEquals(1, ads.showCount);
		assertEquals(0, ads.adState);
		assertFalse(host.activity.isFinishing());
	}

	@Test
	public void adsLoadOneAtATimeAndStopAfterTwentyShows() {
		Host host = new Host();
		host.waitSeconds(0.3f);
		InterstitialAdManager ads = MainActivity.adManager;
		ads.requestShow(0);
		assertEquals("nothing loaded, nothing shown", 0, ads.showCount);
		for (int i = 0; i < 20; i++) {
			// The second load in each pass must not add another ad, so each show uses exactly one
			// loaded ad and the count ends at 20.
			ads.requestLoad();
			ads.requestLoad();
			ads.requestShow(0);
		}
		assertEquals(20, ads.showCount);
		// After twenty shows, a load request leaves nothing loaded.
		ads.requestLoad();
		assertEquals(0, ads.adState);
		assertFalse(ads.adLoaded);

		// A manager built with false never loads.
		InterstitialAdManager unconsented = new InterstitialAdManager(host.activity, false);
		unconsented.requestLoad();
		assertEquals(0, unconsented.adState);
	}

	@Test
	public void exitCodeOneShowsOnceAndExitCodeSevenFinishesOnDismiss() {
		Host host = new Host();
		host.waitSeconds(0.3f);
		InterstitialAdManager ads = MainActivity.adManager;
		ads.requestLoad();
		ads.requestShow(1);
		ads.requestLoad();
		ads.requestShow(1);
		// The second show with exit code 1 is refused even with an ad loaded, so code 1 shows only
		// once.
		assertEquals(1, ads.showCount);
		assertFalse(host.activity.isFinishing());
		ads.requestShow(7);
		assertEquals(2, ads.showCount);
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void theExitDialogStaysOnNoAndOnYesSavesStopsTheMusicAndShowsTheExitAd() throws Exception {
		Host host = new Host();
		host.menu();
		host.activity.runOnUiThread(StoreLinks.exitDialogTask);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.frame();
		assertFalse(host.activity.isFinishing());

		MainActivity.adManager.requestLoad();
		host.activity.runOnUiThread(StoreLinks.exitDialogTask);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.frame();
		assertFalse(GameAssets.music.isPlaying());
		assertEquals(1, MainActivity.adManager.showCount);
		assertTrue(host.activity.isFinishing());
		// Entry 3 of the saved settings holds the launch count.
		assertEquals(String.valueOf(GameData.launchCount), GameFlowTest.read(host, "settings")[3]);
	}

	@Test
	public void withNoAdLoadedYesFinishesAtOnce() {
		Host host = new Host();
		host.menu();
		host.activity.runOnUiThread(StoreLinks.exitDialogTask);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.frame();
		assertEquals(0, MainActivity.adManager.showCount);
		assertTrue(host.activity.isFinishing());
	}
}
