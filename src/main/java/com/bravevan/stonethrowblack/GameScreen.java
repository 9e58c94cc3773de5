/*
 * Runs one play session as a state machine on the state field. update() steps the shared animation
 * values, caps the frame time at 0.017 s and hands off to an input and logic handler for the
 * current state. render() switches on the same value to a draw method inside one sprite batch. In
 * play, updateReady turns touch events into a single action code, steps the ThrowGame once and
 * moves to results when gameState reaches 2. There it saves progress, and a results tap either
 * rearms the round in place or builds a new GameScreen. Progress and mode are kept in GameData
 * statics, ThrowGame statics and MainActivity.instance, and a back press is deferred until the end
 * of the next update.
 */
package com.bravevan.stonethrowblack;

import android.opengl.GLES10;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import framework.EventHub;
import framework.Game;
import geometry.Collision;
import geometry.Rect;
import geometry.Vector2;
import graphics.Camera;
import graphics.SpriteBatch;
import framework.Screen;
import app.progress.Bouncer;
import app.progress.Token;
import app.progress.GameData;
import app.progress.Wobbler;

/**
 * This class is the gameplay screen, responsible for drawing the gamefield, enabling gameplay, 
 * and providing access to menu mode as well as results and game over screen.
 *
 */

public class GameScreen  extends Screen
{
	
	
	/**
	 * Screen mode. 0 is the intro, which becomes 1 on the first update. 1 is ready/in play, 2
	 * paused, 3 resuming, 4 and 6 results, 5 leaving. update() and render() both switch on it, so
	 * the two must list the same values.
	 */
	int state = 0;
	/**
	 * UI camera over a 480 by 320 world. Menu and results taps are mapped through it, while
	 * in-play gestures go through renderer.camera instead.
	 */
	Camera camera = new Camera(view, 480, 320);
	Vector2 touchPoint = new Vector2();
	/**
	 * Holds the latest move-event position in renderer camera units. It is passed to game.update
	 * every frame, even in frames with no move.
	 */
	Vector2 tempPoint = new Vector2();
	Vector2 tempVector = new Vector2();
	/**
	 * Holds the last touch-down position in renderer camera units. It is handed to game.update as
	 * the drag anchor.
	 */
	Vector2 cameraTarget = new Vector2();
	SpriteBatch spriteBatch = new SpriteBatch(view, 2000);
	
	Token ball = new Token(0,0, 0);
	Wobbler cursor = new Wobbler(0, 0);
	GL10 gl;
	/**
	 * touchAction is rebuilt on every updateReady call. 0 means no event, 1 down, 2 move, -1 a tap
	 * and 3 to 6 a swipe direction.
	 */
	int tickCounter, touchAction;
	
	/**
	 * Static handle on the ThrowGame built by the newest screen. It is cleared by leaveGame before
	 * the next screen is created.
	 */
	public static ThrowGame activeGame;
	/**
	 * scrollOffset gathers the swarm's vertical travel while game.tracker is 0. It is zeroed on
	 * touch-down and subtracted from the release y, so a swipe is measured against the scrolled
	 * world.
	 */
	float touchStartX, touchStartY, dragDistance, scrollOffset;
	int dragDirection;
	/**
	 * Set to the newest screen in the constructor and nulled in leaveGame.
	 */
	public static GameScreen currentScreen = null;
	Boolean networkMode;
	/**
	 * newBestFlag becomes 1 when a round beats bestScore and then shows the hint card on results.
	 * restartRequested is raised by onBackPressed and consumed at the end of update.
	 */
	int newBestFlag = 0, hitCount = 0, restartRequested = 0;
	/**
	 * elapsedTime adds up the capped frame times and is zeroed on entering results, so results
	 * taps count only after 0.5 s.
	 */
	float touchX, touchY, elapsedTime;
	
	String messageText = "";
	int cpuDifficulty, score = 0;
	int loopIndex;
	static int sessionId = 0;
	
	/**
	 * pulseScale swings between 0.9 and 1 at 0.1 per second, and wobbleOffset between -20 and 20
	 * at 10 per second. Both change direction at their bounds.
	 */
	float pulseScale = 1, pulseDirection = -1, wobbleOffset = 0, wobbleDirection = -1;
	int gameOverFlag = 0, serveCount = 0;
	/**
	 * Goes from 0 to 1 on the first results tap that reaches the retry logic.
	 */
	int phase;
	/**
	 * Launched from (160, 300) during results whenever GameData.pitchLaunchFlag is 1.
	 */
	Bouncer pitch = new Bouncer(0,0);
	Vector2 ballPosition = new Vector2(0,0);
	public ThrowerSprite paddleOne = new ThrowerSprite(0,0), paddleTwo = new ThrowerSprite(0,0);
	public  ThrowerSprite paddleThree = new ThrowerSprite(0,0), paddleFour = new ThrowerSprite(0,0);
	Vector2 screenCenter = new Vector2(180, 240);
	List<EventHub.Event> touchEvents;
	int touchEventCount;
	EventHub.Event currentTouch;
	String labelLeft = " ", labelRight = " ", labelCenter = "0";
	List<Token> balls = new ArrayList<Token>();
	Boolean isCpuMatch;

	GameRenderer renderer;
	ThrowGame.Listener listener;
	ThrowGame game;
	/**
	 * Hit areas are tested with Collision.contains against touches mapped through camera, so they
	 * are in its 480 by 320 units.
	 */
	Rect backButton = new Rect(288, 448, 32, 32);
	Rect resumeButton = new Rect(416, 195, 48, 44);
	Rect restartButton = new Rect(156, 132, 70, 80);
	Rect quitButton = new Rect(264, 132, 70, 80);
	Rect playButton = new Rect(35, 278, 250, 44);
	
	Rect rightTopButton = new Rect(325, 65, 36, 28);
	Rect leftTopButton = new Rect(115, 62, 32, 34);
	Rect rightMidButton = new Rect(325, 245, 36, 28);
	Rect leftMidButton = new Rect(115, 242, 32, 34);
	Rect rightBottomButton = new Rect(325, 125, 36, 28);
	Rect leftBottomButton = new Rect(115, 122, 32, 34);
	
	Rect menuButton = new Rect(220, 4, 36, 38);
	
	Rect moreGamesButton = new Rect(360, 200, 120, 60);
	
	String bestScoreText, scoreText;
	/**
	 * lastScore mirrors game.score, so the score text and the score-change work run only when the
	 * score moves.
	 */
	int lastScore = 0, bestRoundStat = 0;
	
	/**
	 * Starts at 1 and is cleared by the first results frame, which returns early once.
	 */
	int serveState = 1;
	
	/**
	 * All three effects are stepped every update. While bounceEffect is active, its value is drawn
	 * as a full-screen overlay alpha in render.
	 */
	PulseEffect bounceEffect = new PulseEffect(2, 0);
	PulseEffect flashEffect = new PulseEffect(2, 0);
	PulseEffect burstEffect = new PulseEffect(2, 0);
	int pauseTimer = 0;
	/**
	 * Fades at 0.3 per second. While it is above 0, render draws a dim overlay and messageText.
	 */
	float messageAlpha;
	
	/**
	 * Builds a fresh gameplay screen and resets per-screen counters and shared statics: sessionId,
	 * GameData pause and miss flags, and the series counters once a series is decided. netMode 1
	 * marks a CPU match, and enableNetwork true also zeroes GameData.gameMode.
	 */
	public GameScreen(Game host, int netMode, int cpuDifficultyLevel, Boolean enableNetwork)
	{
		super(host);
		
		cpuDifficulty = cpuDifficultyLevel;
		// networkMode is a boxed Boolean and is unboxed in the test below. Every constructor call
		// in this class passes a literal, so it is never null here.
		networkMode = enableNetwork;
		
		if (networkMode) {
			GameData.gameMode = 0;
		}
		// currentScreen is published before the game exists, so code reading it during
		// construction sees this screen.
		currentScreen = this;
		
		newBestFlag = 0;
		hitCount = 0;
		restartRequested = 0;
		pauseTimer = 0;
		tickCounter = 0;
		messageAlpha = 0;
		messageText = "";
		score = 0;
		// sessionId is static, so this resets it for every screen, not only this one.
		sessionId = 0;
		pulseScale = 1;
		pulseDirection = -1;
		wobbleOffset = 0;
		wobbleDirection = -1;
		gameOverFlag = 0;
		serveCount = 0;
		labelLeft = " ";
		labelRight = " ";
		labelCenter = "0";
		
		// Only netMode 1 gives a CPU match. Any other value clears the flag, and handleMenuTouch's
		// restart keeps that choice.
		if (netMode == 1) {
			isCpuMatch = true;
		} else {
			isCpuMatch = false;
		}
		
		// An anonymous Listener with no overridden members. The game gets a listener object but
		// receives no callbacks from this class.
		listener = new ThrowGame.Listener() {};
		game = new ThrowGame(listener, networkMode);
		activeGame = game;
		// The renderer shares this screen's sprite batch and game, so world and overlay drawing go
		// into the same batch in render.
		renderer = new GameRenderer(view, spriteBatch, game);
		
		lastScore = 0;
		bestRoundStat = 0;
		scoreText = "0";
		serveState = 1;
		phase = 0;
		
		// Both effects start here so that overlays driven by them are active from the first frame.
		bounceEffect.start(0.5f, 0);
		burstEffect.start(3f, 1);
		
		GameData.pauseRequested = false;
		GameData.missCount = 0;
		
		// A series ends after 3 games or at a 2-win lead, and the counters are cleared. For
		// example, 2-0 (diff 2) and 2-1 (sum 3) reset, while 1-1 (sum 2, diff 0) carries into this
		// screen.
		int sum = ThrowGame.winsLeft + ThrowGame.winsRight;
		int diff = ThrowGame.winsLeft - ThrowGame.winsRight;
		if (sum >= 3 || diff ==-2 || diff == 2) {
			ThrowGame.winsLeft = 0;
			ThrowGame.winsRight = 0;
		}
	}
	
