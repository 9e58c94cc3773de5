/*
 * Drives whole runs of the game through Host and checks screen states, saved files and the statics
 * in GameData. The runs cover the title, the game's menu, a solo round, a continued save, pause,
 * Back and a new GL surface. Each test builds its own Host, which resets the shared statics first,
 * so the tests do not depend on their order. read and write go through the activity's own FileIO,
 * so a file seeded here is the one loadProgress reads, and a file the game writes can be checked
 * line by line.
 */
package com.bravevan.stonethrowblack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

import app.progress.GameData;
import app.progress.ScreenDefaults;
import app.progress.TitleScreen;

@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

	@Test
	public void startShowsTheTitleThenTheGamesMenu() {
		Host host = new Host();
		assertTrue(host.screen() instanceof TitleScreen);

		GameScreen menu = host.menu();
		// State 1 is "play" in Play.STATES, and a gameStart of -1 marks a game that is still
		// waiting for its first tap.
		assertEquals(1, menu.state);
		assertEquals(-1, menu.game.gameStart);
		assertTrue(GameAssets.music.isPlaying());
	}

	@Test
	public void soloThrowRunsToResultsSavesTheBestWithItsChecksumAndRetries() throws Exception {
		Host host = new Host();
		GameScreen screen = host.menu();
		host.throwWell();
		int score = screen.game.score;
		assertTrue("a good throw scores", score > 350);
		assertEquals("and earns a bonus throw", 1, screen.game.throwsLeft);

		host.throwShort();
		// State 4 is "results" in Play.STATES, and gameState 2 is the round's end, as
		// ThrowGameTest also shows.
		assertEquals(4, screen.state);
		assertEquals(2, screen.game.gameState);
		assertEquals(score, GameData.bestScore);
		assertEquals(1, screen.newBestFlag);
		// The fifth line of settings (index 4) must hold GameData.checksum of the best score, and
		// the sixth line must hold the score itself.
		String[] settings = read(host, "settings");
		assertEquals(Integer.toString(GameData.checksum(score)), settings[4]);
		assertEquals(Integer.toString(score), settings[5]);

		host.tap(240, 160);
		assertSame("taps in the first half second are ignored", screen, host.screen());
		// This is round(500 / 16) = 31 frames, or 496 ms, and the tap adds two frames more, which
		// carries it past the half second.
		host.waitSeconds(0.5f);
		host.tap(240, 160);
		GameScreen retry = (GameScreen) host.screen();
		assertNotSame(screen, retry);
		// A retry starts at once, with gameStart 0, instead of waiting on the menu for a first tap
		// as a new game does.
		assertEquals(0, retry.game.gameStart);
	}

	@Test
	public void aSavedGameIsContinuedOnceFromChaseTarget() throws Exception {
		Host host = new Host();
		write(host, "settings", "true\ntrue\ntrue\n1\n0\n0\n1000\ntrue\n0\n0\n0\n0\n0\n0\n3");
		write(host, "savegame", "150\n2\n360\n0\n1");
		// This must run after both files are written and before the menu shows, so that the seeded
		// save is in GameData when the tap continues it.
		GameData.loadProgress(host.activity.getFileIO());
		GameScreen screen = host.menu();

		host.tap(100, 300);
		assertEquals(3, GameData.gameMode);
		assertEquals("the saved level is the score to beat", 360, screen.game.targetScore);
		assertEquals(2, screen.game.throwsLeft);
		assertEquals(150, screen.game.score);
		assertEquals(1, screen.game.bonusCount);
		// The continue consumes the save: savedLevel and savedCoins drop to 0, so the same save
		// cannot be continued a second time.
		assertEquals(0, GameData.savedLevel);
		assertEquals(0, GameData.savedCoins);
		assertEquals("Game Continued...", ShadowToast.getTextOfLatestToast());
		host.frames(5);
		assertNotEquals("the round runs until its throws are used", 2, screen.game.gameState);
	}

	@Test
	public void pauseParksPlayAndBackLeavesPlayThenTheGame() throws Exception {
		Host host = new Host();
		GameScreen screen = host.menu();
		host.tap(240, 160);
		// A hand-made swipe: down at x 240 and, one frame later, up at x 320, which the screen
		// records as touchAction 6.
		host.touch(MotionEvent.ACTION_DOWN, 240, 160);
		host.frame();
		host.touch(MotionEvent.ACTION_UP, 320, 160);
		host.frame();
		assertEquals("a swipe to the right reaches the game", 6, screen.touchAction);
		host.pause();
		assertEquals(2, screen.state);
		assertFalse(GameAssets.music.isPlaying());
		host.resume();
		assertEquals(1, screen.state);

		// The first Back from a running game returns to a fresh menu screen instead of finishing
		// the activity.
		host.back();
		GameScreen menu = (GameScreen) host.screen();
		assertNotSame(screen, menu);
		assertEquals(-1, menu.game.gameStart);
		assertFalse(host.activity.isFinishing());

		host.frame();
		// This second Back is taken from the menu, and it finishes the activity and writes
		// settings again on the way out.
		host.back();
		assertTrue(host.activity.isFinishing());
		assertEquals(1, ScreenDefaults.signedOutFlag);
		assertEquals("true", read(host, "settings")[0]);
	}

	@Test
	public void aNewSurfaceReloadsTheTexturesAndKeepsTheScreen() {
		Host host = new Host();
		GameScreen screen = host.menu();
		// Zeroing the widths shows whether a reload happened: only the new surface followed by one
		// drawn frame brings them back to 2048 and 512.
		GameAssets.sheet.width = 0;
		GameAssets.levelSheet.width = 0;
		host.pause();
		host.resume();
		host.activity.onSurfaceCreated(null, null);
		host.frame();
		assertEquals(2048, GameAssets.sheet.width);
		assertEquals(512, GameAssets.levelSheet.width);
		assertSame(screen, host.screen());
		assertTrue(GameAssets.music.isPlaying());
	}

	/**
	 * Returns every line of the file. The file must already exist, and any failure to open it
	 * fails the test through the thrown exception.
	 */
	static String[] read(Host host, String name) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(host.activity.getFileIO().openInput(name)));
		String[] lines = reader.lines().toArray(String[]::new);
		reader.close();
		return lines;
	}

	/**
	 * Writes the text exactly as given, without a trailing newline, so the last value of each
	 * seeded file ends at the end of the file.
	 */
	static void write(Host host, String name, String text) throws Exception {
		Writer writer = new OutputStreamWriter(host.activity.getFileIO().openOutput(name));
		writer.write(text);
		writer.close();
	}
}
