/*
 * Robolectric tests of GameData's saved files and static state. They cover the settings and saved
 * game written and read back, the best score guarded by a checksum and a 10000 cap, launch
 * counting, the music volume ramps and the hidden-name check. Several tests edit the settings file
 * by hand through GameFlowTest helpers to see how loading reacts.
 */
package com.bravevan.stonethrowblack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.progress.GameData;
import framework.FileStore;

@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

	@Test
	public void theSettingsAndSavedGameRoundTripAndATamperedBestIsDropped() throws Exception {
		Host host = new Host();
		FileStore store = host.activity.getFileIO();
		GameData.soundOn = false;
		GameData.capsWon = 2;
		GameData.saveSettings(store, 700);
		GameData.savedProgress = 1;
		GameData.saveGame(store, 120, 2, 4, 1);

		// This is flipped before loading so the assertion proves the value came from the file.
		GameData.soundOn = true;
		GameData.loadProgress(store);
		assertFalse(GameData.soundOn);
		assertEquals(700, GameData.bestScore);
		assertEquals(GameData.checksum(700), GameData.bestScoreCheck);
		assertEquals(2, GameData.capsWon);
		assertEquals(120, GameData.savedCoins);
		assertEquals(2, GameData.savedLives);
		assertEquals(4, GameData.savedLevel);
		assertEquals(1, GameData.savedProgress);
		assertEquals(1, GameData.savedBonus);

		String[] settings = GameFlowTest.read(host, "settings");
		// Entry 5 holds the best score. Changing it without its checksum makes loading reset the
		// best and its check to 0.
		settings[5] = "900";
		GameFlowTest.write(host, "settings", String.join("\n", settings));
		GameData.loadProgress(store);
		assertEquals(0, GameData.bestScore);
		assertEquals(0, GameData.bestScoreCheck);
	}

	@Test
	public void theChecksumFollowsItsWorkedExampleAndTellsScoresApart() {
		// 402660 is the checksum expected for 100. The other two checks show that a one-point
		// change and a sign change both alter the checksum.
		assertEquals(402660, GameData.checksum(100));
		assertNotEquals(GameData.checksum(100), GameData.checksum(101));
		assertNotEquals(GameData.checksum(-100), GameData.checksum(100));
	}

	@Test
	public void aBestAboveTenThousandIsDroppedEvenWithItsChecksum() throws Exception {
		Host host = new Host();
		// 10001 is saved with a valid checksum yet still rejected on load, while 10000 is
		// accepted.
		GameData.saveSettings(host.activity.getFileIO(), 10001);
		GameData.loadProgress(host.activity.getFileIO());
		assertEquals(0, GameData.bestScore);

		GameData.saveSettings(host.activity.getFileIO(), 10000);
		GameData.loadProgress(host.activity.getFileIO());
		assertEquals(10000, GameData.bestScore);
	}

	@Test
	public void onlyAHigherScoreReplacesTheBest() {
		Host host = new Host();
		GameData.saveSettings(host.activity.getFileIO(), 500);
		GameData.saveSettings(host.activity.getFileIO(), 400);
		assertEquals(500, GameData.bestScore);
		assertEquals(GameData.checksum(500), GameData.bestScoreCheck);
	}

	@Test
	public void aMalformedSettingsLineKeepsTheDefaultsAfterItAndSkipsTheSavedGame() throws Exception {
		Host host = new Host();
		// The seventh entry, lots, is not a number, so loading stops there. Entries before it
		// apply, such as sound off and a launch count of 5 (read back as 6). The time limit and
		// chase level after it keep their defaults, and the saved game is skipped.
		GameFlowTest.write(host, "settings", "false\ntrue\ntrue\n5\n0\n0\nlots\ntrue\n7\n0\n0\n0\n0\n0\n3");
		GameFlowTest.write(host, "savegame", "120\n2\n4\n0\n1");
		GameData.loadProgress(host.activity.getFileIO());
		assertFalse(GameData.soundOn);
		assertEquals(6, GameData.launchCount);
		assertEquals(1000, GameData.timeLimit);
		assertEquals(0, GameData.chaseLevel);
		assertEquals(0, GameData.savedCoins);
	}

	@Test
	public void launchesAreCountedUpToTheCapAndLaterLaunchesSkipTheFirstStages() throws Exception {
		Host host = new Host();
		assertEquals("the first launch", 1, GameData.launchCount);
		assertEquals(2, GameData.startupStage);
		assertEquals(3, GameData.difficulty);
		// Each save and load pair counts one more launch, so the first launch plus three gives 4.
		for (int i = 0; i < 3; i++) {
			GameData.saveSettings(host.activity.getFileIO(), 0);
			GameData.loadProgress(host.activity.getFileIO());
		}
		assertEquals(4, GameData.launchCount);
		assertEquals(0, GameData.startupStage);
		assertEquals("difficulty 3 turns to 0 from the fourth launch", 0, GameData.difficulty);

		// At 22 the count stops rising.
		GameData.launchCount = 22;
		GameData.saveSettings(host.activity.getFileIO(), 0);
		GameData.loadProgress(host.activity.getFileIO());
		assertEquals(22, GameData.launchCount);
	}

	@Test
	public void theMenuMusicRisesFasterThanTheIntroLowersAndResultsSettleAtSixTenths() {
		new Host();
		GameData.volumeLevel = 0.5f;
		// One lower and one fast raise from 0.5 give a net rise of 0.2, and ten more fast raises
		// stop at 1.
		GameData.lowerVolume(1);
		GameData.raiseVolumeFast(1);
		assertEquals(0.7f, GameData.volumeLevel, 0.0001f);
		for (int i = 0; i < 10; i++) {
			GameData.raiseVolumeFast(1);
		}
		assertEquals(1f, GameData.volumeLevel, 0);

		// restoreVolume drops from 1 straight to 0.6, but from 0.5 it climbs by only 0.02.
		GameData.restoreVolume(1);
		assertEquals(0.6f, GameData.volumeLevel, 0);
		GameData.volumeLevel = 0.5f;
		GameData.restoreVolume(1);
		assertEquals(0.52f, GameData.volumeLevel, 0.0001f);

		// Two lowers from 0.1 reach -0.2, and the test expects a third to land on -0.2 again.
		GameData.volumeLevel = 0.1f;
		GameData.lowerVolume(1);
		GameData.lowerVolume(1);
		assertEquals("the next call clamps it to 0 first", -0.2f, GameData.volumeLevel, 0.0001f);
		GameData.lowerVolume(1);
		assertEquals(-0.2f, GameData.volumeLevel, 0.0001f);
	}

	@Test
	public void namesWithCharactersOutsidePrintableAsciiAreHidden() {
		// Printable ASCII names and the empty name stay shown, while an accented letter or a tab
		// hides the name.
		assertFalse(GameData.isHiddenName("Ann Lee"));
		assertFalse(GameData.isHiddenName(""));
		assertTrue(GameData.isHiddenName("Zoë"));
		assertTrue(GameData.isHiddenName("tab\there"));
	}
}