	/**
	 * Ignores the time step and moves to state 1 on the first update, so the title layout shows
	 * only until then.
	 */
	private void updateIntro(float deltaSeconds) {
		
		state =1;
		
	}
	
	/**
	 * Acts only on touch-up events while state is 2. Resume, restart and quit each return at once,
	 * so later events in the same batch are dropped.
	 */
	private void handleMenuTouch() {
		touchEvents = host.getInput().sessionEvents();
		touchEventCount = touchEvents.size();
		
		// loopIndex is a field shared with the draw loops, so every loop resets it before use.
		loopIndex = 0;
		while (loopIndex < touchEventCount) {
			currentTouch = touchEvents.get(loopIndex);
			
			// touch up
			if (currentTouch.action == 1) {
				
				touchPoint.set(currentTouch.x, currentTouch.y);
				camera.touchToWorld(touchPoint);
				
				if (state == 2) {
					if (Collision.contains(resumeButton, touchPoint)) {
						// Resume clears the score and resumes in state 1, restarting music if it
						// is enabled.
						score = 0;
						state = 1;
						if (GameData.musicOn) GameAssets.music.play();
						
						return;
					}
					
					if (Collision.contains(restartButton, touchPoint)) {
						// Restart rebuilds the screen with networking off, keeping the CPU-match
						// choice through netMode 1 or 0.
						if (isCpuMatch) {
							host.setScreen(new GameScreen(host, 1, 1, false));
						} else {
							host.setScreen(new GameScreen(host, 0, 1, false));
						}
						
						return;
					}
					
					if (Collision.contains(quitButton, touchPoint)) {
						if (GameData.musicOn) {
							GameAssets.music.play();
						}
						// adManager.requestShow(0) is called before leaveGame switches screens.
						MainActivity.adManager.requestShow(0);
						leaveGame();
						
						return;
					}
				}
			}

			loopIndex++;
		}
		
	}
	
