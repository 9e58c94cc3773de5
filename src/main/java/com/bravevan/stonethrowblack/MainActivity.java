/*
 * Runs the game as an Android activity and connects it to Google Play sign-in, achievements and a
 * leaderboard, and to a user-consent flow that chooses how the interstitial ad manager is built.
 * Most work is queued as Runnable fields through GameAssets.game.runOnUiThread, and the Play
 * callbacks chain into one another: sign-in reaches onConnected, which loads the player's score,
 * which submits a score or refreshes the top-three lists. Results reach the screens through shared
 * static fields in GameData and ScreenDefaults and through the label and rank fields here.
 * onCreate must set instance before initConsent runs, and onConnected must build the Play clients
 * before any score or achievement call uses them. Lifecycle methods pause music, finish an active
 * game on stop and release graphics on destroy, and onSurfaceCreated loads assets once and only
 * reinitialises GL on later calls.
 */
package com.bravevan.stonethrowblack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import a2.LeaderboardScore;
import a2.LeaderboardScoreBuffer;
import a2.ScoreSubmissionData;
import framework.Game;
import framework.Screen;
import i1.ApiException;
import app.progress.GameData;
import app.progress.ScreenDefaults;
import app.progress.TitleScreen;
import t2.OnCompleteListener;
import t2.OnFailureListener;
import t2.OnSuccessListener;
import t2.Task;
import u2.ConsentForm;
import u2.ConsentInformation;
import u2.ConsentRequestParameters;
import u2.FormError;
import u2.UserMessagingPlatform;
import v1.AchievementsClient;
import v1.AnnotatedData;
import v1.Games;
import v1.LeaderboardsClient;
import v1.Player;

public class MainActivity extends Game {

	/**
	 * Built with false in onCreate, then replaced with one built with true when a consent callback
	 * sees status 1, or status 3 in loadConsentForm.
	 */
	public static InterstitialAdManager adManager;

	// Global access to the Activity for singletons and non-Activity classes
	public static Activity currentActivity;

	// Classes for interfacing with Google Play
	private AchievementsClient achievementsClient;
	private LeaderboardsClient leaderboardsClient;

	// ID of the current Google Play player
	private String playerId;

	private ConsentInformation consentInformation;
	private ConsentForm consentForm;

	public static int unlockCount;
	public static int pendingCount;
	public static int launchMode;
	public static int initStage;

	/**
	 * When true, loadConsentForm shows the form whatever the consent status is, then sets this
	 * back to false.
	 */
	public static Boolean consentResetRequested = Boolean.FALSE;
	public static boolean consentPending = false;

	private static final List<String> requestedScopes =
			Arrays.asList("publish_actions");

	/**
	 * Volatile because the sound-loading thread started in onSurfaceCreated clears it while the GL
	 * thread reads it.
	 */
	volatile boolean firstLaunch = true;

	/**
	 * Set in onCreate before anything else runs; the runnables and callbacks reach the activity
	 * through this field.
	 */
	public static MainActivity instance = null;

	public void postHandleSignInClick() {
		GameAssets.game.runOnUiThread(handleSignInRunnable);
	}

	public void postNoOpRunnable() {
		GameAssets.game.runOnUiThread(noOpRunnable);
	}

	public void postSignInSilently() {
		GameAssets.game.runOnUiThread(signInSilentlyRunnable);
	}

	public void postSignOut() {
		GameAssets.game.runOnUiThread(signOutRunnable);
	}

	/**
	 * A null value makes onSignInClicked go through signInSilentlyRunnable, which creates the
	 * client, before any action is taken.
	 */
	public GoogleSignInClient signInClient = null;
	String accountName = null;;
	boolean signInInProgress = false;
	String firstPlayerLabel;
	String secondPlayerLabel;
	String thirdPlayerLabel;
	String lastMessage = null;
	/**
	 * 0 means no three-entry list is held, or a reload is needed; 1 means the last top-score load
	 * filled the labels. The refresh runnables skip their reload only while this is 1.
	 */
	int leaderboardState;
	String pendingText = null;
	GoogleSignInAccount currentAccount = null;
	byte[] buffer = new byte[2];
	/**
	 * Scratch counters for the padding loops in formatScoreLine, shared by every call.
	 */
	int padLength;
	int padIndex;
	/**
	 * 1 when the player is first, 0 second, -1 third, -2 when the player is not among the three
	 * entries.
	 */
	int playerRank;
	/**
	 * When a neighbour ties the player's score, the top-score loads overwrite that neighbour's
	 * value with -1 or -2.
	 */
	int firstScore;
	int secondScore;
	int thirdScore;
	/**
	 * Set to "NIL" before each top-score load and replaced with the matched entry's K0() value, or
	 * "" when GameData.isHiddenName accepts it.
	 */
	String topPlayerName;
	String scoreText;
	GoogleSignInAccount signedInAccount = null;
	/**
	 * Stays -1 until the first setConnectionState call.
	 */
	int connectionState = -1;

