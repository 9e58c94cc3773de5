/*
 * Tests ThrowGame.update and finishRound on a game started from a real menu. The tests place the
 * stone directly and run one 16 ms update with no touch. thrownAt marks the stone thrown and
 * inactive and clears landedFlag before each update, so every landing or fall is handled afresh.
 * The assertions follow bonusDistance between 350 and 400, thresholdFlag, bonusCount, throwsLeft
 * and gameState across repeated throws.
 */
package com.bravevan.stonethrowblack;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.progress.GameData;
import geometry.Vector2;

/**
 * The rules of one throw, on the game that the game's menu starts: a stone that lands with
 * throws left, one that falls below the ground, bonus throws and the end of a solo round.
 */
@RunWith(RobolectricTestRunner.class)
public class ThrowGameTest {
	/**
	 * One vector, passed for both vector arguments of update.
	 */
	final Vector2 unused = new Vector2();

	// A new game's menu, started with a tap on the play area.
	static ThrowGame started(Host host) {
		host.menu();
		// A new GameScreen replaces the menu, so each call gets a game of its own even when a Host
		// is reused.
		GameScreen screen = new GameScreen(host.activity, 0, 1, true);
		host.activity.setScreen(screen);
		host.frame();
		host.tap(240, 160);
		return screen.game;
	}

	// A thrown stone at rest below the ground line at x.
	void land(ThrowGame game, float x) {
		thrownAt(game, x, 1f, 0, 0);
	}

	// A stone still moving when it drops below half the ground line at x.
	void fall(ThrowGame game, float x) {
		thrownAt(game, x, 0.5f, 1, -5);
	}

	void thrownAt(ThrowGame game, float x, float y, float velocityX, float velocityY) {
		game.stone.thrown = 1;
		game.stone.active = 0;
		game.stone.position.set(x, y);
		game.stone.velocity.set(velocityX, velocityY);
		game.landedFlag = 0;
		game.update(0.016f, 0, 0, unused, unused);
	}

	@Test
	public void aLandingWithThrowsLeftRelaxesTheBonusDistanceAndSetsTheStoneAgain() {
		ThrowGame game = started(new Host());
		game.throwsLeft = 4;
		game.bonusDistance = 400;
		// A landing uses one throw, 4 to 3, and lowers a distance of 400 to 350. It then sets the
		// stone back at x 2 with velocity 4, not thrown.
		land(game, 20);
		assertEquals(350, game.bonusDistance);
		assertEquals(3, game.throwsLeft);
		assertEquals(2f, game.stone.position.x, 0);
		assertEquals(4f, game.stone.velocity.x, 0);
		assertEquals(0, game.stone.thrown);

		land(game, 20);
		assertEquals("never below 350", 350, game.bonusDistance);

		game.bonusDistance = 400;
		// thresholdFlag 1 marks a distance that was just raised, so the landing clears the flag
		// and leaves 400 as it is.
		game.thresholdFlag = 1;
		land(game, 20);
		assertEquals("just raised to 400: only the flag clears", 400, game.bonusDistance);
		assertEquals(0, game.thresholdFlag);
	}

	@Test
	public void aFallPastTheBonusDistanceRaisesItOnARepeatUpToFourHundredAndAShortOneLowersIt() {
		ThrowGame game = started(new Host());
		game.throwsLeft = 6;
		game.bonusCount = 1;
		// With bonusCount 1, the first far fall sets the flag and 350, the second raises the
		// distance to 400, and the third keeps it at 400. The first short fall only clears the
		// flag and bonusCount, and the second lowers the distance to 350. Throws go from 6 to 1
		// over these five falls, and the sixth fall ends the round.
		fall(game, 500);
		assertEquals(350, game.bonusDistance);
		assertEquals(1, game.thresholdFlag);
		assertEquals(5, game.throwsLeft);
		fall(game, 500);
		assertEquals(400, game.bonusDistance);
		fall(game, 500);
		assertEquals(400, game.bonusDistance);

		fall(game, 100);
		assertEquals(400, game.bonusDistance);
		assertEquals(0, game.thresholdFlag);
		assertEquals(0, game.bonusCount);
		fall(game, 100);
		assertEquals(350, game.bonusDistance);
		assertEquals(1, game.throwsLeft);

		fall(game, 100);
		assertEquals("the last throw ends the round", 2, game.gameState);
	}

	@Test
	public void aThrowPastTheBonusDistanceGivesOneBonusThrowInSoloPlayOnly() {
		Host host = new Host();
		ThrowGame game = started(host);
		GameData.vibrationOn = false;
		game.stone.bounced = 1;
		game.stone.position.set(63 + 360, 10);
		game.stone.velocity.set(10, 0);
		// x 423 with the stone bounced gives a score of 360. That passes the bonus distance, so
		// one throw is added back and bonusCount becomes 1.
		game.update(0.016f, 0, 0, unused, unused);
		assertEquals(360, game.score);
		assertEquals(2, game.throwsLeft);
		assertEquals(1, game.bonusCount);
		assertEquals("BONUS THROW", game.floatingLabel.text);
		game.update(0.016f, 0, 0, unused, unused);
		assertEquals("once a throw", 2, game.throwsLeft);

		game = started(host);
		// In mode 3 with a target of 1000, the same throw only uses a throw, and bonusFired stays
		// 0.
		GameData.gameMode = 3;
		game.targetScore = 1000;
		game.stone.bounced = 1;
		game.stone.position.set(63 + 360, 10);
		game.stone.velocity.set(10, 0);
		game.update(0.016f, 0, 0, unused, unused);
		assertEquals(1, game.throwsLeft);
		assertEquals(0, game.bonusFired);
	}

	@Test
	public void aSoloRoundEndsWithTheLastThrowOrTenThousandAndANewBestFromSeventy() {
		Host host = new Host();
		ThrowGame game = started(host);
		game.score = 9999;
		// 9999 with throws left does not end the round. 12000 does end it and is clamped to 10000,
		// which counts as a new best.
		game.finishRound();
		assertEquals(0, game.gameState);
		game.score = 12000;
		game.finishRound();
		assertEquals(2, game.gameState);
		assertEquals(10000, game.score);
		assertEquals(1, GameScreen.currentScreen.newBestFlag);

		game = started(host);
		game.throwsLeft = 0;
		game.score = 69;
		// With no throws left the round ends, but 69 is below the 70 a new best needs.
		game.finishRound();
		assertEquals(2, game.gameState);
		assertEquals(0, GameScreen.currentScreen.newBestFlag);
	}
}