	/**
	 * State 3 lasts a single update. The frame drawn in between shows only the corner score from
	 * drawScoreCorner.
	 */
	private void resumeReady() {
		state = 1;
	}

		
	/**
	 * Per-frame play logic. It adjusts music volume, reads the touch batch into one action code,
	 * steps the game once, then handles score change, round end (gameState 2) and the two other
	 * end codes.
	 */
	private void updateReady(float deltaSeconds) {
		
		touchEvents = host.getInput().sessionEvents();
		touchEventCount = touchEvents.size();
		
		// Clearing both fields means a frame with no events passes action 0 to game.update.
		touchAction = 0;
		dragDirection = 0;
		
		if (game.tracker == 0) scrollOffset += game.swarm.velocity.y * deltaSeconds;
		
		// While gameStart is -1 the volume rises quickly, and below a score of 2 it falls. From 2
		// on it is (score-2)/70 capped at 1: a score of 37 gives 0.5, and 100 gives 1.4, clamped
		// to 1.
		if (game.gameStart == -1) {
			GameData.raiseVolumeFast(deltaSeconds);
		} else {
			if (game.score < 2) GameData.lowerVolume(deltaSeconds);
			else {
				GameData.volumeLevel = (game.score-2) / 70f;
			
				if (GameData.volumeLevel <=1) {
					GameAssets.music.setVolume(GameData.volumeLevel);
				} else {
					GameData.volumeLevel =1;
					GameAssets.music.setVolume(GameData.volumeLevel);
				}
				
			}
		}
		
		loopIndex = 0;
		while (loopIndex < touchEventCount) {
			currentTouch = touchEvents.get(loopIndex);
			
			// touch down
			if (currentTouch.action == 0) {

				
				// Title-phase taps (gameStart -1) on touch-down are checked against the menu,
				// rating and mode areas before the gesture decoding below.
				if (game.gameStart == -1) {
					touchPoint.set(currentTouch.x, currentTouch.y);
					camera.touchToWorld(touchPoint);
					
					if (Collision.contains(menuButton, touchPoint)) {
						
						GameAssets.playSound(GameAssets.whistleOverSound);
						host.setScreen(new MenuScreen(host, 0));
						return;
						
					}
					
					// The rating area is live only when launchCount is at least 3 and not 78, the
					// same test drawReadyScreen uses to draw the bucket sprite there.
					if (Collision.contains(moreGamesButton, touchPoint)) {
						
						if (GameData.launchCount>=3 && GameData.launchCount!=78) {
							GameAssets.playSound(GameAssets.whistleOverSound);
							StoreLinks.rateApp();
							return;
						}
						
					}
					
					// A title tap with x outside 70 to 410 returns from the whole method. Later
					// events and game.update are skipped for this frame.
					if (touchPoint.x < 70 || touchPoint.x > 410) {
						return;
					}
					
					// Mode choice is taken only while the stone has no horizontal velocity.
					if (game.stone.velocity.x == 0) {
						// The top strip (y at most 48) splits at x 240: the left half starts a
						// gameMode 3 run and the right half opens the developer page. Any other
						// tap in range starts gameMode 0 with one throw.
						if (touchPoint.x < 240 && touchPoint.y <=48) {
							GameData.gameMode = 3;
							
							// A savedLevel of 0 means no saved run, so a fresh target is chosen.
							// Otherwise the saved level becomes the target.
							if (GameData.savedLevel == 0) {
								game.chooseTarget();
							} else {
								game.targetScore = GameData.savedLevel ;
							}
							ThrowGame.winsLeft = 0;
							ThrowGame.winsRight = 0;
							
							GameAssets.playSound(GameAssets.whistleOverSound);
							// When chaseWins+chaseLosses is non-zero and no level is saved,
							// play jumps straight to the results state with introPending 1.
							// drawResults shows that as "YOUR STATS". The event list is cleared so
							// the same tap is not handled again.
							if (GameData.chaseWins + GameData.chaseLosses!=0 && GameData.savedLevel == 0) {
								ThrowGame.introPending = 1;
								game.gameStart = 1;
								game.gameState =2;
								state = 4;
							
								// cupProgress wraps back to 0 once it has reached 7.
								if (GameData.cupProgress >= 7) GameData.cupProgress = 0;
								touchEvents.clear();
								
								return;
							} 
							
							// A new round counts cupProgress down. Below 0 it is clamped to 0
							// and savedProgress becomes 1, and the settings are then saved.
							if (GameData.savedLevel == 0) {
								GameData.chaseLosses += 1;
								GameData.cupProgress -= 1;
								
								if (GameData.cupProgress < 0) {
									GameData.savedProgress = 1;
									GameData.cupProgress = 0;
								} else {
									GameData.savedProgress = 0;
								}
								
								GameData.saveSettings(GameAssets.game.getFileIO(), GameData.bestScore);
							} else {
								
								// Continuing moves the saved lives, coins and bonus into the game
								// and zeroes every saved slot, so a saved run can be resumed only
								// once.
								game.throwsLeft = GameData.savedLives;
								game.score = GameData.savedCoins;
								
								game.bonusCount = GameData.savedBonus;
								GameData.savedLevel = 0;
								GameData.savedLives = 0;
								
								GameData.savedCoins = 0;
								GameData.savedBonus = 0;
								
								StoreLinks.showToast("Game Continued...");
							}
							
						} else if (touchPoint.x >= 240 && touchPoint.y <= 48) {
							GameAssets.playSound(GameAssets.whistleOverSound);
							// Any exception from opening the page is swallowed, so the tap still
							// ends the frame here.
							try {
								StoreLinks.showDeveloperPage();
							} catch (Exception e) {}
							
							touchEvents.clear();
							return;
							
						} else {
							
							// Any other tap in the play area clears gameMode and sets
							// throwsLeft to 1.
							GameData.gameMode = 0;
							game.throwsLeft = 1;
							
						}
					}
					 
				}
			}
				
				// This decoding runs for every event, title taps included. Each event overwrites
				// touchAction, so only the last event of the batch reaches the game.
				if (currentTouch.action == 0) {
					touchAction = 1;
					touchPoint.set(currentTouch.x, currentTouch.y);
					renderer.camera.touchToWorld(touchPoint);
					cameraTarget.copy(touchPoint);
					// The start point is kept in renderer camera units, and scrollOffset restarts
					// from 0 for the new gesture.
					touchStartX = touchPoint.x;
					touchStartY = touchPoint.y;
					scrollOffset = 0;
				} else if (currentTouch.action == 1) {
					touchPoint.set(currentTouch.x, currentTouch.y);
					renderer.camera.touchToWorld(touchPoint);
					touchX = touchPoint.x;
					// Subtracting scrollOffset measures the release against where the start point
					// has scrolled to.
					touchY = touchPoint.y - scrollOffset;
					
					// A release within 0.5 units of the start on both axes counts as a tap (-1).
					if (!(touchX - touchStartX > 0.5f) && !(touchStartX - touchX > 0.5f) && !(touchStartY - touchY > 0.5f) && !(touchY - touchStartY > 0.5f)) {
						touchAction = -1;
					} else {
						// pick the swipe direction from the dominant axis
						if (touchStartY - touchY > 0) {
							dragDirection = 4;
							dragDistance = touchStartY - touchY;
						} else {
							dragDirection = 3;
							dragDistance = touchY - touchStartY;
						}
						
						if (touchStartX - touchX > 0) {
							if (touchStartX - touchX > dragDistance) {
								dragDirection = 5;
							}
						} else if (touchX - touchStartX > dragDistance) {
							dragDirection = 6;
						}
						touchAction = dragDirection;
					}
					// touchPoint is set back to the start so later reads in this frame see the
					// gesture origin.
					touchPoint.set(touchStartX, touchStartY);
				} else if (currentTouch.action == 2) {
					// A move only refreshes tempPoint. touchAction becomes 2 but cameraTarget
					// keeps the down position.
					tempPoint.set(currentTouch.x, currentTouch.y);
					renderer.camera.touchToWorld(tempPoint);
					touchAction = 2;
				}
				
			
			loopIndex++;
		}
		
		// The game is stepped exactly once per frame. A down and an up arriving in the same batch
		// deliver only the up's code.
		game.update(deltaSeconds, 0, touchAction, cameraTarget, tempPoint);
		
		if (game.score != lastScore) {
				
			lastScore = game.score;
			
			scoreText ="" + lastScore;
			
			// Audio is prepared only when nothing is preparing, throwsLeft is below 3 and
			// gameMode is not 2. With skipCount non-zero, gameMode must also be neither 0
			// nor 3.
			if (game.throwsLeft < 3 && GameData.gameMode!=2 && MainActivity.adManager.adState == 0) {
				
				if (GameData.skipCount != 0) {
					
					if (GameData.gameMode != 0 && GameData.gameMode != 3) {
						MainActivity.adManager.requestLoad();
					}
					
				} else {
					MainActivity.adManager.requestLoad();
				}
				
				
			}
			
			if (game.stone.bounced == 1) {
				
				if (GameData.roundsSinceRefresh == 3) {
					
					GameData.roundsSinceRefresh = 0;
					GameData.forceReload = true;
					MainActivity.instance.postRefreshTopScores();
				}
			}
			
			
		}
		
		// gameState 1 sends the screen through state 3, which resumeReady turns back to 1 on the
		// next update.
		if (game.gameState == 1) {
			state = 3;
		}
		// gameState 2 ends the round. It resets groundY to 3*0.4 = 1.2 and puts the stone at
		// 1.2 + 0.66 = 1.86. It then saves the score and moves to results with elapsedTime zeroed
		// for the tap guard in updateResults.
		if (game.gameState == 2) {
			
			game.groundY = 3f*0.4f;
			game.stone.position.y = game.groundY + 0.66f;
			
			
			// missCount is zeroed here, so a results tap takes the in-place retry path only if it
			// becomes non-zero again first.
			GameData.missCount = 0;

			
			// roundsSinceRefresh saturates at 3. The score-change handler above resets it to 0 and
			// refreshes top scores when a bounced stone scores at that count.
			if (GameData.roundsSinceRefresh <3) {
				GameData.roundsSinceRefresh += 1;
			}
			
			// After a bounce both sprays start at fixed points (1,1) and (11,1). Otherwise both
			// start at the stone's position less renderer.scrollX. The two launches differ only in
			// their last argument.
			if (game.stone.bounced ==1) {
				
				game.leftSpray.launch(new Vector2(1,1), 5, 12, 30, 45);
				game.rightSpray.launch(new Vector2(11,1), 5, 12, 30, 90);
			} else {
				game.leftSpray.launch(new Vector2(game.stone.position.x - renderer.scrollX,game.stone.position.y), 5, 12, 30, 45);
				game.rightSpray.launch(new Vector2(game.stone.position.x - renderer.scrollX,game.stone.position.y), 5, 12, 30, 90);
			}
			
			
			// The outer test also admits scores above 150, but the flag and sound need a score
			// above bestScore. For example, best 20 and score 25 set the flag and clap, while best
			// 300 and score 200 pass the outer test and do nothing.
			if ((lastScore > GameData.bestScore || lastScore > 150) && lastScore >= 3) {
				if (lastScore > GameData.bestScore) {
					newBestFlag = 1;
					
					if (lastScore < 1000) {
						GameAssets.playSound(GameAssets.clapsSound);
					}
				}
			}
			

			
			// Progress is saved with this round's score before skipCount and the submission check
			// change.
			GameData.saveSettings(GameAssets.game.getFileIO(), lastScore);
			
			// skipCount drops by one per finished round, floored at 0, and feeds the load check in
			// the score-change block.
			GameData.skipCount -= 1;
			if (GameData.skipCount < 0) {
				GameData.skipCount = 0;
			}
			
			// submittedScore holds the highest score already submitted, so postSubmitScore runs only
			// when a score improves on it.
			if (lastScore > GameData.submittedScore) {
				
				GameData.submittedScore = lastScore;
				GameData.forceReload = true;
				
				MainActivity.instance.postSubmitScore();
		
				
			}
			
			// From here update() sends frames to updateResults and render() to drawResults.
			state = 4;
			elapsedTime = 0;
			
			

			GameData.rounds += 1;
		}
		
		
		// gameState 3 shows the results layout without the saving and submission steps above.
		if (game.gameState==3) {
			state = 6;
		}
		
	}
	
	@Override
	public void update(float deltaSeconds) {
		
		
		// A raised gameOverFlag swaps in a fresh solo screen before anything else runs this frame.
		if (gameOverFlag == 1) {
			
		
			host.setScreen(new GameScreen(host, 0, 1, false));
			return;
		} 
				
		// Effects and cursor use the uncapped frame time, because the cap at the clamp below
		// applies only to the state handlers.
		bounceEffect.update(deltaSeconds);
		flashEffect.update(deltaSeconds);
		burstEffect.update(deltaSeconds);
		cursor.update(deltaSeconds);
		
		// The pulse takes 1 s to go from 1 down to 0.9 and 1 s back.
		pulseScale += deltaSeconds * 0.1f * pulseDirection;
		if (pulseScale < 0.9f) {
			
			pulseScale = 0.9f;
			pulseDirection = 1;
			
		} else if (pulseScale>1) {
			
			pulseScale = 1;
			
			pulseDirection = -1;
			
		} 
		
		if (messageAlpha > 0) {
			messageAlpha -= deltaSeconds * 0.3f;
			
			if (messageAlpha < 0) messageAlpha = 0;
		}
		
		// At 10 per second the wobble takes 4 s to cross from -20 to 20.
		wobbleOffset += deltaSeconds * 10f * wobbleDirection;
		
		if (wobbleOffset < -20) {
			wobbleOffset = -20;
			wobbleDirection = 1;
			
		} else if (wobbleOffset>20) {
			wobbleOffset = 20;
			wobbleDirection = -1;
			
		} 
		
		// Outside results the volume falls below a score of 3 and rises above it, and on results
		// it is restored. In state 1 updateReady's own volume handling runs after this within the
		// same update.
		if (GameData.musicOn) {

			if (state != 4 ) {
				if (game.score < 3) {
					GameData.lowerVolume(deltaSeconds);
				} else {
					GameData.raiseVolume(deltaSeconds);
				}
				
			} else {
				
				GameData.restoreVolume(deltaSeconds);
				
			}
		}
		
		// A 50 ms hitch therefore advances the game and elapsedTime by only 17 ms.
		if (deltaSeconds > 0.017f) deltaSeconds = 0.017f;

		// Any exception from a handler is dropped so the frame loop keeps going. Because the
		// restartRequested check sits inside the try, a throw postpones leaveGame to the next
		// frame.
		try {
			elapsedTime += deltaSeconds;
			
			switch(state) {
				
				case 0:
					updateIntro(deltaSeconds);
							
					break;
				
				
				case 1:
					updateReady(deltaSeconds);
					
					break;
					
				case 2:
				case 5:
					handleMenuTouch();
					
					break;
				case 3:
					resumeReady();
					
					break;	
				case 4:
				case 6:
					updateResults(deltaSeconds);
					
					break;	
					
					
			}
			// onBackPressed only raises this flag. leaveGame runs here, after this frame's state
			// handler.
			if (restartRequested == 1) {
				restartRequested = 0;
				leaveGame();
			}
		} catch (Exception e) {
			
			
		}
	}

