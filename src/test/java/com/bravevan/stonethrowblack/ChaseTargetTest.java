/*
 * Robolectric tests for the Chase Target mode (game mode 3). They cover how a round's target score
 * is picked, how a win raises and a loss cuts the stored chase level, and how wins fill cups that
 * in turn earn caps. Most tests build rounds directly with freshRound and call finishRound after
 * setting the score or throws left, so the rules are checked without playing a round.
 */
package com.bravevan.stonethrowblack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.progress.GameData;

@RunWith(RobolectricTestRunner.class)
public class ChaseTargetTest {

	@Test
	public void chaseTargetIsWonThenLostAndCannotBeLeftBeforeTheEnd() {
		Host host = new Host();
		GameScreen screen = host.menu();
		// A tap at 100, 300 on the menu starts Chase Target.
		host.tap(100, 300);
		int target = screen.game.targetScore;
		assertEquals(3, GameData.gameMode);
		// With no caps yet, the target falls in 321 to 338, around a base of 325.
		assertTrue(target >= 321 && target <= 338);
		host.throwWell();
		// State 4 is the results shown after a round ends. Outcome 1 is a win and 0 is a loss.
		assertEquals(4, screen.state);
		assertEquals(1, screen.game.lastOutcome);
		assertEquals(1, ThrowGame.winsRight);
		assertEquals(1, GameData.cupProgress);
		assertEquals(target + 20, GameData.chaseLevel);

		host.waitSeconds(0.5f);
		host.tap(240, 160);
		screen = (GameScreen) host.screen();
		assertEquals("a retry starts the next round at once", 0, screen.game.gameStart);
		assertEquals(0, GameData.cupProgress);
		host.throwShort();
		assertEquals(0, screen.game.lastOutcome);
		assertEquals(1, ThrowGame.winsLeft);
		// A level of the target plus 20 is at most 358, and cutting that by 30% gives at most
		// about 251, which the floor raises to 320.
		assertEquals("cut by 30% to the floor of 320", 320, GameData.chaseLevel);

		host.waitSeconds(0.5f);
		host.tap(240, 160);
		screen = (GameScreen) host.screen();
		host.back();
		assertSame(screen, host.screen());
		assertEquals("Lose or Finish to quit!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void winsFillTheCupAndEveryThirdCupAfterGivesACap() {
		Host host = new Host();
		host.menu();
		// Six wins are already in the cup, so this seventh win fills it.
		GameData.cupProgress = 6;
		host.tap(100, 300);
		host.throwWell();
		assertEquals(7, GameData.cupProgress);
		assertEquals(1, GameData.cupsWon);
		assertEquals("a cup, no cap", 0, GameData.capsWon);

		ThrowGame game = freshRound(host).game;
		assertEquals("a full cup starts again", 0, GameData.cupProgress);
		// With two cups already won, the third cup earns the first cap.
		GameData.cupProgress = 6;
		GameData.savedProgress = 0;
		GameData.cupsWon = 2;
		game.score = game.targetScore;
		game.finishRound();
		assertEquals(3, GameData.cupsWon);
		assertEquals(1, GameData.capsWon);
	}

	@Test
	public void aLossCutsTheStoredLevelByThirtyPercentDownToTheCupProgressFloor() {
		Host host = new Host();
		host.menu();
		ThrowGame game = freshRound(host).game;
		// 400 less 30% is 280, which is below the floor of 320, so the floor applies. 1000 less
		// 30% is 700, which is above the floor.
		GameData.chaseLevel = 400;
		GameData.cupProgress = 0;
		game.throwsLeft = 0;
		game.finishRound();
		assertEquals(320, GameData.chaseLevel);

		game = freshRound(host).game;
		GameData.chaseLevel = 1000;
		game.throwsLeft = 0;
		game.finishRound();
		assertEquals(700, GameData.chaseLevel);
	}

	@Test
	public void aWinRaisesTheBaseFromTheBeatenTargetOrTheChaseLevelByTheCupsWonStep() {
		Host host = new Host();
		host.menu();
		// The step grows with cups won: 20, 25, then 30. The base is the beaten target when the
		// chase level is lower (330), and the chase level otherwise (500).
		int[] steps = { 20, 25, 30 };
		for (int mode = 0; mode < 3; mode++) {
			ThrowGame game = freshRound(host).game;
			GameData.cupsWon = mode;
			GameData.chaseLevel = 0;
			game.targetScore = 330;
			game.score = 330;
			game.finishRound();
			assertEquals(330 + steps[mode], GameData.chaseLevel);

			game = freshRound(host).game;
			GameData.cupsWon = mode;
			GameData.chaseLevel = 500;
			game.targetScore = 330;
			game.score = 400;
			game.finishRound();
			assertEquals(500 + steps[mode], GameData.chaseLevel);
		}
	}

	@Test
	public void aWinAfterTheCupProgressFloorRestartsItAtOne() {
		Host host = new Host();
		host.menu();
		ThrowGame game = freshRound(host).game;
		// freshRound, starting from a cup progress of 0, sets savedProgress to 1, and the win then
		// clears it back to 0.
		assertEquals("starting at 0 hits the floor", 1, GameData.savedProgress);
		game.score = game.targetScore;
		game.finishRound();
		assertEquals(1, GameData.cupProgress);
		assertEquals(0, GameData.savedProgress);

		game = freshRound(host).game;
		game.score = game.targetScore;
		game.finishRound();
		assertEquals(2, GameData.cupProgress);
	}

	@Test
	public void theTargetFollowsTheStoredLevelAboveTheBaseAndStaysNearTheBaseBelowIt() {
		Host host = new Host();
		host.menu();
		ThrowGame game = freshRound(host).game;
		// Each cap won moves the base up by 25, from 325 to 375, where it stops at three caps.
		// Targets stay between 4 below and 13 above the base.
		int[] bases = { 325, 350, 375, 375 };
		for (int level = 0; level < 4; level++) {
			GameData.capsWon = level;
			GameData.chaseLevel = 0;
			for (int i = 0; i < 200; i++) {
				game.chooseTarget();
				assertTrue(game.targetScore >= bases[level] - 4 && game.targetScore <= bases[level] + 13);
			}
		}
		GameData.capsWon = 0;
		// A chase level of 600, above the base, gives targets from 581 to 639, and a very large
		// level is capped at 10000.
		GameData.chaseLevel = 600;
		for (int i = 0; i < 200; i++) {
			game.chooseTarget();
			assertTrue(game.targetScore >= 581 && game.targetScore <= 639);
		}
		GameData.chaseLevel = 20000;
		game.chooseTarget();
		assertEquals(10000, game.targetScore);
	}

	// A Chase Target round as a retry builds it: mode 3 with no saved game, started at once.
	static GameScreen freshRound(Host host) {
		GameData.gameMode = 3;
		GameData.savedCoins = 0;
		GameScreen screen = new GameScreen(host.activity, 0, 1, false);
		host.activity.setScreen(screen);
		return screen;
	}
}
