/*
 * Checks sign-in, the leaderboard shown on the results and the achievement tiers. The tests tap
 * menu buttons, answer the sign-in screen through Host.signIn, and read back the activity's fields
 * and the statics in GameData. player and submitted go through the Games calls for one account and
 * the leaderboard_score string. The tests use them to arrange other players' scores before the
 * game reads them, and to read back what the game submitted.
 */
package com.bravevan.stonethrowblack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import app.progress.GameData;
import app.progress.ScreenDefaults;
import v1.Games;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesTest {

	// Another player's score, or (score -1) the account the device signs in with.
	static GoogleSignInAccount player(Host host, String name, long score) {
		GoogleSignInAccount account = GoogleSignIn.d(new Intent().putExtra("authAccount", name)).m();
		// A negative score only builds the account, with no score added for it.
		if (score >= 0) {
			Games.b(host.activity, account).a(host.activity.getString(R.string.leaderboard_score), score);
		}
		return account;
	}

	static long submitted(Host host, GoogleSignInAccount account) {
		return Games.b(host.activity, account).b(host.activity.getString(R.string.leaderboard_score), 2, 0)
				.m().a().s0();
	}

	@Test
	public void theLeaderboardSignsInFromTheSignInScreenSubmitsTheBestAndOpens() {
		Host host = new Host();
		MenuScreenTest.open(host);
		GameData.bestScore = 420;
		host.tap(80, 68);
		// The tap alone signs no one in; only the answer to the sign-in screen does.
		assertFalse(host.activity.isSignedIn());
		assertTrue(host.signIn("ann"));

		assertTrue(host.activity.isSignedIn());
		assertEquals(0, ScreenDefaults.signedOutFlag);
		assertEquals(0, ScreenDefaults.connectingFlag);
		// After sign-in the best score is submitted, the leaderboard is started with request code
		// 10004, and signInAction returns to -1.
		assertEquals(420, submitted(host, host.activity.signedInAccount));
		ShadowActivity.IntentForResult leaderboard = shadowOf(host.activity).getNextStartedActivityForResult();
		assertEquals(10004, leaderboard.requestCode);
		assertEquals(-1, GameData.signInAction);
	}

	@Test
	public void aCancelledSignInLeavesThePlayerSignedOut() {
		Host host = new Host();
		MenuScreenTest.open(host);
		host.tap(80, 68);
		ShadowActivity.IntentForResult signIn = shadowOf(host.activity).getNextStartedActivityForResult();
		// connectingFlag is 1 while the sign-in screen is open and drops to 0 on the cancelled
		// answer, which also sets signedOutFlag.
		assertEquals(1, ScreenDefaults.connectingFlag);
		shadowOf(host.activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
		assertEquals(0, ScreenDefaults.connectingFlag);
		assertEquals(1, ScreenDefaults.signedOutFlag);
		assertFalse(host.activity.isSignedIn());
		assertNull(host.activity.signedInAccount);
		assertEquals(7, GameData.signInAction);
	}

	@Test
	public void aSignedInPlayerIsSignedInSilentlyOnTheNextStart() {
		Host host = new Host();
		MenuScreenTest.open(host);
		host.tap(80, 68);
		host.signIn("ann");
		shadowOf(host.activity).getNextStartedActivityForResult();
		// Two Backs with a frame between them finish the activity. The second Host in the same
		// test then finds the account signed in without a sign-in screen, even though freshProcess
		// resets the statics.
		host.back();
		host.frame();
		host.back();
		assertTrue(host.activity.isFinishing());

		Host next = new Host();
		next.menu();
		assertNotNull(next.activity.signedInAccount);
		assertEquals("ann", next.activity.signedInAccount.name);
		assertEquals(true, ScreenDefaults.signedInFlag);
		assertNull("no sign-in screen", shadowOf(next.activity).getNextStartedActivityForResult());
	}

	@Test
	public void theResultsShowTheTopThreeWithTheRankAndTiesMarked() {
		Host host = new Host();
		host.menu();
		host.throwWell();
		host.throwShort();
		int best = GameData.bestScore;
		player(host, "ann", best + 400);
		player(host, "bob", best);
		player(host, "cat", -1);

		host.waitSeconds(0.5f);
		// Half a second after the results show, a tap at 343 181 loads the top three and starts
		// the leaderboard.
		host.tap(343, 181);
		MainActivity activity = host.activity;
		assertEquals(1, activity.leaderboardState);
		assertEquals(activity.formatScoreLine("ann", "" + (best + 400)), activity.firstPlayerLabel);
		// The second row ties the player's best, so its label is the name padded to 15 with no
		// score, and secondScore is -1.
		assertEquals("a tie drops the row's score", "bob            ", activity.secondPlayerLabel);
		assertEquals(-1, activity.secondScore);
		// The device's own account, created with no score, appears third with the best score the
		// game submitted.
		assertEquals(activity.formatScoreLine("cat", "" + best), activity.thirdPlayerLabel);
		assertEquals(-1, activity.playerRank);
		assertEquals("2", activity.topPlayerName);
		assertEquals(0, GameData.scoreSpan);
		assertEquals(10004, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void aPlayerInFirstPlaceIsShownFromTheOtherList() {
		Host host = new Host();
		host.menu();
		player(host, "bob", 300);
		player(host, "cat", 300);
		GoogleSignInAccount ann = player(host, "ann", -1);
		GameData.bestScore = 900;
		// The signed-in account's best of 900 beats both rows at 300. That gives playerRank 1 and
		// scoreSpan 1, with 900 kept as weeklyScore.
		host.activity.postSignInSilently();

		MainActivity activity = host.activity;
		assertEquals(900, submitted(host, ann));
		assertEquals(1, activity.leaderboardState);
		assertEquals(1, activity.playerRank);
		assertEquals(1, GameData.scoreSpan);
		assertEquals(900, GameData.weeklyScore);
		assertEquals(300, activity.thirdScore);
		assertEquals("1", activity.topPlayerName);
	}

	@Test
	public void scoreLinesKeepTheFirstWordAndCutLongNamesAndScores() {
		MainActivity activity = new Host().activity;
		// Names are trimmed and cut to their first word, then padded to 15, followed by two spaces
		// and a score of up to 5, for 22 characters in all. A name longer than 15 keeps 12 letters
		// plus "...": 16 letters give "Maximilianus...". A score longer than 5 keeps 3 digits plus
		// "..": 123456 becomes "123..".
		assertEquals("Ann" + " ".repeat(16) + "420", activity.formatScoreLine(" Ann Lee ", "420"));
		assertEquals("Fifteen_letters  99999", activity.formatScoreLine("Fifteen_letters", "99999"));
		assertEquals("Maximilianus...  123..", activity.formatScoreLine("Maximilianusmaxi", "123456"));
		assertEquals(22, activity.formatScoreLine("Jo", "7").length());
	}

	@Test
	public void achievementsUnlockByTierAndTheTierIsKept() throws Exception {
		Host host = new Host();
		MenuScreenTest.open(host);
		host.tap(80, 68);
		host.signIn("ann");
		shadowOf(host.activity).getNextStartedActivityForResult();
		GameData.bestScore = 1600;

		host.tap(400, 68);
		// A best of 1600 unlocks three tiers. The tier is written as the first line of the
		// achievements file, and achievements open with request code 10003.
		assertEquals(3, GameData.achievementTier);
		assertEquals(Arrays.asList("achievement_newbie", "achievement_newbie_plus", "achievement_expert"),
				GameData.achievementMessages);
		assertEquals("3", GameFlowTest.read(host, "achievements")[0]);
		assertEquals(10003, shadowOf(host.activity).getNextStartedActivityForResult().requestCode);

		GameData.bestScore = 3500;
		host.tap(400, 68);
		// 3500 reaches tier 7, with one more message added to the three before, and reloading the
		// progress keeps the tier at 7.
		assertEquals(7, GameData.achievementTier);
		assertEquals(4, GameData.achievementMessages.size());
		GameData.loadProgress(host.activity.getFileIO());
		assertEquals(7, GameData.achievementTier);
		GameData.achievementMessages.add("none");
		GameData.unlockAchievements(host.activity.getFileIO());
		assertEquals("the ultimate tier checks nothing more", 1, GameData.achievementMessages.size());
	}
}