	/**
	 * Results logic. The game keeps animating, the camera eases back, and after a 0.5 s guard a
	 * tap signs in, retries in place or replaces the screen.
	 */
	private void updateResults(float deltaSeconds) {
		
		// fadeAlpha falls at 1 per second to 0. Results draws use 1 - fadeAlpha, so they fade in
		// over about a second.
		game.fadeAlpha -= deltaSeconds;
		if (game.fadeAlpha < 0) game.fadeAlpha = 0;
		
		// During results the game is stepped with the accelerometer x and no touch action.
		game.update(deltaSeconds, host.getInput().getAccelX(), 0, cameraTarget, tempPoint);
		
		// Zoom rises by 1 per second up to 1, and y falls by 4 per second down to 4. Both are
		// stepped together until both targets hold.
		if (renderer.camera.zoom < 1 || renderer.camera.position.y > 4)
		{
			
			renderer.camera.zoom += deltaSeconds;
			if (renderer.camera.zoom > 1) renderer.camera.zoom = 1;
			
			renderer.camera.position.y -= deltaSeconds * 4;
			if (renderer.camera.position.y < 4) renderer.camera.position.y = 4;
			
		}
		
		// On the first results frame this plays sound 0 once, unless the round came through the
		// introPending path. It then returns before pitch and input are handled. When gameMode
		// is 2 this branch is never taken, so serveState stays 1.
		if (serveState == 1 && GameData.gameMode!=2) {
			
			serveState = 0;
			if (ThrowGame.introPending != 1) {MainActivity.adManager.requestShow(0);}
			return;
		}
		
		pitch.update(deltaSeconds);
		
		// The launch flag is consumed at once, so each raise gives exactly one pitch launch.
		if (GameData.pitchLaunchFlag == 1) {
			
			GameData.pitchLaunchFlag = 0;
			 pitch.launch(ballPosition.set(160,300), 320, 160, 31, 90, 3);
			
		}
		
		touchEvents = host.getInput().sessionEvents();
		touchEventCount = touchEvents.size();
		// Events are fetched before the guard, so taps in the first 0.5 s after entering results
		// are not processed.
		if (elapsedTime < 0.5f )return;
		
		
		
		loopIndex = 0;
		while (loopIndex < touchEventCount) {
			currentTouch = touchEvents.get(loopIndex);
			
			if (currentTouch.action == 0) {
				touchPoint.set(currentTouch.x, currentTouch.y) ;
				camera.touchToWorld(touchPoint);
				
				// Sign-in areas exist only on the solo layout (gameMode 0). leaderboardState 1
				// uses rightMidButton, any other state uses rightBottomButton, and when not signed
				// in a band with x from 105 to 388 and y from 50 to 90 also counts.
				if (GameData.gameMode == 0 && (currentTouch.action == 0 || currentTouch.action == 2)) {
					
					if (MainActivity.instance.leaderboardState == 1) {
						
						if (Collision.contains(rightMidButton, touchPoint)) {
							
							GameAssets.playSound(GameAssets.whistleOverSound);
							GameData.signInAction = 7;
							MainActivity.instance.postHandleSignInClick();
							return;
							
							
						} 
						
						
					} else {
						
						if (Collision.contains(rightBottomButton, touchPoint)) {
							
							
							GameAssets.playSound(GameAssets.whistleOverSound);
							
							GameData.signInAction = 7;
							
							MainActivity.instance.postHandleSignInClick();
							return;
							
							
						} 
						
						// If the sign-in check throws, the tap falls through to the retry handling
						// below.
						try {
						if (!MainActivity.instance.isSignedIn() || MainActivity.instance.signInClient == null) {
							
							if (touchPoint.x > 105 && touchPoint.x < 388 && touchPoint.y > 50 && touchPoint.y < 90) {
								
								GameAssets.playSound(GameAssets.whistleOverSound);
								
								GameData.signInAction = 7;
								
								MainActivity.instance.postHandleSignInClick();
								return;
								
							}
						}
						} catch (Exception e) {
							
						}
						
					}
					
					
				}
				
				if ((currentTouch.action != 0 && currentTouch.action != 2)) {
					return;
				}
				 
				if (phase == 0) phase = 1;
				
				// A non-zero missCount rearms the stone and returns to state 1 on the same screen
				// instead of building a new one.
				if (GameData.missCount!=0) {
					
					game.restartFlag = 1;
					game.stone.active = 1;
    	    		game.recoilX = 2;
    	    		game.recoilY = 0;
    	    		game.recoilSpin = 0;
    	    		pauseTimer = 0;
    	    		game.gameState = 0;
					state = 1;
					
					GameData.missCount = 0;
					
					return;
				}
				
				
				
				// Otherwise a new GameScreen replaces this one. Networking is enabled for it only
				// when gameMode is 2 and a pendingAchievement value is set, and that value is
				// cleared first.
				if (GameData.gameMode!=2) {
					
					host.setScreen(new GameScreen(host, 0, 1, false));
				} else {
					if (GameData.pendingAchievement == 0) {
						
						host.setScreen(new GameScreen(host, 0, 1, false));
						
					} else {
						
						GameData.pendingAchievement = 0;
						host.setScreen(new GameScreen(host, 0, 1, true));
					}
					
				}
				
				
			}
			loopIndex++;
		}
		
	}

	
	/**
	 * State 0 layout: the info panel and a blinking start prompt.
	 */
	private void drawTitle(float deltaSeconds) {
		
		spriteBatch.drawSprite(240, 250, 140, 80, GameAssets.infoPanel);
		spriteBatch.drawSprite(240, 150, 130, 20, GameAssets.menuButton);
		

		GameAssets.blinkAnim2.drawText(spriteBatch, "Tap To Start",185, 146, 10,14);
		
	
	}
	
	
	