	/**
	 * Sets the connecting state first, so the screens show it while the client is created. An
	 * existing account leads to a silent sign-in; without one, the interactive sign-in intent is
	 * started.
	 */
	public Runnable signInSilentlyRunnable = new Runnable() {
		public void run() {

			setConnectionState(0);

			try {
				signInClient =
						GoogleSignIn.a(
								instance, GoogleSignInOptions.o);

				if (isSignedIn()) {
					signInSilently();
					ScreenDefaults.signedInFlag = true;
					// This runs straight after signInSilently returns, before its completion
					// listener fires, so it reflects the account that was already present.
					updateConnectionState();
				} else {
					if (signInClient != null) {
						startSignInIntent();
					}
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Only drops the local client and sets the signed-out flags; the next click recreates the
	 * client through postSignInSilently.
	 */
	public Runnable signOutRunnable = new Runnable() {
		public void run() {
			signInClient = null;
			setConnectionState(1);
		}
	};

	public Runnable handleSignInRunnable = new Runnable() {
		public void run() {
			onSignInClicked();
		}
	};

	public Runnable noOpRunnable = new Runnable() {
		public void run() {
		}
	};

	public void onSignInClicked() {
		try {
			// The pending GameData.signInAction stays set on this path, so once sign-in reaches
			// onConnected, action 6 or 7 is carried out there.
			if (signInClient == null) {
				instance.postSignInSilently();
				return;
			}
			// GameData.signInAction picks the action: 0 signs in, 1 marks signed out, 6 opens
			// achievements, 7 opens the leaderboard. Any other value does nothing.
			switch (GameData.signInAction) {

			case 0:
				if (signInClient == null || !isSignedIn()) {
					startSignInIntent();
				} else {
					updateConnectionState();
				}
				break;
			case 1:
				setConnectionState(1);
				break;
			case 6:
				showAchievements();
				break;
			case 7:
				showLeaderboard(instance.getResources().getString(
						R.string.leaderboard_score));
				break;
			}
		} catch (Exception e) {

		}
	}

	public void loadConsentForm() {

		UserMessagingPlatform.b(this,
				new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
					@Override
					public void b(ConsentForm form) {

						// Kept in the field; the status checks below read consentInformation,
						// which initConsent must have set first.
						consentForm = form;

						// Status 2: consent required, so the form is shown
						if (consentInformation.c() == 2 ||
								consentResetRequested) {

							GameData.resetFlag = true;
							consentResetRequested = false;
							consentPending = false;

							// The dismiss listener calls loadConsentForm again, so the status is
							// read afresh after the user acts, and the form shows again while it
							// stays 2.
							form.a(
									MainActivity.this,
									new ConsentForm.OnConsentFormDismissedListener() {
										@Override
										public void a(
												FormError formError) {
											loadConsentForm();
										}
									});

						} else if (consentInformation.c() ==
								1) {

							// Statuses 1 and 3 both rebuild adManager with true and set
							// consentPending; they differ only in resetFlag, which is false here
							// and true for 3.
							GameData.resetFlag = false;
							InterstitialAdManager.nonPersonalized = false;

							consentPending = true;

							adManager = new InterstitialAdManager(
									instance, true);

						} else if (consentInformation.c() ==
								0) {

							// Status 0 clears the flags but keeps whichever adManager already
							// exists.
							GameData.resetFlag = false;

							InterstitialAdManager.nonPersonalized = false;

							consentPending = false;

						}

						else if (consentInformation.c() ==
								3) {

							GameData.resetFlag = true;
							InterstitialAdManager.nonPersonalized = false;

							consentPending = true;

							adManager = new InterstitialAdManager(
									instance, true);

						}

					}

				},
				new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
					@Override
					public void a(FormError formError) {
						// A failed form load only clears consentPending, so the adManager built in
						// onCreate stays in use.
						consentPending = false;
					}
				});
	}

	/**
	 * Passes each message in GameData.achievementMessages to achievementsClient.g. The list is not
	 * cleared here, so posting again sends every entry again. It needs the achievementsClient that
	 * onConnected builds.
	 */
	public Runnable unlockAchievementsRunnable = new Runnable() {
		public void run() {
			try {
				if (isSignedIn()) {
					for (int i = 0; i < GameData.achievementMessages
							.size(); i++) {
						achievementsClient.g(GameData.achievementMessages
								.get(i));
					}
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * The returned listener ignores both msg and the exception, so a failed player lookup leaves
	 * playerId as it was.
	 */
	private OnFailureListener failureListener(final String msg) {
		return new OnFailureListener() {
			@Override
			public void e(Exception e) {
			}
		};
	}

	private void onConnected(GoogleSignInAccount googleSignInAccount) {

		Log.d("Stone Throw Black", "onConnected(): connected to Google APIs");

		// A reference comparison: calling again with the same account object skips rebuilding the
		// clients and the player lookup.
		if (signedInAccount != googleSignInAccount) {
			signedInAccount = googleSignInAccount;

			GameData.hintsEnabled = false;

			achievementsClient =
					Games.a(instance, googleSignInAccount);
			leaderboardsClient =
					Games.b(instance, signedInAccount);
			// playerId arrives later, in this listener. Until then it is null, and
			// equalsIgnoreCase(null) returns false, so top-score loads place the player outside
			// the top three.
			Games.c(instance, googleSignInAccount).f()
					.h(new OnSuccessListener<Player>() {
						@Override
						public void d(Player player) {
							playerId = player.R0();
							updateConnectionState();
						}
					}).f(failureListener(
							"There was a problem getting the player id!"));
		}

		ScreenDefaults.signedInFlag = true;
		updateConnectionState();

		if (isSignedIn()) {
			// forceReload is passed to the top-score loads that follow postLoadScore, so the chain
			// does not reuse an earlier result.
			GameData.forceReload = true;
			postLoadScore();
		}

		// 6 = achieves, 7 = leaders
		if (GameData.signInAction != -1) {
			if (isSignedIn()) {
				if (GameData.signInAction == 6) {
					showAchievements();
				} else if (GameData.signInAction == 7) {
					showLeaderboard(getResources()
							.getString(R.string.leaderboard_score));
				}
			}
			// Cleared even when not signed in, so a stale request is not replayed by a later
			// connection.
			GameData.signInAction = -1;
		}

	}

	/**
	 * As a side effect, stores the result of GoogleSignIn.c in currentAccount; the check is only
	 * whether that value is non-null.
	 */
	public boolean isSignedIn() {
		currentAccount =
				GoogleSignIn
						.c(instance);
		return (currentAccount != null);
	}

	/**
	 * Works asynchronously: success passes the account to onConnected, and failure is only logged,
	 * leaving the connection flags as the caller last set them.
	 */
	public void signInSilently() {
		if (signInClient == null)
			return;
		Log.d("Stone Throw Black", "signInSilently()");

		signInClient.D()
				.b(this,
						new OnCompleteListener<GoogleSignInAccount>() {
							@Override
							public void a(
									Task<GoogleSignInAccount> task) {

								if (task.q()) {
									Log.d("Stone Throw Black",
											"signInSilently(): success");
									onConnected(task.m());
								} else {
									Log.d("Stone Throw Black",
											"signInSilently(): failure",
											task.l());

								}
							}
						});
	}

	/**
	 * Needs a non-null signInClient. The result comes back in onActivityResult under request code
	 * 9001.
	 */
	public void startSignInIntent() {
		startActivityForResult(signInClient.A(),
				9001);
	}

	/**
	 * When not signed in, a silent sign-in is posted instead. signInAction stays as set, so
	 * onConnected can open achievements once connected.
	 */
	public void showAchievements() {
		if (isSignedIn()) {
			achievementsClient.d()
					.h(new OnSuccessListener<Intent>() {
						@Override
						public void d(Intent intent) {
							// Cleared before opening, so onConnected does not replay the request.
							GameData.signInAction = -1;
							instance.startActivityForResult(
									intent, 10003);
						}
					})
					.f(new OnFailureListener() {
						@Override
						public void e(Exception e) {
						}
					});
		} else {
			postSignInSilently();
		}
	}

	/**
	 * When not signed in, this behaves like showAchievements: it posts a silent sign-in and leaves
	 * signInAction for onConnected to replay.
	 */
	public void showLeaderboard(String leaderboardId) {

		if (isSignedIn()) {
			leaderboardsClient.h(leaderboardId)
					.h(new OnSuccessListener<Intent>() {
						@Override
						public void d(Intent intent) {
							// Zeroing roundsSinceRefresh and setting forceReload forces the following
							// top-score refresh past its skip check. forceReload is passed as the
							// last argument of that load and is cleared after a successful one.
							GameData.signInAction = -1;
							GameData.forceReload = true;
							GameData.roundsSinceRefresh = 0;
							postRefreshTopScores();
							instance.startActivityForResult(
									intent, 10004);
						}
					})
					.f(new OnFailureListener() {
						@Override
						public void e(Exception e) {
						}
					});
		} else {
			postSignInSilently();
		}
	}

	public Runnable requestConsentRunnable = new Runnable() {
		public void run() {
			initConsent();
		}
	};

	/**
	 * Maps the current account check onto state 2 (signed in) or 1 (signed out).
	 */
	void updateConnectionState() {
		setConnectionState((isSignedIn()) ? 2 : 1);
	}

	// 0 = connecting, 1 = signed out, 2 = signed in
	void setConnectionState(int state) {
		// Each of states 0 to 3 zeroes the other flags, so afterwards at most one of the three
		// ScreenDefaults flags is 1. Any other value changes only connectionState.
		connectionState = state;
		if (state == 0) {
			ScreenDefaults.connectingFlag = 1;
			ScreenDefaults.signedOutFlag = 0;
			ScreenDefaults.signingOutFlag = 0;
		}
		if (state == 1) {
			ScreenDefaults.signedOutFlag = 1;
			ScreenDefaults.connectingFlag = 0;
			ScreenDefaults.signingOutFlag = 0;
		}
		if (state == 2) {
			ScreenDefaults.signedOutFlag = 0;
			ScreenDefaults.connectingFlag = 0;
			ScreenDefaults.signingOutFlag = 0;
		}
		if (state == 3) {
			ScreenDefaults.signingOutFlag = 1;
			ScreenDefaults.connectingFlag = 0;
			ScreenDefaults.signedOutFlag = 0;
		}
	}

	@Override
	public Screen createDelegate() {
		return new TitleScreen(this);
	}

	/**
	 * Builds a fixed-width line of a 15-character name column, two spaces and a 5-character score
	 * column, 22 characters in all. For example, ("Ann Lee", "420") becomes "Ann" plus 12 spaces,
	 * two spaces, then "  420".
	 */
	public String formatScoreLine(String nameToPrint,
			String scoreToPrint) {

		nameToPrint = nameToPrint.trim();
		// Keeps only the first whitespace-separated word. An empty or all-blank name ends up as ""
		// and is padded to 15 spaces. A null name would throw here.
		String[] parts = nameToPrint.split("\\s+");
		nameToPrint = parts[0];

		// A long first word such as "Bartholomewjones" (16 characters) becomes its first 12
		// characters plus "...", which again makes 15. A word of exactly 15 characters gets no
		// padding.
		if (nameToPrint.length() > 15) {
			nameToPrint =
					nameToPrint.substring(0, Math.min(
							nameToPrint.length(), 12));
			nameToPrint += "...";
		} else {
			padLength = 15 - nameToPrint.length();
			padIndex = 0;
			while (padIndex < padLength) {

				nameToPrint += " ";
				padIndex++;
			}
		}

		scoreText = scoreToPrint;
		// The score is right-aligned in 5 characters. A longer one such as "123456" becomes "123"
		// plus "..", still 5 wide.
		if (scoreText.length() > 5) {
			scoreText =
					scoreText.substring(0, Math.min(
							scoreText.length(), 3));
			scoreText += "..";
		} else {
			padLength = 5 - scoreText.length();
			padIndex = 0;
			while (padIndex < padLength) {

				scoreText = " " + scoreText;
				padIndex++;
			}
		}

		// The tie handling in the top-score loads cuts a label back to its first 15 characters,
		// which leaves only the name column.
		nameToPrint += "  ";
		nameToPrint += scoreText;

		return nameToPrint;
	}

	public Runnable dismissRunnable = new Runnable() {
		public void run() {
		}
	};

	public Runnable submitScoreRunnable = new Runnable() {
		public void run() {
			try {
				// A new score that beats the cached score of the last loaded list resets
				// leaderboardState. This keeps the early returns in the refresh runnables from
				// skipping the reload. scoreSpan 0 selects dailyScore and 1 selects weeklyScore.
				if (GameData.dailyScore < GameData.submittedScore &&
						GameData.scoreSpan == 0) {
					// This ensures the refresh posted after a successful submission reloads even
					// if roundsSinceRefresh is non-zero.
					leaderboardState = 0;
				}
				if (GameData.weeklyScore < GameData.submittedScore &&
						GameData.scoreSpan == 1) {
					leaderboardState = 0;
				}
				if (isSignedIn()) {
					leaderboardsClient.a(
							instance.getResources()
									.getString(
											R.string.leaderboard_score),
							GameData.submittedScore).h(
							new OnSuccessListener<ScoreSubmissionData>() {
								@Override
								public void d(
										final ScoreSubmissionData scoreResult) {
									// A successful submission always posts a refresh; the refresh
									// then picks the daily or weekly load.
									postRefreshTopScores();
								}
							}).f(new OnFailureListener() {
						@Override
						public void e(Exception e) {
							// A failed submission clears submittedScore, the same as submitting while
							// signed out.
							GameData.submittedScore = 0;
						}
					});
				} else {
					// The leaderboard is not contacted while signed out.
					GameData.submittedScore = 0;
				}
			} catch (Exception e) {
				// Do nothing
			}
		}
	};

	public void postDismiss() {
		GameAssets.game.runOnUiThread(dismissRunnable);
	}

	public Runnable loadScoreRunnable = new Runnable() {
		public void run() {
			try {
				if (isSignedIn()) {

					// Fetches the player's own entry. The outcome then picks between uploading the
					// local best and adopting the server value.
					leaderboardsClient.b(
							instance.getResources()
									.getString(
											R.string.leaderboard_score),
							2,
							0).h(
							new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
								@Override
								public void d(
										final AnnotatedData<LeaderboardScore> scoreResult) {
									boolean foundScore = false;
									try {
										if (scoreResult != null &&
												scoreResult
														.a() != null) {
											LeaderboardScore score =
													scoreResult.a();
											long scoreValue = 0;
											if (score != null) {
												scoreValue =
														score.s0();
											}
											// If the server holds 120 and bestScore is 150, 150 is
											// submitted. If the server holds 200, bestScore
											// becomes 200. An equal value takes the adopt path and
											// only refreshes.
											if (scoreValue <
													GameData.bestScore) {
												GameData.submittedScore =
														GameData.bestScore;
												postSubmitScore();
											} else if (scoreValue >=
													GameData.bestScore) {
												// The long value is cast to int. bestScoreCheck is
												// recomputed so that it matches the new bestScore.
												GameData.bestScore =
														(int) scoreValue;
												GameData.bestScoreCheck =
														GameData
																.checksum(GameData.bestScore);
												postRefreshTopScores();
											}
											foundScore = true;
										}
										// When no entry comes back, the local best is submitted as
										// though the server held nothing.
										if (!foundScore) {
											GameData.submittedScore =
													GameData.bestScore;
											postSubmitScore();
										}
									} catch (Exception e) {
									}
								}
							}).f(new OnFailureListener() {
						@Override
						public void e(Exception e) {
							// A failed load still refreshes the top scores, so the labels are
							// filled either way.
							postRefreshTopScores();
						}
					});
				}
			} catch (Exception e) {
			}
		}
	};

	public Runnable loadTopScoresRunnable = new Runnable() {
		public void run() {
			// Skips the reload when weeklyScore already covers submittedScore, a list is loaded
			// (leaderboardState 1) and roundsSinceRefresh is non-zero. showLeaderboard zeroes
			// roundsSinceRefresh so that the next call gets past this check.
			if (GameData.weeklyScore >= GameData.submittedScore &&
					leaderboardState == 1 &&
					GameData.roundsSinceRefresh != 0) {
				return;
			}

			try {
				if (isSignedIn()) {

					// The state and labels are cleared before the asynchronous call. If the load
					// fails or does not give exactly three entries, the screens show empty labels,
					// and the next refresh is not skipped.
					leaderboardState = 0;

					firstPlayerLabel = "";
					secondPlayerLabel = "";
					thirdPlayerLabel = "";
					topPlayerName = "NIL";
					padLength = 0;
					playerRank = 0;
					// This load differs from refreshTopScoresRunnable in its second argument (1
					// here, 0 there). It stores the player's score in weeklyScore instead of
					// dailyScore and sets scoreSpan to 1 instead of 0.
					leaderboardsClient
							.e(instance.getResources()
									.getString(
											R.string.leaderboard_score),
									1,
									0,
									3, GameData.forceReload)
							.h(new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
								@Override
								public void d(
										final AnnotatedData<LeaderboardsClient.LeaderboardScores> r) {
									boolean loadOK = false;

									if (r != null &&
											r.a() != null) {
										LeaderboardScoreBuffer scores = r
												.a().a();

										if (scores != null &&
												scores.T() == 3) {

											// The three scores are read as long and cast to int
											// before being formatted into labels.
											firstScore =
													(int) scores
															.get(0).s0();
											secondScore =
													(int) scores
															.get(1).s0();
											thirdScore =
													(int) scores
															.get(2).s0();

											firstPlayerLabel =
													formatScoreLine(
															scores.get(
																	0)
																	.b0(),
															firstScore + "");
											secondPlayerLabel =
													formatScoreLine(
															scores.get(
																	1)
																	.b0(),
															secondScore + "");
											thirdPlayerLabel =
													formatScoreLine(
															scores.get(
																	2)
																	.b0(),
															thirdScore + "");

											// Matches the player by comparing each entry's
											// y().R0() with playerId, ignoring case. Second place
											// is checked first, then first, then third.
											if (scores.get(1).y() != null &&
													scores.get(1).y()
															.R0()
															.equalsIgnoreCase(
																	playerId)) {

												// Second place is player
												playerRank = 0;

												GameData.weeklyScore =
														(int) scores
																.get(1).s0();

												topPlayerName =
														scores.get(1)
																.K0();
												// With scores 500, 500, 300 and the player second,
												// firstScore becomes -1 and firstPlayerLabel keeps
												// only its name column, so the tied score is shown
												// once.
												if (firstScore == secondScore) {
													firstScore = -1;
													firstPlayerLabel =
															firstPlayerLabel
																	.substring(
																			0,
																			15);
												}
												if (thirdScore == secondScore) {
													thirdScore = -2;
													thirdPlayerLabel =
															thirdPlayerLabel
																	.substring(
																			0,
																			15);
												}
											} else if (scores.get(
													0).y() != null &&
													scores.get(0)
															.y()
															.R0()
															.equalsIgnoreCase(
																	playerId)) {

												// Top place is player
												playerRank = 1;

												GameData.weeklyScore =
														(int) scores
																.get(0).s0();

												topPlayerName =
														scores.get(0)
																.K0();

												if (secondScore == firstScore) {
													secondScore = -2;
													secondPlayerLabel =
															secondPlayerLabel
																	.substring(
																			0,
																			15);
												}
												if (thirdScore == firstScore) {
													thirdScore = -2;
													thirdPlayerLabel =
															thirdPlayerLabel
																	.substring(
																			0,
																			15);
												}
											} else if (scores.get(
													2).y() != null &&
													scores.get(2)
															.y()
															.R0()
															.equalsIgnoreCase(
																	playerId)) {

												// Third place is player
												playerRank = -1;

												GameData.weeklyScore =
														(int) scores
																.get(2).s0();

												topPlayerName =
														scores.get(2)
																.K0();

												if (firstScore == thirdScore) {
													firstScore = -1;
													firstPlayerLabel =
															firstPlayerLabel
																	.substring(
																			0,
																			15);
												}
												if (secondScore == thirdScore) {
													secondScore = -1;
													secondPlayerLabel =
															secondPlayerLabel
																	.substring(
																			0,
																			15);
												}
											} else {

												// Player not in the top three
												playerRank = -2;

												if (firstScore == secondScore) {
													firstScore = -1;
													firstPlayerLabel =
															firstPlayerLabel
																	.substring(
																			0,
																			15);
												}
												if (thirdScore == secondScore) {
													thirdScore = -2;
													thirdPlayerLabel =
															thirdPlayerLabel
																	.substring(
																			0,
																			15);
												}
											}

											// Set to 1 only inside the three-entry branch. Every
											// matched case counts as a successful load here,
											// including the player being outside the top three.
											leaderboardState =
													1;
											if (GameData
													.isHiddenName(topPlayerName)) {
												topPlayerName = "";
											}
											loadOK = true;
										}

										scores.f();

									}
									if (!loadOK) {
										leaderboardState =
												0;
									} else {
										// scoreSpan 1 makes submitScoreRunnable compare new scores
										// with weeklyScore; forceReload is cleared only after a
										// successful load.
										GameData.scoreSpan = 1;
										GameData.forceReload = false;
									}
								}
							})
							.f(new OnFailureListener() {
								@Override
								public void e(Exception e) {
								}
							});
				}
			} catch (Exception e) {

			}

		}
	};

	public Runnable refreshTopScoresRunnable = new Runnable() {
		public void run() {
			// Whenever weeklyScore is positive, the other list is loaded instead and this one is
			// never fetched here.
			if (GameData.weeklyScore > 0) {
				GameAssets.game
						.runOnUiThread(loadTopScoresRunnable);
				return;
			}
			// This mirrors the skip check in loadTopScoresRunnable, but it compares against
			// dailyScore.
			if (GameData.dailyScore >= GameData.submittedScore &&
					leaderboardState == 1 &&
					GameData.roundsSinceRefresh != 0) {
				return;
			}
			try {
				if (isSignedIn()) {

					// Cleared before the call for the same reason as in loadTopScoresRunnable: a
					// failed load leaves state 0, so the next refresh is not skipped.
					leaderboardState = 0;

					firstPlayerLabel = "";
					secondPlayerLabel = "";
					thirdPlayerLabel = "";
					topPlayerName = "NIL";
					padLength = 0;
					playerRank = 0;

					leaderboardsClient
							.e(instance.getResources()
									.getString(
											R.string.leaderboard_score),
									0,
									0,
									3, GameData.forceReload)
							.h(new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
								@Override
								public void d(
										final AnnotatedData<LeaderboardsClient.LeaderboardScores> r) {
									try {
										boolean loadOK = false;

										if (r != null &&
												r.a() != null) {
											LeaderboardScoreBuffer scores = r
													.a().a();

											if (scores != null &&
													scores.T() == 3) {

												firstScore =
														(int) scores
																.get(0).s0();
												secondScore =
														(int) scores
																.get(1).s0();
												thirdScore =
														(int) scores
																.get(2).s0();

												firstPlayerLabel =
														formatScoreLine(
																scores.get(
																		0)
																		.b0(),
																firstScore + "");
												secondPlayerLabel =
														formatScoreLine(
																scores.get(
																		1)
																		.b0(),
																secondScore + "");
												thirdPlayerLabel =
														formatScoreLine(
																scores.get(
																		2)
																		.b0(),
																thirdScore + "");

												if (scores.get(1)
														.y() != null &&
														scores.get(1)
																.y()
																.R0()
																.equalsIgnoreCase(
																		playerId)) {

													// Second place is
													// player
													playerRank = 0;

													GameData.dailyScore =
															(int) scores
																	.get(1).s0();

													topPlayerName =
															scores.get(1)
																	.K0();
													if (firstScore == secondScore) {
														firstScore = -1;
														firstPlayerLabel =
																firstPlayerLabel
																		.substring(
																				0,
																				15);
													}
													if (thirdScore == secondScore) {
														thirdScore = -2;
														thirdPlayerLabel =
																thirdPlayerLabel
																		.substring(
																				0,
																				15);
													}
													loadOK = true;
												} else if (scores
														.get(0)
														.y() != null &&
														scores.get(0)
																.y()
																.R0()
																.equalsIgnoreCase(
																		playerId)) {

													// Top place is player;
													// the other list is loaded
													// afterwards
													playerRank = 1;

													// This branch leaves loadOK false. After dailyScore
													// is recorded, the code below resets
													// leaderboardState to 0 and posts
													// loadTopScoresRunnable.
													GameData.dailyScore =
															(int) scores
																	.get(0).s0();

													topPlayerName =
															scores.get(0)
																	.K0();

													if (secondScore == firstScore) {
														secondScore = -2;
														secondPlayerLabel =
																secondPlayerLabel
																		.substring(
																				0,
																				15);
													}
													if (thirdScore == firstScore) {
														thirdScore = -2;
														thirdPlayerLabel =
																thirdPlayerLabel
																		.substring(
																				0,
																				15);
													}
												} else if (scores
														.get(2)
														.y() != null &&
														scores.get(2)
																.y()
																.R0()
																.equalsIgnoreCase(
																		playerId)) {

													// Third place is
													// player
													playerRank = -1;

													GameData.dailyScore =
															(int) scores
																	.get(2).s0();

													topPlayerName =
															scores.get(2)
																	.K0();

													if (firstScore == thirdScore) {
														firstScore = -1;
														firstPlayerLabel =
																firstPlayerLabel
																		.substring(
																				0,
																				15);
													}
													if (secondScore == thirdScore) {
														secondScore = -1;
														secondPlayerLabel =
																secondPlayerLabel
																		.substring(
																				0,
																				15);
													}
													loadOK = true;
												} else {

													// Player not in the top
													// three
													playerRank = -2;

													if (firstScore == secondScore) {
														firstScore = -1;
														firstPlayerLabel =
																firstPlayerLabel
																		.substring(
																				0,
																				15);
													}
													if (thirdScore == secondScore) {
														thirdScore = -2;
														thirdPlayerLabel =
																thirdPlayerLabel
																		.substring(
																				0,
																				15);
													}
													loadOK = true;
												}
												// Unlike the other load, this check runs even when
												// no branch set loadOK.
												if (GameData
														.isHiddenName(topPlayerName)) {
													topPlayerName = "";
												}
											}

											scores.f();

										}
										// A load that did not give three entries, or that found
										// the player in first place, falls through to
										// loadTopScoresRunnable.
										if (!loadOK) {
											leaderboardState =
													0;
											GameAssets.game
													.runOnUiThread(loadTopScoresRunnable);
										} else {
											leaderboardState =
													1;
											// scoreSpan 0 makes submitScoreRunnable compare new
											// scores with dailyScore.
											GameData.scoreSpan = 0;
											GameData.forceReload = false;
										}
									} catch (Exception e) {
									}
								}
							});

				}
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Requests a consent information update and loads the consent form when one is available.
	 */
	public void initConsent() {

		try {

			ConsentRequestParameters params = new ConsentRequestParameters.Builder()
					.b(false)
					.a();

			// Stored in a field because loadConsentForm and the listener below read it.
			// initConsent must therefore run before loadConsentForm.
			consentInformation = UserMessagingPlatform.a(instance);

			consentInformation.b(
					instance,
					params,
					new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
						@Override
						public void a() {

							// When consentInformation.a() is true, loadConsentForm decides by
							// status. Otherwise status 1 is handled here the same way
							// loadConsentForm handles it.
							if (consentInformation.a()) {

								loadConsentForm();

							} else if (consentInformation.c() ==
									1) {

								GameData.resetFlag = false;
								InterstitialAdManager.nonPersonalized =
										false;

								consentPending = true;

								adManager = new InterstitialAdManager(
										instance,
										true);

							} else {

								GameData.resetFlag = false;
								consentPending = false;

							}
						}
					},
					new ConsentInformation.OnConsentInfoUpdateFailureListener() {
						@Override
						public void a(FormError formError) {
							consentPending = false;
						}
					});

		} catch (Exception e) {
			// Any exception while setting up the request only clears consentPending.
			consentPending = false;
		}

	}

	/**
	 * Each post helper queues its runnable through GameAssets.game.runOnUiThread instead of
	 * running it in place.
	 */
	public void postRefreshTopScores() {
		GameAssets.game
				.runOnUiThread(refreshTopScoresRunnable);
	}

	public void postLoadScore() {
		GameAssets.game.runOnUiThread(loadScoreRunnable);
	}

	public void postRequestConsent() {
		GameAssets.game
				.runOnUiThread(requestConsentRunnable);
	}

	public void postSubmitScore() {
		GameAssets.game
				.runOnUiThread(submitScoreRunnable);
	}

	public void postUnlockAchievements() {

		GameAssets.game
				.runOnUiThread(unlockAchievementsRunnable);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// 9001 matches the request code used by startSignInIntent. An ApiException ends the
		// attempt and leaves the connecting state for the current sign-in status.
		if (requestCode == 9001) {
			Task<GoogleSignInAccount> task =
					GoogleSignIn
							.d(intent);

			try {
				GoogleSignInAccount account =
						task.n(ApiException.class);
				// A successful interactive sign-in takes the same onConnected path as a silent
				// one, including replaying a pending signInAction.
				onConnected(account);
			} catch (ApiException apiException) {
				updateConnectionState();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both static references are set before initConsent, because its listeners and the ad
		// manager use instance.
		currentActivity = this;
		instance = this;

		consentPending = false;
		// A default ad manager exists before consent is known; the consent callbacks may replace
		// it later.
		adManager =
				new InterstitialAdManager(
						this, false);

		initConsent();
		unlockCount = 0;
		pendingCount = 0;
		launchMode = 0;
		initStage = 1;
		// The labels start empty, so screens that read them before any leaderboard load get blank
		// text.
		firstPlayerLabel = "";
		secondPlayerLabel = "";
		thirdPlayerLabel = "";
		leaderboardState = 0;
		playerRank = 0;
	}

	@Override
	public void onDestroy() {
		// Failures while releasing are ignored, so super.onDestroy still runs.
		try {
			GameAssets.game.getGraphics().release();
			GameAssets.sheet.dispose();
			GameAssets.levelSheet.dispose();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Music is paused unless the current screen's state is 1. A null screen counts as
			// pausing.
			boolean pausing = true;
			if (GameScreen.currentScreen != null) {
				pausing = (GameScreen.currentScreen.state != 1);
			} else {
				pausing = true;
			}
			if (pausing) {
				if (GameData.musicOn) {
					GameAssets.music.pause();
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each rewrite happens only at its exact value, so repeated resumes change nothing more.
		if (GameData.launchCount == 77) {
			GameData.launchCount = 78;
		}
		if (GameData.difficulty == 1) {
			GameData.difficulty = 5;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			if (GameScreen.activeGame != null) {
				// Stopping while gameMode is 2 sets pendingAchievement. It also finishes the
				// active game unless its status is already 2.
				if (GameData.gameMode == 2) {
					GameData.pendingAchievement = 3;
					if (GameScreen.activeGame.gameState != 2) {

						GameScreen.activeGame.finishMatch(0,
								0);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onSurfaceCreated(final GL10 gl,
			final EGLConfig config) {

		// On the first call, GL is set up before progress and level sprites are loaded, then the
		// framework's own onSurfaceCreated runs.
		if (firstLaunch) {
			super.initGl(gl);
			GameData.loadProgress(
					getFileIO());
			GameAssets.loadLevelSprites(this);
			super.onSurfaceCreated(gl, config);
		}

		// Until the sound thread clears firstLaunch, a repeated call takes the first-launch path
		// again.
		if (firstLaunch) {
			// Sounds are loaded off the GL thread
			new Thread(new Runnable() {
				@Override
				public void run() {
					GameAssets.loadSounds(GameAssets.game);

					// Cleared only after loadSounds returns, so later surface creations do not
					// load sounds again.
					firstLaunch = false;
				}
			}).start();
		} else {
			// Later calls re-run GL setup and GameAssets.updateAnimations instead of reloading
			// progress and sprites.
			super.initGl(gl);
			GameAssets.updateAnimations();
			super.onSurfaceCreated(gl, config);
		}
	}
}