	/**
	 * Before gameStart leaves -1 it draws the pulsing title panel, mode labels and best score,
	 * then returns. In play it draws the hold fade, scores and markers, plus the connection banner
	 * in gameMode 1 and 2.
	 */
	private void drawReadyScreen() {
		
		if (game.gameStart == -1) {
			// pulseScale sets both size and alpha. At 0.9 the panel is 181.8 by 108 at alpha 0.9.
			spriteBatch.drawSpriteAlpha(240, 240, 202 * pulseScale, 120 * pulseScale, GameAssets.infoPanel, pulseScale);
			spriteBatch.drawSprite(240, 130, 148, 2, GameAssets.menuButton);
			GameAssets.blinkAnim1.drawText(spriteBatch, "TAP TO START",181, 144, 10.88f, 14.5f);
			spriteBatch.drawSprite(240, 158, 148, 2, GameAssets.menuButton);
			
			if (GameData.launchCount>=3 && GameData.launchCount!=78) {
				spriteBatch.drawSprite(420, 230, 120, 60, GameAssets.bucket);
			}

			spriteBatch.drawSpriteAlpha(237, 24, 25, 28, GameAssets.bigStone, 0.7f);

			if (paddleTwo.hits != 1) {
				GameAssets.blinkAnim2.drawTextAlpha(spriteBatch, "Chase Target",119-6*21f/2f, 24f, 21f/2f,28f/2f, 0.8f);
			} else {

				GameAssets.blinkAnim2.drawTextAlpha(spriteBatch, "Play With CPU",0 + paddleTwo.position.x -54f, paddleTwo.position.y , 18f/2f,24f/2f,paddleTwo.spin * 0.7f);
				
				GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "Play With CPU",0 + paddleTwo.position.x -54f, paddleTwo.position.y,  18f/2f,24f/2f, 0.7f * paddleTwo.spin);
			}

			GameAssets.blinkAnim2.drawTextAlpha(spriteBatch, "More Games",355-5*21f/2f, 24f, 21f/2f,28f/2f, 0.8f);

			
			// The best score is centred as 240 - length*9 plus a small offset per digit count. For
			// example, 150 gives 240 - 27 + 6.6 = 219.6.
			if (GameData.bestScore >= 0) {

			
				if (GameData.bestScore > 99) {
					bestScoreText = "" + GameData.bestScore;
					GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, bestScoreText, 240- bestScoreText.length()*9 + 6.6f,100f, 36/2f,48/2f, 0.9f);
				} else if ( GameData.bestScore > 19) {
					bestScoreText = "" + GameData.bestScore;
					GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, bestScoreText, 240- bestScoreText.length()*9 + 7f,100f, 36/2f,48/2f, 0.9f);
				} else if ( GameData.bestScore >-1) {
					bestScoreText = "" + GameData.bestScore;
					GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, bestScoreText, 240- bestScoreText.length()*9 + 5.17f,100f,36/2f,48/2f, 0.9f);
				}
				GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "Best", 224.85f,77f,18/2f,24/2f, 0.9f);
				
			}
			
			
			
			return;
		} 
		
		// While the game is holding, the title panel fades by holdTimer, while the score and
		// markers below use 1 - holdTimer.
		if (game.isHolding==1) {
			spriteBatch.drawSpriteAlpha(240, 240, 202, 120, GameAssets.infoPanel, game.holdTimer);
			spriteBatch.drawSpriteAlpha(240, 130, 148, 2, GameAssets.menuButton, game.holdTimer);
			
			GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "TAP TO START",181, 144, 10.88f, 14.5f, game.holdTimer);
			
			spriteBatch.drawSpriteAlpha(240, 158, 148, 2, GameAssets.menuButton, game.holdTimer);
			
			if (GameData.launchCount>=3 && GameData.launchCount!=78) {
				spriteBatch.drawSpriteAlpha(420, 262, 120, 60, GameAssets.bucket, game.holdTimer);
			}
		}
		
		scoreText = "" + game.score;
		// A score value of -63 is shown as 0.
		if (game.score == -63) {
			scoreText = "0";
				
		}
		
		// gameMode 1 and 2 use the two-score layout with the opponent on the right.
		if (GameData.gameMode != 1 && GameData.gameMode != 2) {
			
			GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "" + scoreText,244 - scoreText.length()*20/2, 284, 20/1,28/1, 1-game.holdTimer);
			
			// The points gained this throw (score - scoreBase) show only when positive, with the
			// stone at or above half of groundY and its x above 70 or below 5. gameMode 3 places
			// them at y 170 instead of 150.
			if (game.stone.position.y >= game.groundY / 2f && (game.stone.position.x > 70 || game.stone.position.x < 5) && game.score - game.scoreBase > 0) {
				
				if (GameData.gameMode!=3) {
					GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "" + (game.score - game.scoreBase),244 - ("" + (game.score - game.scoreBase)).length()*20/2, 150, 20/1,28/1, 1-game.holdTimer);
				} else {
					
					GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "" + (game.score - game.scoreBase),244 - ("" + (game.score - game.scoreBase)).length()*20/2, 170, 20/1,28/1,  1-game.holdTimer);
					
				}
			}
			
			// One marker is drawn for each remaining throw.
			if (game.throwsLeft>0 && GameData.gameMode == 0) {
				
				loopIndex = 0;
				while (loopIndex < game.throwsLeft) {
					
					if (GameData.gameMode==3) {
						// Drop markers sit at x = 240 - throwsLeft*6 + i*12. For example, 3 drops
						// give 222, 234 and 246.
						spriteBatch.drawSpriteAlpha(240-game.throwsLeft*24/4 + (loopIndex)*24/2, 254, 20/2,24/2, GameAssets.starOn1, 1-game.holdTimer);
					} else {
						spriteBatch.drawSpriteAlpha(240-game.throwsLeft*24/4 + (loopIndex)*24/2, 254, 20/2,24/2, GameAssets.starOn1, 1-game.holdTimer);
					}
					
					loopIndex++;
				}
				
				
			}
		} else {
			
			// Two-score layout: the player's score is shifted 120 left, and hitDistance is shifted
			// 120 right at 70 percent of the HUD alpha.
			GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "" + scoreText,244 - scoreText.length()*20/2 - 120, 284, 20/1,28/1, 1-game.holdTimer);
			
			GameAssets.blinkAnim1.drawText(spriteBatch, "YOU",102,250,12,16);
			labelCenter = "" + game.hitDistance;
			
						
			GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "" + labelCenter,244 - labelCenter.length()*20/2 + 120, 284, 20/1,28/1, 0.7f*(1-game.holdTimer));

			// opponentSide picks the level icon: 1, 2 and above 2 map to the three tiers, and 0 or
			// less draws none.
			if (game.opponentSide==1) {
				spriteBatch.drawSpriteRotatedAlpha(354, 215, 30, 16, 7, GameAssets.levelButton1, 1-game.holdTimer);
			} else if (game.opponentSide== 2) {
				spriteBatch.drawSpriteRotatedAlpha(354, 215, 30, 16, 7, GameAssets.levelButton2, 1-game.holdTimer);
				
			} else if (game.opponentSide > 2) {
				spriteBatch.drawSpriteRotatedAlpha(354, 215, 30, 16, 7, GameAssets.levelButton3, 1-game.holdTimer);
				
			}
			
			// WAITING shows once this side has no throws left while syncState is not 2.
			if (game.syncState != 2 && game.throwsLeft == 0) {
				GameAssets.blinkAnim1.drawText(spriteBatch, "WAITING", 198, 174, 24/2,32/2);
			}
		}
		
		if (GameData.gameMode==1 || GameData.gameMode==2) {
			
			// In CPU/net runs the banner stays hidden while the match is live. That means no
			// pending achievement, an opponent turn other than -1, and drops left or syncState
			// 2.
			if (GameData.pendingAchievement == 0 && game.lastMode != -1 && (game.throwsLeft != 0 || game.syncState == 2)) {
				return;
			}
			
			if (game.lastMode != -1) {
				if (!(game.playTime > 20)) {
					return;
				}
				// The banner spans the full 480 width and is groundY*40 tall. For example, 1.2
				// gives 48 units centred at y 24.
				spriteBatch.drawSprite(240, game.groundY / 2f * 40, 480, game.groundY * 40, GameAssets.menuButton);
				GameAssets.blinkAnim2.drawTextAlpha(spriteBatch, "Slow/Bad Connection - You may wait or quit", 50, game.groundY / 2f * 40 + 2, 10, 12, 0.6f);
			} else if (GameData.pendingAchievement == 0) {
				spriteBatch.drawSprite(240, game.groundY / 2f * 40, 480, game.groundY * 40, GameAssets.menuButton);
				
				// With a pending opponent turn (lastMode -1), the wait text changes to the
				// connection message once timer.total passes 10.
				if (game.timer.total > 10) {
					GameAssets.blinkAnim2.drawTextAlpha(spriteBatch, "Slow/Bad Connection - You may wait or quit", 50, game.groundY / 2f * 40 + 2, 10, 12, 0.6f);
					return;
				}
				GameAssets.blinkAnim2.drawTextAlpha(spriteBatch, "Wait...", 30, game.groundY / 2f * 40, 12, 16, 0.5f);
			} else {
				spriteBatch.drawSprite(240, game.groundY / 2f * 40, 480, game.groundY * 40, GameAssets.menuButton);
				GameAssets.blinkAnim2.drawTextAlpha(spriteBatch, "Player Left", 30, game.groundY / 2f * 40, 12, 16, 0.5f);
			}
		}
		
	}
	
	/**
	 * The results layout depends on gameMode. 0 is solo score and leaderboard, 3 is cup
	 * progress, 1 and 2 the open 3-game series, and anything else the series summary.
	 */
	private void drawResults() {
		
		// Solo layout. With leaderboardState 1 it shows the global table, and otherwise it shows
		// the best score and a retry or rank prompt.
		if (GameData.gameMode == 0) {
			
			scoreText = "" + game.score;
			

			GameAssets.blinkAnim1.drawText(spriteBatch, scoreText,240 - scoreText.length() * 28/2 + 15, 258, 24.5f, 32f);
			
			
			if (MainActivity.instance.leaderboardState != 1) {
			
				spriteBatch.drawSpriteAlpha(240, 225, 270, 10, GameAssets.menuButton, 0.4f * (1f - game.fadeAlpha));
				spriteBatch.drawSpriteAlpha(347, 140, 68f/2f, 52f/2f, GameAssets.wideCard, 0.70f * (1f - game.fadeAlpha));
				spriteBatch.drawSpriteAlpha(132, 141, 60f/2f, 64f/2f, GameAssets.tallItem, 0.7f * (1f - game.fadeAlpha));
				bestScoreText = "" + GameData.bestScore;
				GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "" + bestScoreText,240 - bestScoreText.length() * 15f/1f/2f + 3.4f, 185, 30f/2f,40f/2f,0.7f * (1f - game.fadeAlpha));
				
				GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "Best",222.8f,162, 10,10,0.7f * (1f - game.fadeAlpha));
				
				spriteBatch.drawSpriteAlpha(240, 105, 270, 10, GameAssets.menuButton, 0.4f * (1f - game.fadeAlpha));
				
				// If the sign-in check throws, the plain retry prompt is drawn instead.
				try {
					if (!MainActivity.instance.isSignedIn() || MainActivity.instance.signInClient == null) {
						
						GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "CHECK YOUR GLOBAL RANK",114, 74, 24/2f,30/2f,0.8f * (1f - game.fadeAlpha));
						GameAssets.blinkAnim2.drawTextAlpha(spriteBatch, "Tap To Retry",184, 26, 19.2f/2f,24f/2f,0.8f * (1f - game.fadeAlpha));
					} else {
						
						GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "Tap To Retry",172, 74, 24/2f,30/2f,0.8f * (1f - game.fadeAlpha));
						
					
					}
				} catch (Exception e) {
					GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "Tap To Retry",172, 74, 24/2f,30/2f,0.8f * (1f - game.fadeAlpha));
				}
				
				
				
			} else {
				
				spriteBatch.drawSpriteAlpha(344, 260, 68f/2f, 52f/2f, GameAssets.wideCard, 0.70f * (1f - game.fadeAlpha));
				spriteBatch.drawSpriteAlpha(132, 260, 60f/2f, 64f/2f, GameAssets.tallItem, 0.7f * (1f - game.fadeAlpha));
				spriteBatch.drawSprite(240, 210, 274, 25, GameAssets.menuButton);
				
	
				// scoreSpan 1 labels the table weekly, and any other value labels it daily.
				if (GameData.scoreSpan == 1) {
					GameAssets.blinkAnim2.drawText(spriteBatch, "Weekly Global Score",132, 210, 24/2f,30/2f);
				} else {
					GameAssets.blinkAnim2.drawText(spriteBatch, "Daily Global Score",138, 210, 24/2f,30/2f);
				}
				
	
				
				spriteBatch.drawSpriteAlpha(240, 180, 274, 25, GameAssets.menuButton, 0.4f);
				 spriteBatch.drawSpriteAlpha(240, 155, 274, 25, GameAssets.menuButton, 0.4f);
			    spriteBatch.drawSpriteAlpha(240, 130, 274, 25, GameAssets.menuButton, 0.4f);
			    
			    // Rows sit at y 180, 155 and 130, and the highlight is drawn at 155 +
			    // playerRank*25. So rank 1 marks the first row, 0 the second and -1 the third,
			    // while -2 marks none.
			    if (MainActivity.instance.playerRank!=-2){
			    	spriteBatch.drawSprite(240, 155 + MainActivity.instance.playerRank * 25, 274, 25, GameAssets.menuButton);
			    }
				
				if (MainActivity.instance.playerRank == 1) {
					
					GameAssets.blinkAnim2.drawText(spriteBatch, MainActivity.instance.firstPlayerLabel, 114, 180, 24/2,32/2);
				} else {
					
					GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, MainActivity.instance.firstPlayerLabel,114, 180, 24/2,30/2,0.7f);
				}
				
				// smallButton1 is drawn upright for a score of -1 and with negative height, so
				// flipped vertically, for -2. It is at full alpha on the player's own row and 0.4
				// elsewhere.
				if (MainActivity.instance.firstScore == -1) {
					if (MainActivity.instance.playerRank == 1) {
						spriteBatch.drawSprite(340, 180, 24/2,30/2, GameAssets.smallButton1);
					} else {
						spriteBatch.drawSpriteAlpha(340, 180, 24/2,30/2, GameAssets.smallButton1, 0.4f);
					}
				} 
				
				
				if (MainActivity.instance.playerRank == 0) {
					
					GameAssets.blinkAnim2.drawText(spriteBatch, MainActivity.instance.secondPlayerLabel, 114, 155, 24/2,32/2);
				} else {
					
					GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, MainActivity.instance.secondPlayerLabel, 114, 155, 24/2,30/2,0.7f);
				}
				
				if (MainActivity.instance.secondScore == -1) {
					if (MainActivity.instance.playerRank == 0) {
						spriteBatch.drawSprite(340, 155, 24/2,30/2, GameAssets.smallButton1);
					} else {
						spriteBatch.drawSpriteAlpha(340, 155, 24/2,30/2, GameAssets.smallButton1, 0.4f);
					}
					
				} else if (MainActivity.instance.secondScore == -2) {
					if (MainActivity.instance.playerRank == 0) {
						spriteBatch.drawSprite(340, 155, 24/2,-30/2, GameAssets.smallButton1);
					} else {
						spriteBatch.drawSpriteAlpha(340, 155, 24/2,-30/2, GameAssets.smallButton1, 0.4f);
					}
					
				} 
				
				
				if (MainActivity.instance.playerRank == -1) {
					
					GameAssets.blinkAnim2.drawText(spriteBatch, MainActivity.instance.thirdPlayerLabel, 114, 130, 24/2,32/2);
				} else {
					
					GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, MainActivity.instance.thirdPlayerLabel, 114,130, 24/2,30/2, 0.7f);
				}
				
				if (MainActivity.instance.thirdScore == -2) {
					if (MainActivity.instance.playerRank == -1) {
						spriteBatch.drawSprite(340, 130, 24/2,-30/2, GameAssets.smallButton1);
					} else {
						spriteBatch.drawSpriteAlpha(340, 130, 24/2,-30/2, GameAssets.smallButton1, 0.4f);
					}
				} 
				
				
				
				// Centred from its length plus the 5 characters of the prefix. For example, a
				// two-character name starts at 245 - 7*8 = 189.
				GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "RANK " + MainActivity.instance.topPlayerName,  245-(MainActivity.instance.topPlayerName.length() + 5)*16/2, 82,32f/2f,40/2f,0.8f * (1f - game.fadeAlpha));
	
				
				GameAssets.blinkAnim2.drawTextAlpha(spriteBatch, "Tap To Retry",184, 26, 19.2f/2f,24f/2f,0.8f * (1f - game.fadeAlpha));
				
				if (newBestFlag == 0) {
					
					bestScoreText = "BEST " + GameData.bestScore;
					// The strip width grows with the text. "BEST 42" is 7 characters, giving a
					// width of 86.
					spriteBatch.drawSpriteAlpha(240, 290, bestScoreText.length() * 10 + 16, 22, GameAssets.menuButton, 1 - game.fadeAlpha);
					GameAssets.blinkAnim2.drawTextAlpha(spriteBatch, bestScoreText,244.5f - bestScoreText.length()*5,290,10,12,0.9f * (1f - game.fadeAlpha));
					
				}
		
			}
			
	
		} else if (GameData.gameMode != 1 && GameData.gameMode != 2) {
			
			scoreText = "" + game.score;
			GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "" + scoreText,244 - scoreText.length()*20/2, 274, 20/1,28/1, 0.4f);
			
			spriteBatch.drawSprite(110,170,76,80, GameAssets.bonusIcon);
			GameAssets.blinkAnim2.drawTextAlpha(spriteBatch, "" + GameData.cupsWon, 118- ("" + GameData.cupsWon).length()*18/2,170,18/1,24/1, 0.9f);
			
			spriteBatch.drawSprite(364,170,76,80, GameAssets.bonusIcon);
			GameAssets.blinkAnim2.drawTextAlpha(spriteBatch, "" + GameData.capsWon, 372- ("" + GameData.capsWon).length()*18/2,170,18/1,24/1, 0.9f);
	
			spriteBatch.drawSpriteAlpha(110,233,25,30, GameAssets.shelfIcon, 1f - game.fadeAlpha);
			
			// Cap tier icon: capsWon up to 1, exactly 2, and 3 or more.
			if (GameData.capsWon <=1) {
				
				spriteBatch.drawSpriteRotatedAlpha(364, 232, 40f, 20f, 10f, GameAssets.levelButton1, 1f - game.fadeAlpha);
			} else if (GameData.capsWon <=2) {
				spriteBatch.drawSpriteRotatedAlpha(364, 232, 40f, 20f, 10f, GameAssets.levelButton2, 1f - game.fadeAlpha);
			} else {
				
				spriteBatch.drawSpriteRotatedAlpha(364, 232, 40f, 20f, 10f, GameAssets.levelButton3, 1f - game.fadeAlpha);
			}
			
			
			
			// A cap replaces the cup when cupsWon is a multiple of 3 and capsWon is above
			// 0.
			if (GameData.cupProgress >= 7 && GameData.cupsWon%3==0 && GameData.capsWon > 0) {
				
				if (GameData.capsWon <=1) {
					
					spriteBatch.drawSpriteRotated(232, 130, pulseScale * 80, pulseScale*40, 10f, GameAssets.levelButton1);
				} else if (GameData.capsWon <=2) {
					spriteBatch.drawSpriteRotated(232, 130,pulseScale * 80,  pulseScale*40, 10f, GameAssets.levelButton2);
				} else {
					
					spriteBatch.drawSpriteRotated(232, 130,pulseScale * 80,  pulseScale*40, 10f, GameAssets.levelButton3);
				}
				
			} else if (GameData.cupProgress >= 7) {
				
				spriteBatch.drawSpriteRotated(232, 120, pulseScale * 36, pulseScale*44, 10f, GameAssets.shelfIcon);
			}
			
			
			
			
			if (GameData.cupProgress < 7) {
				spriteBatch.drawSprite(468, 71, 20, 32, GameAssets.shelfIcon);
				// Seven progress slots are 68.57 apart, which is 480/7. The post sits at
				// cupProgress*68.57 + 10, so 3 gives 215.7. From 7 on it is drawn mirrored at
				// the right end.
				spriteBatch.drawSpriteAlpha(GameData.cupProgress * 68.57f + 10, 75.5f, 30f/1.6f,50f/1, GameAssets.post, 1f - game.fadeAlpha);
				spriteBatch.drawSpriteRotatedAlpha(GameData.cupProgress * 68.57f + 10, 81.5f,7.5f/1.6f,45f/1,-250f/1, GameAssets.pole1, 1f - game.fadeAlpha);
				
			} else { 
				
				spriteBatch.drawSpriteAlpha(468, 75.5f, -30f/1.6f,50f/1, GameAssets.post, 1f - game.fadeAlpha);
				spriteBatch.drawSpriteRotatedAlpha(468, 81.5f, -7.5f/1.6f,45f/1,250f/1, GameAssets.pole1, 1f - game.fadeAlpha);
				spriteBatch.drawSprite(448, 101, 20, 32, GameAssets.shelfIcon);
			} 
			
			spriteBatch.drawSprite(240, 53, 490, 5, GameAssets.menuButton);
			
			loopIndex = 0;
			while (loopIndex<7) {
				// Slot i is lit while i <= cupProgress, so a value of 0 already lights the
				// first slot.
				if (loopIndex <= GameData.cupProgress) {
					spriteBatch.drawSprite(loopIndex*68.57f, 53, 10.76f,10f, GameAssets.starOn2);
				} else {
					spriteBatch.drawSprite(loopIndex*68.57f, 53, 10.76f,10f, GameAssets.starOn1);
				}
				loopIndex++;
			}
			
			
			// A lastOutcome of 0 always shows a loss. Otherwise introPending 1 (the stats path
			// from updateReady) shows stats in place of a win label.
			if (game.lastOutcome==0) {
				
				GameAssets.blinkAnim1.drawText(spriteBatch, "YOU LOST", 193, 170, 24/2,32/2);
				
			} else {
				
				if (ThrowGame.introPending == 0) {
					if (GameData.cupProgress < 7) {
						GameAssets.blinkAnim1.drawText(spriteBatch, "YOU WON", 198, 170, 24/2,32/2);
						
					} else if (GameData.cupsWon%3==0 && GameData.capsWon > 0) {
						GameAssets.blinkAnim1.drawText(spriteBatch, "CAP WON", 198, 180, 24/2,32/2);
					} else {
						GameAssets.blinkAnim1.drawText(spriteBatch, "CUP WON",198, 180, 24/2,32/2);
					}
				} else {
					GameAssets.blinkAnim1.drawText(spriteBatch, "YOUR STATS", 182, 170, 24/2,32/2);
					
				}
			}
			
	
			// Shows the next cap goal until capsWon reaches 3.
			if (GameData.cupProgress >= 7 && GameData.capsWon < 3) {
				
				if (GameData.capsWon < 1) {
					GameAssets.blinkAnim2.drawTextAlpha(spriteBatch, "WIN 3 CUPS TO GET A CAP",31,24,19f,24/1f,0.8f * (1f - game.fadeAlpha));
				} else if (GameData.capsWon < 2) {
					GameAssets.blinkAnim2.drawTextAlpha(spriteBatch, "WIN 6 CUPS FOR BLUE CAP",31,24,19f,24/1f,0.8f * (1f - game.fadeAlpha));
				} else if (GameData.capsWon < 3) {
					GameAssets.blinkAnim2.drawTextAlpha(spriteBatch, "WIN 9 CUPS FOR GOLD CAP",31,24,19f,24/1f,0.8f * (1f - game.fadeAlpha));
				}

					
			} else {
				GameAssets.blinkAnim2.drawTextAlpha(spriteBatch, ">>>",210,23,24/1f,30/1f,0.8f * (1f - game.fadeAlpha));
			}
			
		} else if (ThrowGame.winsLeft + ThrowGame.winsRight < 3 && ThrowGame.winsLeft - ThrowGame.winsRight > -2 && ThrowGame.winsLeft - ThrowGame.winsRight < 2) {
			
			scoreText = "" + game.score;
			GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "" + scoreText,244 - scoreText.length()*20/2, 284, 20/1,28/1, 0.4f);
			
			// The stone's hit flag picks the player's line, and opponentHit picks the opponent's.
			if (game.stone.hit == 1) {
				GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "GOT HIT", 198, 250, 24/2,32/2, 0.4f);
			} else {
				GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "DONE", 216, 250, 24/2,32/2, 0.4f);
			}
			
			if (GameData.gameMode!=3) {
				labelCenter = "" + game.hitDistance;
				
				GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "" + labelCenter,244 - labelCenter.length()*20/2 , 100, 20/1,28/1, 0.4f);
				
				if (game.opponentHit == 1) {
					GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "GOT HIT",  198, 66, 24/2,32/2, 0.4f);
				} else {
					GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "DONE", 216, 66, 24/2,32/2, 0.4f);
				}
				
			}
			
			
			if (game.lastOutcome==0) {
					
				GameAssets.blinkAnim1.drawText(spriteBatch, "YOU LOST", 198, 170, 24/2,32/2);
				
			} else if (game.lastOutcome == 1) {
				GameAssets.blinkAnim1.drawText(spriteBatch, "YOU WON",198, 170, 24/2,32/2);
			
			} else {
				GameAssets.blinkAnim1.drawText(spriteBatch, "MATCH DRAW",  180, 170,24/2,32/2);
				
			}

			
			// winsRight is drawn on the left under YOU and winsLeft on the right under CPU or NET,
			// each nudged 7.5 per digit.
			spriteBatch.drawSprite(120,170,76,80, GameAssets.bonusIcon);
			GameAssets.blinkAnim2.drawTextAlpha(spriteBatch, "" + ThrowGame.winsRight, 128- ("" + ThrowGame.winsRight).length()*7.5f,170,18/1,24/1,0.9f);
			
			spriteBatch.drawSprite(360,170,76,80, GameAssets.bonusIcon);
			GameAssets.blinkAnim2.drawTextAlpha(spriteBatch, "" + ThrowGame.winsLeft, 368- ("" + ThrowGame.winsLeft).length()*7.5f,170,18/1,24/1,0.9f);
			
			if (GameData.gameMode!=3) {
				GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "YOU", 108,226,12,16, 0.9f);
			} else {
				GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "WON", 108,226,12,16, 0.9f);
			}
			
			
			if (GameData.gameMode==1) {
				GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "CPU", 348,226,12,16, 0.9f);
			} else if (GameData.gameMode==2) {
				GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "NET", 348,226,12,16, 0.9f);
			}
			
			GameAssets.blinkAnim2.drawTextAlpha(spriteBatch, "SERIES OF 3 GAMES", 142, 24, 24/2f,30/2f,0.8f * (1f - game.fadeAlpha));
			
		} else {
			
			// A decided series is won when winsRight leads and drawn when the two are equal. Any
			// other result is lost.
			if (ThrowGame.winsRight > ThrowGame.winsLeft) {
				spriteBatch.drawSprite(114,146,170,200, GameAssets.scorePanel);
				GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "SERIES WON", 265, 148, 32f/2f,40f/2f,0.9f);
				
				// A non-zero pendingAchievement replaces the New Series hint with a disconnect
				// label.
				if (GameData.pendingAchievement != 0) {
					GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "Player Left", 305.8f, 110, 9.6f,12f,(1f - game.fadeAlpha) * 0.4f);
				} else {
					GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "New Series", 301, 110, 9.6f,12f,(1f - game.fadeAlpha) * 0.4f);
				}
				
			} else if (ThrowGame.winsRight >= ThrowGame.winsLeft) {
				spriteBatch.drawSpriteRotated(104,148,170,200,-30,GameAssets.scorePanel);
				GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "SERIES DRAW", 265, 148, 32f/2f,40f/2f,0.9f);
				
			
				GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "New Series", 303, 110, 9.6f,12f,(1f - game.fadeAlpha) * 0.4f);
				
			} else {
				spriteBatch.drawSpriteRotated(120,148,170,200,30,GameAssets.scorePanel);
				GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "SERIES LOST", 259, 164, 32f/2f,40f/2f,0.9f);

				if (GameData.pendingAchievement != 0) {
					GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "Disconnected", 306.6f, 126, 9.6f,12f,(1f - game.fadeAlpha) * 0.4f);
				} else {
					GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "New Series", 297, 126, 9.6f,12f,(1f - game.fadeAlpha) * 0.4f);
				}
				
			}
			
			
			// Final scores show only when both hitDistance and score are non-zero.
			if (game.hitDistance != 0 && game.score != 0) {

				scoreText = "" + game.score;
				GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "" + scoreText,244 - scoreText.length()*20/2 + 38, 264, 20/1,28/1, 0.5f);
				GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "YOU",260,234,12,16, 0.7f);
				
				labelCenter = "" + game.hitDistance;
				GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "" + labelCenter,244 - labelCenter.length()*20/2 + 178, 264, 20/1,28/1, 0.3f);
				GameAssets.blinkAnim1.drawTextAlpha(spriteBatch, "NET",401,234,12,16, 0.5f);
				
			}
			
		}
		
		// The new-best card shows only on the solo layout, over the same spot as the BEST strip,
		// which hides when the flag is set.
		if (newBestFlag == 1 && GameData.gameMode == 0) {
		
			spriteBatch.drawSprite(240, 290, 160/2f,54/2f, GameAssets.hintCard);
		}
			
		}
	
	
	/**
	 * States 2 and 5 draw a single blank glyph, so the frame shows only the world and overlays.
	 */
	private void drawBlank() {
		
		GameAssets.blinkAnim2.drawText(spriteBatch, " ", 0,0,4,4);
		
	}
	
	/**
	 * Shows scoreText as the last draw method left it.
	 */
	private void drawScoreCorner() {
		
		GameAssets.blinkAnim1.drawText(spriteBatch, scoreText, 16, 465 , 14,14);
		
	}
	
	/**
	 * From the title menu this signs out, pauses music, clears the series, saves and finishes the
	 * activity. A live net match with nothing pending and playTime at most 20 is only marked as
	 * left (pendingAchievement 3) and stays on screen. A gameMode 3 run cannot be quit before
	 * gameState 2. Otherwise volume is restored, statics are cleared and a networked GameScreen
	 * replaces this one.
	 */
	public void leaveGame() {
		// gameStart -1 means the title phase, so leaving closes the activity instead of swapping
		// screens.
		if (game.gameStart == -1) {
			
			
			MainActivity.instance.postSignOut();
			
			if (GameData.musicOn && GameAssets.music.isPlaying()) {
				GameAssets.music.pause();
			}
			
			
			ThrowGame.winsLeft = 0;
			ThrowGame.winsRight = 0;
			
			GameData.saveSettings(GameAssets.game.getFileIO(), GameData.bestScore);
			host.finish();
		} else {
			
			if (GameData.gameMode == 2) {
				
				// An early net exit, with playTime at most 20 and no timer running before round
				// end, finishes the match and returns without leaving the screen.
				if (game.gameState != 2 && game.timer.active == 0 && game.playTime <=20) {
					
					game.finishMatch(0,1);
					GameData.pendingAchievement = 3;				
					MainActivity.instance.postNoOpRunnable();
					
					return;
					
				}
				MainActivity.instance.postNoOpRunnable();
				
				// Any other gameMode 2 exit sets pendingMode to -1 and goes on to the shared exit
				// below.
				ThrowGame.pendingMode = -1;
				
			} 
			
			if (GameData.gameMode == 3 && game.gameState !=2 ) {
				
				StoreLinks.showToast("Lose or Finish to quit!");
				
				return;
			}
			
			
			// Full volume and state 5 are set before the switch, so any frame before the swap runs
			// handleMenuTouch and drawBlank.
			GameAssets.music.setVolume(1);
			GameData.missCount = 0;
			
			currentScreen = null;
			state = 5;
			
			GameData.saveSettings(GameAssets.game.getFileIO(), lastScore);
			
			// Matches the ground reset done at round end in updateReady.
			game.groundY = 3f*0.4f;
			game.stone.position.y = game.groundY + 0.66f;
			activeGame = null;
			
			GameData.gameMode = 0;
			
			GameData.pendingAchievement = 0;
			
			// The new screen is built with networking on, which makes its constructor zero
			// gameMode as well.
			host.setScreen(new GameScreen(host, 0, 1, true));
		}
		
	}
	
	/**
	 * Only raises the flag, so the exit runs inside update after that frame's handler.
	 */
	@Override
	public void onBackPressed() {
		restartRequested = 1;
		
	}

	@Override
	public void onPause() {
		
		// Only state 1 is parked in 2, and onResume() undoes that only from 2.
		if (state == 1) 
		{
			state  =2;
			
		}

	}

	/**
	 * Draws one frame: clears, lets the renderer update, applies the UI camera, then batches the
	 * state's layout and the full-screen overlays.
	 */
	@Override
	public void render(float deltaSeconds) {
		
		try {

			gl =view.getGL();
			// Clears colour only and enables textures for the sprite pass.
			GLES10.glClear(GL10.GL_COLOR_BUFFER_BIT);
			GLES10.glEnable(GL10.GL_TEXTURE_2D);
			
			
			// The renderer runs before camera.apply, so the UI projection is set after it and
			// holds for the batch.
			renderer.update(deltaSeconds);
			
			
			camera.apply();
			
			// Standard alpha blending, which the alpha-based overlays and fades depend on.
			GLES10.glEnable(GL10.GL_BLEND);
			GLES10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			// Everything from here to endBatch goes into one batch using GameAssets.sheet.
			spriteBatch.beginBatch(GameAssets.sheet);
			
			switch(state) {
				case 0: 
					drawTitle(deltaSeconds);
					break;
					
					
				case 1:
					drawReadyScreen();
					break;
					
				case 2:
					drawBlank();
					break;
				case 3:
					drawScoreCorner();
					break;	
				case 4:
					drawResults();
					break;	
				case 5:
					drawBlank();
					break;
					
				case 6:
					drawResults();
					break;	
				
			}
			
			
			
			// Overlays are drawn after the state layout so they cover it. Each is a menuButton
			// quad stretched to 490 by 330 or 326 with its own alpha.
			if (GameData.darkModeAlpha != 0) spriteBatch.drawSpriteAlpha(240,160,490, 330,GameAssets.menuButton, GameData.darkModeAlpha);
			if (bounceEffect.active != 0) spriteBatch.drawSpriteAlpha(240,160,490, 326,GameAssets.menuButton, bounceEffect.value);
			if (messageAlpha >  0) spriteBatch.drawSpriteAlpha(240,160,490, 326,GameAssets.menuButton, messageAlpha);
			if (messageAlpha >  0)  {
				// The message is centred at 250 using 12.5 units per character.
				GameAssets.blinkAnim1.drawTextAlpha(spriteBatch,messageText,250-12.5f*messageText.length(),160,50/2, 84/2, messageAlpha);
			}
			
			spriteBatch.endBatch();
			
			
			
			
			
			// Blending is switched off after the batch. Any exception in the frame is dropped, so
			// a failed frame leaves the next one to redraw.
			GLES10.glDisable(GL10.GL_BLEND);
			
			
			
		}catch (Exception e) {
			
			
		}
	
	}

	/**
	 * Undoes onPause only from state 2, which also returns a menu-paused screen to play.
	 */
	@Override
	public void onResume() {
		
		if (state == 2) {
			
			state =1;
			
		}
	}


	/**
	 * Hiding the screen needs no cleanup here.
	 */
	@Override
	public void onHide() {

		
	}
	
}
