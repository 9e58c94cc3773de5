/*
 * Runs one round of a stone-throwing game, one frame at a time. Each call to update moves the
 * stone and turns taps into tokens or early launches. Once the stone bounces, update scores the
 * distance past x = 63, and in mode 0 it can grant bonus throws. It then calls checkLanding, which
 * resets the stone for the next throw and calls finishRound, where each mode decides whether the
 * round is over and who won. Instances share the static win counters, pendingMode and the jitter
 * values, and they read and write GameData. In mode 2, nothing past the timer runs until
 * pendingMode has been copied into lastMode.
 */
package com.bravevan.stonethrowblack;

import engine.Sound;
import geometry.Rect;
import geometry.Vector2;
import app.progress.GameData;
import app.progress.Drifter;
import app.progress.Swarm;
import app.progress.Token;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds one throwing game. Score and distance are measured from x = 63 on the stone's track.
 * GameData.gameMode selects the mode (0, 1, 2 or 3), and most branches depend on it.
 */
public class ThrowGame {
    /**
     * When this is 1, the constructor clears it and plays the crowd cheer, but only if play starts
     * at once.
     */
    static int introPending;
    // Mode handed over from outside; -1 while none is pending.
    public static int pendingMode = -1;
    /**
     * Static tallies that carry over between instances. finishRound adds one per round, and
     * finishMatch overwrites them with 2 to 0 or 0 to 2. The left side stands for hitDistance or
     * targetScore and the right side for the player's score.
     */
    public static int winsLeft;
    public static int winsRight;
    /**
     * Filled by the constructor: each is random in [0, 0.5) when vibrationOn is false, and fixed
     * at 0, 0 and 0.2 otherwise.
     */
    public static float jitterX;
    public static float jitterY;
    public static float jitterAmount;
    /**
     * Set to 0.4 when the stone first passes x = 64. While it is positive, update only slides the
     * stone at 8 units per second and returns.
     */
    float throwCooldown;
    /**
     * Snapshot of the stone's position and velocity, taken when the cooldown expires in mode 2 and
     * sent with syncState 1.
     */
    float savedVelX;
    float savedVelY;
    float savedPosX;
    float savedPosY;
    /**
     * Starting state copied into opponentStone when throwStage becomes 1 in mode 2.
     */
    float startVelX;
    float startVelY;
    float startPosX;
    float startPosY;
    /**
     * Replaces hitDistance as the opponent's final distance once throwStage reaches 2.
     */
    int hitOffset;
    /**
     * Score and thrown flag captured together with syncState 2 when a mode 2 round ends.
     */
    int savedScore;
    /**
     * The score to reach in mode 3, chosen by chooseTarget.
     */
    int targetScore;
    int savedThrown;
    /**
     * Only matters when distances are equal, where it decides the winner in finishRound.
     */
    int opponentHit;
    public static final Vector2 GRAVITY = new Vector2(0.0f, -4.6f);
    public String[] messages = new String[5];
    int tokenSpawned = 0;
    int landedFlag = 0;
    /**
     * Field initialisers run while this is still 1.2, so both stones are created at y = 1.2 + 0.66
     * = 1.86. Starting play raises it to 2.0.
     */
    float groundY = 1.2f;
    public final Stone stone = new Stone(2.0f, groundY + 0.66f);
    public final Stone opponentStone = new Stone(2.0f, groundY + 0.66f);
    public final FloatingLabel floatingLabel = new FloatingLabel();
    StoneFlight leftFlight = new StoneFlight(0.0f, 0.0f, 0, 1.5f, 6.0f, 6.0f);
    StoneFlight rightFlight = new StoneFlight(0.0f, 0.0f, 0, 1.5f, 6.0f, 6.0f);
    StoneSpray leftSpray = new StoneSpray(0.0f, 0.0f);
    StoneSpray rightSpray = new StoneSpray(0.0f, 0.0f);
    /**
     * Each landing uses one throw, and each bonus adds one; modes 0 and 3 finish when it reaches
     * 0.
     */
    int throwsLeft = 1;
    /**
     * 1 asks update to reset both bonus flights, 2 means they are running, and 0 means idle.
     */
    int bonusPhase = 0;
    /**
     * Alternates between 1 and 0 on each bonus, and a miss resets it to 0. It picks which bonus
     * label is shown.
     */
    int bonusCount = 0;
    int sessionPhase = 0;
    float speedFactor = 1.0f;
    float playTime = 0.0f;
    int resultFlag = 0;
    int pendingStones;
    int pendingBonus;
    int targetCount = 0;
    int lastCarry;
    int lastResult;
    int shotCount;
    int tapState;
    float aimTimer;
    float wobbleTimer;
    int hitCounter;
    int activeCount = 1;
    int activeStones = 1;
    int tickCounter = 0;
    public final Timer timer = new Timer(0.0f, 0.0f);
    int throwStage = 0;
    int syncState = 0;
    int unusedZ = 0;
    int bonusSlot = 0;
    int frameCounter = 0;
    int bonusLinked = 0;
    int bonusHit = 0;
    int pausedFlag = 0;
    int firstUpdate = 0;
    float maxTime = 10.0f;
    int holdCount = 0;
    float widthA = 10.0f;
    float widthB = 10.0f;
    float spreadA = 0.0f;
    public final SwayingSprite swaySprite = new SwayingSprite(0.0f, 0.0f);
    int isHolding = 0;
    int lastBonusRound = 0;
    int spareR0 = 0;
    int spareM0 = 0;
    int spareN0 = 0;
    float volumeFade = 0.0f;
    float spareK = 0.0f;
    /**
     * Starts at 10. While the aim gate in update is on, it becomes 1 while waiting at x >= 9 and 0
     * once input arrives.
     */
    int aimReady = 10;
    int chance = 1;
    int spareJ0 = 0;
    int spareG = 0;
    int spareK0 = 0;
    int leftBonusSet = 0;
    float throwPower = 2.5f;
    int stockA = 0;
    int stockB = 0;
    int stockC = 0;
    float stonePos = 0.0f;
    float spareQ = 0.0f;
    int zeroA = 0;
    int zeroB = 0;
    public final Random random = new Random();
    float initialSpin = 0.0f;
    float lastDirection = -1.0f;
    /**
     * -1 while waiting for the first tap, 0 once play has started.
     */
    int gameStart = 0;
    float holdTimer = 0.0f;
    float speedA = 240.0f;
    float speedB = 24.0f;
    float speedC = 300.0f;
    float dropOffset = 0.0f;
    Vector2 flightTarget = new Vector2(0.0f, 0.0f);
    Rect playArea = new Rect(5.2f, 3.2f, 1.6f, 1.6f);
    public final List<Object> objects = new ArrayList<>();
    public List<Object> extraObjects = new ArrayList<>();
    int maxStones = 3;
    /**
     * Distance past x = 63 that earns a bonus throw in mode 0. checkLanding keeps it between 350
     * and 400 in steps of 50.
     */
    int bonusDistance = 350;
    /**
     * Set to 1 after a throw beats bonusDistance; it decides whether the next throw raises or
     * lowers the threshold.
     */
    int thresholdFlag = 0;
    /**
     * Ensures only one bonus per throw; checkLanding clears it when the stone drops.
     */
    int bonusFired = 0;
    /**
     * score is the running total; scoreBase is the total before the current throw, and the current
     * throw's distance is added to it.
     */
    public int score = 0;
    public int scoreBase = 0;
    /**
     * The opponent's distance past x = 63, compared against score in finishRound.
     */
    int hitDistance = 0;
    int opponentActive = 0;
    float fadeAlpha = 1f;
    float markerAlpha = 1f;
    int tracker;
    int restartFlag;
    float recoilX, recoilY, recoilSpin;
    int opponentSide;
    int spareG0 = 0;
    int spareI0 = 0;
    /**
     * 1 when the player side wins, 0 when the other side wins, 2 for a draw; -1 until a result
     * exists.
     */
    int lastOutcome = -1;
    /**
     * -1 in mode 2 until pendingMode arrives; update returns early while it stays -1.
     */
    int lastMode = 0;
    /**
     * Makes sure the end-of-round sync is posted only once. It also stops both landing branches in
     * checkLanding.
     */
    int roundOver = 0;
    float fallbackTimer = 0.0f;
    int leftBonus2 = 0;
    float randomDelay;
    Drifter[] drifters = new Drifter[60];
    int drifterIndex = 0;
    int playState = 1;
    int spareE0 = 0;
    int spareF0 = 0;
    float bounceStep = 0.5f;
    public final List<Token> tokens = new ArrayList<>();
    public final List<Token> bonusTokens = new ArrayList<>();
    public final List<Object> spareObjects = new ArrayList<>();
    public final Swarm swarm;
    public final Listener listener;
    public float elapsed;
    /**
     * 0 while playing and 2 once finished. With 2, checkLanding and finishMatch return at once and
     * the stone stops moving.
     */
    public int gameState;
    int spareD = 1;
    int spareE = 0;
    int spareU1 = 0;
    float spareV1 = 0.0f;
    int spareF = 0;
    int spareW1 = 0;
    int spareX1 = 0;
    Rect screenRect;

    public interface Listener {
    }

    /**
     * Handles a throw ending, either by settling on the ground or by dropping below half of groundY.
     * It then checks whether the round is over. It runs every update, so each branch is guarded to
     * fire once per landing.
     */
    private void checkLanding() {
        // A finished game ignores landings, so finishRound cannot run twice.
        if (this.gameState == 2) {
            return;
        }
        Vector2 position = this.stone.position;
        // Settled landing: the stone is below groundY with no horizontal speed. landedFlag stays 1
        // until the drop branch below clears it, so this fires once.
        if (position.y < this.groundY && this.stone.velocity.x == 0.0f && this.landedFlag == 0 && this.roundOver == 0) {
            GameAssets.playSound(GameAssets.shotSound);
            this.landedFlag = 1;
            this.stone.velocity.y = -1.0f;
            this.stone.velocity.x = 0.0f;
            // Because of short-circuiting, the throw is only used up when stone.thrown is 1, and
            // only then is the stone reset.
            if (this.stone.thrown == 1 && --this.throwsLeft != 0) {
                int threshold = this.bonusDistance;
                // The threshold drops by 50 unless the last throw earned a bonus and it is at most
                // 400. For example, 400 with flag 0 becomes 350, and 400 with flag 1 stays 400 and
                // clears the flag, so the next miss lowers it.
                if (threshold > 350 && (this.thresholdFlag == 0 || threshold > 400)) {
                    int lowered = threshold - 50;
                    this.bonusDistance = lowered;
                    if (lowered < 350) {
                        this.bonusDistance = 350;
                    }
                } else if (threshold == 400) {
                    this.thresholdFlag = 0;
                }
                // Puts the stone back at its start and clears the tokens. Setting scoreBase makes
                // the next throw's distance add onto the total.
                position.x = 2.0f;
                position.y = this.groundY + 0.66f;
                this.tokens.clear();
                this.bonusTokens.clear();
                this.stone.place(4.0f, 0.0f);
                this.scoreBase = this.score;
            }
        } else if (position.y < this.groundY / 2.0f && this.roundOver == 0) {
            this.landedFlag = 0;
            this.throwsLeft--;
            this.bonusFired = 0;
            if (this.throwsLeft != 0) {
                // The throw beat the threshold. It rises by 50 only if the previous throw also
                // beat it, capped at 400. For example, 350 with flag 0 stays 350 and the flag is
                // set; the next such throw makes it 400.
                if (position.x > this.bonusDistance + 63) {
                    if (this.thresholdFlag == 1) {
                        this.bonusDistance += 50;
                    }
                    if (this.bonusDistance > 400) {
                        this.bonusDistance = 400;
                    }
                    this.thresholdFlag = 1;
                } else {
                    int threshold = this.bonusDistance;
                    if (threshold > 350 && (this.thresholdFlag == 0 || threshold > 400)) {
                        int lowered = threshold - 50;
                        this.bonusDistance = lowered;
                        if (lowered < 350) {
                            this.bonusDistance = 350;
                        }
                    } else if (threshold == 400) {
                        this.thresholdFlag = 0;
                    }
                    this.bonusCount = 0;
                }
                position.x = 2.0f;
                position.y = this.groundY + 0.66f;
                this.tokens.clear();
                this.bonusTokens.clear();
                this.stone.place(4.0f, 0.0f);
            }
        }
        // A mode 2 round ends here when throws run out. The score is snapshotted and syncState 2
        // is posted, and roundOver keeps this from repeating.
        if (GameData.gameMode == 2 && this.throwsLeft == 0 && this.roundOver == 0) {
            this.savedScore = this.score;
            this.savedThrown = this.stone.thrown;
            this.syncState = 2;
            MainActivity.instance.postDismiss();
            this.roundOver = 1;
        }
        // Called on every update; finishRound itself returns early until its mode's end condition
        // holds.
        finishRound();
    }

    /**
     * Ends a match at once from an outside verdict. playerWon 1 gives the right side 2 wins and
     * lastOutcome 1, and any other value gives the left side 2 wins. The music volume toggles
     * between 0 and 1 depending on whether it was above 0.7.
     */
    public void finishMatch(int playerWon, int withSound) {
        if (this.gameState == 2) {
            return;
        }
        this.gameState = 2;
        if (playerWon != 1) {
            if (GameData.volumeLevel > 0.7f) {
                GameData.volumeLevel = 0.0f;
                GameAssets.music.setVolume(0.0f);
            } else {
                GameData.volumeLevel = 1.0f;
                GameAssets.music.setVolume(1.0f);
            }
            // A win plays the whistle and also preTapSound; a loss plays only the whistle.
            if (withSound == 1) {
                GameAssets.playSoundAt(GameAssets.whistleStartSound, 0.3f);
            }
            this.lastOutcome = 0;
            winsLeft = 2;
            winsRight = 0;
            return;
        }
        if (GameData.volumeLevel > 0.7f) {
            GameData.volumeLevel = 0.0f;
            GameAssets.music.setVolume(0.0f);
        } else {
            GameData.volumeLevel = 1.0f;
            GameAssets.music.setVolume(1.0f);
        }
        if (withSound == 1) {
            GameAssets.playSoundAt(GameAssets.whistleStartSound, 0.3f);
            GameAssets.playSound(GameAssets.preTapSound);
        }
        this.lastOutcome = 1;
        winsLeft = 0;
        winsRight = 2;
    }

    // Ends the round once the finish condition of the current mode holds.
    void finishRound() {
        int mode = GameData.gameMode;
        // Default volume for the shared final whistle. Only mode 0 without a new best and mode 3
        // reach that final call, and mode 0 lowers it to 0.2.
        float volume = 0.3f;
        Sound sound;
        if (mode == 0) {
            // Mode 0 ends when throws run out or the score reaches 10000, and the score is then
            // capped at 10000.
            if (this.throwsLeft > 0 && this.score < 10000) {
                return;
            }
            if (this.score > 10000) {
                this.score = 10000;
            }
            this.gameState = 2;
            if (GameData.volumeLevel > 0.7f) {
                GameData.volumeLevel = 0.0f;
                GameAssets.music.setVolume(0.0f);
            } else {
                GameData.volumeLevel = 1.0f;
                GameAssets.music.setVolume(1.0f);
            }
            // A new best must beat bestScore and be at least 70. It sets newBestFlag and returns,
            // so the quieter whistle below is skipped.
            if (this.score > GameData.bestScore && this.score >= 70) {
                GameAssets.playSoundAt(GameAssets.whistleStartSound, 0.3f);
                GameAssets.playSound(GameAssets.preTapSound);
                GameScreen.currentScreen.newBestFlag = 1;
                return;
            }
            sound = GameAssets.whistleStartSound;
            volume = 0.2f;
        } else {
            if (mode == 1 || mode == 2) {
                // Modes 1 and 2 wait until throwStage is 2 and the opponent stone has stopped.
                // They also keep waiting while throws remain and the opponent has a nonzero
                // distance.
                if ((this.throwsLeft > 0 && this.hitDistance != 0) || this.throwStage != 2 || this.opponentActive != 0) {
                    return;
                }
                this.gameState = 2;
                if (GameData.volumeLevel > 0.7f) {
                    GameData.volumeLevel = 0.0f;
                    GameAssets.music.setVolume(0.0f);
                } else {
                    GameData.volumeLevel = 1.0f;
                    GameAssets.music.setVolume(1.0f);
                }
                // Larger distance wins. Equal nonzero distances, or a thrown stone against an
                // opponent hit, count for both sides. Otherwise 0 to 0 goes to the left unless
                // opponentHit is 1.
                int opponentDistance = this.hitDistance;
                int playerScore = this.score;
                if (opponentDistance > playerScore) {
                    this.lastOutcome = 0;
                    winsLeft++;
                } else if (opponentDistance < playerScore) {
                    this.lastOutcome = 1;
                    winsRight++;
                } else if ((opponentDistance == playerScore && opponentDistance != 0) || (this.stone.thrown == 1 && this.opponentHit == 1)) {
                    this.lastOutcome = 2;
                    winsLeft++;
                    winsRight++;
                } else if (this.opponentHit != 1) {
                    this.lastOutcome = 0;
                    winsLeft++;
                } else {
                    this.lastOutcome = 1;
                    winsRight++;
                }
                // A zero opponent distance in mode 1 or 2 also posts the score snapshot, guarded
                // by roundOver as in checkLanding.
                if (opponentDistance == 0 && this.roundOver == 0) {
                    this.savedScore = playerScore;
                    this.savedThrown = this.stone.thrown;
                    this.syncState = 2;
                    MainActivity.instance.postDismiss();
                    this.roundOver = 1;
                }
                if (this.opponentHit == 1) {
                    GameScreen.currentScreen.messageText = "OPPONENT GOT HIT";
                    GameScreen.currentScreen.messageAlpha = 1.0f;
                    GameAssets.playSound(GameAssets.crowdSound);
                }
                GameAssets.playSoundAt(GameAssets.whistleStartSound, 0.3f);
                // preTapSound plays only once the right side leads a decided series: at least 3
                // rounds, or a 2-win gap, with winsRight above winsLeft. For example, 2 to 0 plays
                // it, and 1 to 0 returns.
                if ((winsLeft + winsRight < 3 && (winsLeft - winsRight) != -2 && (winsLeft - winsRight) != 2) || winsRight <= winsLeft) {
                    return;
                }
                GameAssets.playSound(GameAssets.preTapSound);
                return;
            }
            // Mode 3 ends when throws run out or the score reaches targetScore. The saveGame call
            // with zeros happens before the outcome is applied.
            if (this.throwsLeft > 0 && this.score < this.targetScore) {
                return;
            }
            this.gameState = 2;
            GameData.saveGame(GameAssets.game.getFileIO(), 0, 0, 0, 0);
            if (GameData.volumeLevel > 0.7f) {
                GameData.volumeLevel = 0.0f;
                GameAssets.music.setVolume(0.0f);
            } else {
                GameData.volumeLevel = 1.0f;
                GameAssets.music.setVolume(1.0f);
            }
            int target = this.targetScore;
            int playerScore = this.score;
            if (target > playerScore) {
                this.lastOutcome = 0;
                winsLeft++;
                // A loss cuts the stored level by 30% using integer maths. The floor is
                // cupProgress * 10 + 320. For example, 400 drops to 280, and with cup progress
                // 2 it is raised back to 340.
                GameData.chaseLevel -= GameData.chaseLevel * 30 / 100;
                if (GameData.chaseLevel < (GameData.cupProgress * 10) + 320) {
                    GameData.chaseLevel = (GameData.cupProgress * 10) + 320;
                }
            } else if (target <= playerScore) {
                this.lastOutcome = 1;
                winsRight++;
                // A win raises the next base from whichever is higher, the beaten target or the
                // stored level. The step is 20, 25 or 30 depending on cupsWon.
                if (target >= GameData.chaseLevel) {
                    if (GameData.cupsWon == 0) {
                        target += 20;
                    } else if (GameData.cupsWon == 1) {
                        target += 25;
                    } else {
                        target += 30;
                    }
                } else {
                    if (GameData.cupsWon == 0) {
                        target = GameData.chaseLevel + 20;
                    } else if (GameData.cupsWon == 1) {
                        target = GameData.chaseLevel + 25;
                    } else {
                        target = GameData.chaseLevel + 30;
                    }
                }
                GameData.chaseLevel = target;
                // The constructor increments chaseLosses when a mode 3 game starts, and a win
                // takes that back here.
                GameData.chaseLosses--;
                GameData.chaseWins++;
                // savedProgress is set in the constructor when cupProgress would have gone
                // negative. In that case a win restarts it at 1 instead of adding 2.
                if (GameData.savedProgress == 1) {
                    GameData.cupProgress = 1;
                    GameData.savedProgress = 0;
                } else {
                    GameData.cupProgress += 2;
                }
                // Because of short-circuiting, cupsWon only increments once cupProgress
                // reaches 7. Every third increment raises capsWon, which in turn raises the
                // base used by chooseTarget.
                if (GameData.cupProgress >= 7 && ++GameData.cupsWon % 3 == 0) {
                    GameData.capsWon++;
                }
                GameAssets.playSound(GameAssets.preTapSound);
            }
            // Mode 3 plays the whistle at the default 0.3 volume.
            sound = GameAssets.whistleStartSound;
        }
        GameAssets.playSoundAt(sound, volume);
    }

    /**
     * Picks the score to beat in mode 3. The base is 325, 350 or 375 for capsWon 0, 1 or
     * higher. The result is capped at 10000.
     */
    void chooseTarget() {
        int base;
        int level = GameData.capsWon;
        if (level != 0) {
            base = level == 1 ? 350 : 375;
        } else {
            base = 325;
        }
        int target;
        // Above the base, the target is chaseLevel plus 0 to 39 or minus 0 to 19, each chosen with
        // a coin flip. Otherwise it is base plus 0 to 13 or minus 0 to 4, so with base 325 it
        // falls between 321 and 338.
        if (GameData.chaseLevel > base) {
            if (this.random.nextFloat() > 0.5f) {
                target = GameData.chaseLevel + ((int) (this.random.nextFloat() * 40.0f));
            } else {
                target = GameData.chaseLevel - ((int) (this.random.nextFloat() * 20.0f));
            }
        } else if (this.random.nextFloat() > 0.5f) {
            target = base + (int) ((this.random.nextFloat() / 3.0f) * 40.0f);
        } else {
            target = base - (int) ((this.random.nextFloat() / 4.0f) * 20.0f);
        }
        this.targetScore = target;
        if (target > 10000) {
            this.targetScore = 10000;
        }
    }

    /**
     * With waitForTap, the stone stays unplaced and gameStart is -1 until the first input arrives
     * in update. Otherwise play starts immediately with groundY raised to 2.0.
     */
    public ThrowGame(Listener listener, Boolean waitForTap) {
        // Both stones start at the origin; with waitForTap the player stone stays there until the
        // first tap.
        this.stone.place(0.0f, 0.0f);
        this.opponentStone.place(0.0f, 0.0f);
        int mode = GameData.gameMode;
        if (mode == 2) {
            this.throwsLeft = 1;
        }
        // update restarts the timer with zeros whenever it is no longer active.
        this.timer.start(4.0f, 3.0f, 3.7f, 1.0f, 1.0f, 0);
        this.timer.reset();
        this.widthA = 10.0f;
        this.widthB = 10.0f;
        // Cup progress is reset once it has reached 7, and this happens before the target is
        // chosen.
        if (mode == 3 && GameData.savedCoins == 0) {
            if (GameData.cupProgress >= 7) {
                GameData.cupProgress = 0;
                GameData.saveSettings(GameAssets.game.getFileIO(), GameData.bestScore);
            }
            chooseTarget();
        }
        if (waitForTap) {
            this.gameStart = -1;
            this.holdTimer = 1.0f;
        } else {
            this.holdTimer = 0.0f;
            this.gameStart = 0;
            this.groundY = 2.0f;
            this.stone.position.y = this.groundY + 0.66f;
            this.stone.place(4.0f, 0.0f);
            // initialSpin is random in (-4, 4), with the sign chosen by a coin flip.
            if (GameData.restartRequested) {
                if (this.random.nextFloat() > 0.5f) {
                    this.initialSpin = this.random.nextFloat() * 4.0f;
                } else {
                    this.initialSpin = this.random.nextFloat() * (-4.0f);
                }
            }
            // A started mode 3 game lowers cup progress by one, stopping at 0. Hitting the floor is
            // recorded in savedProgress, which finishRound reads.
            if (GameData.gameMode == 3 && GameData.savedCoins == 0) {
                // This bookkeeping runs only on the immediate-start path; the first tap in update
                // does not repeat it.
                GameData.chaseLosses++;
                GameData.cupProgress--;
                if (GameData.cupProgress < 0) {
                    GameData.savedProgress = 1;
                    GameData.cupProgress = 0;
                } else {
                    GameData.savedProgress = 0;
                }
                GameData.saveSettings(GameAssets.game.getFileIO(), GameData.bestScore);
            }
        }
        // Mode 2 uses one stone, and lastMode -1 makes update wait for pendingMode.
        if (mode == 2) {
            this.maxStones = 1;
        }
        if (mode == 2) {
            this.lastMode = -1;
        }
        // randomDelay is in [1, 2).
        this.randomDelay = this.random.nextFloat() + 1.0f;
        this.stonePos = 0.0f;
        if (!GameData.vibrationOn) {
            jitterX = this.random.nextFloat() * 0.5f;
            jitterY = this.random.nextFloat() * 0.5f;
            jitterAmount = this.random.nextFloat() * 0.5f;
        } else {
            jitterX = 0.0f;
            jitterY = 0.0f;
            jitterAmount = 0.2f;
        }
        // The field drifterIndex doubles as the loop counter, so it ends at 60.
        for (this.drifterIndex = 0; this.drifterIndex < 60; this.drifterIndex++) {
            this.drifters[this.drifterIndex] = new Drifter(0.0f, 0.0f);
        }
        this.swarm = new Swarm(0.0f, 0.0f);
        this.listener = listener;
        this.elapsed = 0.0f;
        this.gameState = 0;
        this.spareD = 1;
        this.spareE = 0;
        this.spareU1 = 0;
        this.spareV1 = 0.0f;
        this.spareF = 0;
        this.spareW1 = 0;
        this.spareX1 = 0;
        // With waitForTap the cheer is skipped here, because update plays it when the first tap
        // starts play.
        if (introPending == 1) {
            introPending = 0;
            if (this.gameStart != -1) {
                GameAssets.playSoundAt(GameAssets.crowdCheerSound, 0.3f);
            }
        }
        this.screenRect = new Rect(0.5f, 0.5f, 2.4f, 4.0f);
        // Clearing this stops a leftover value from ending a new mode 2 game on its first update.
        GameData.pendingAchievement = 0;
    }

    private void tick() {
    }

    /**
     * Per-frame step. playInput 1 means a tap this frame. Early returns skip everything after
     * them, including checkLanding, for that frame.
     */
    public void update(float delta, float touchX, int playInput, Vector2 playPosition, Vector2 touchScreen) {
        this.floatingLabel.update(delta);
        // In mode 2, playTime only counts once the stone has bounced or been thrown.
        if (GameData.gameMode == 2 && (this.stone.bounced == 1 || this.stone.thrown == 1)) {
            this.playTime += delta;
        }
        // The first tap only starts play and returns; the stone does not move until the next
        // frame.
        if (playInput == 1 && this.gameStart == -1) {
            this.gameStart = 0;
            this.holdTimer = 0.0f;
            GameAssets.playSoundAt(GameAssets.crowdCheerSound, 0.3f);
            this.groundY = 2.0f;
            this.stone.position.y = this.groundY + 0.66f;
            this.stone.place(4.0f, 0.0f);
            return;
        }
        // Aim gate: before the first throw with no tokens, taps are ignored until x = 9. From then
        // on, each frame returns unless there is a tap.
        if (GameData.vibrationOn && this.tokens.size() == 0 && this.stone.thrown == 0) {
            float stoneX = this.stone.position.x;
            if (stoneX < 9.0f) {
                playInput = 0;
            }
            if (stoneX >= 9.0f) {
                this.aimReady = 1;
                if (playInput == 0) {
                    return;
                }
                this.aimReady = 0;
            }
        }
        // Once the score passes 200, vibrationOn is switched off for good, which also lifts the
        // aim gate.
        if (this.score > 200 && GameData.vibrationOn) {
            GameData.vibrationOn = false;
        }
        // After a finished mode 3 game with cup progress at least 7, each spray is launched if it
        // is idle.
        if (GameData.gameMode == 3 && this.gameState == 2 && GameData.cupProgress >= 7) {
            if (this.leftSpray.state == 0) {
                this.leftSpray.launch(new Vector2(1.0f, 0.6f), 5.0f, 12.0f, 30, 45.0f);
            }
            if (this.rightSpray.state == 0) {
                this.rightSpray.launch(new Vector2(11.0f, 0.6f), 5.0f, 12.0f, 30, 90.0f);
            }
        }
        // In mode 2 while playing, a pendingAchievement of 1 to 3 ends the match using
        // OnlineMatch's verdict.
        if ((GameData.pendingAchievement == 1 || GameData.pendingAchievement == 2 || GameData.pendingAchievement == 3) && this.gameState == 0 && GameData.gameMode == 2) {
            if (OnlineMatch.isWinner()) {
                finishMatch(1, 1);
                return;
            } else {
                finishMatch(0, 1);
                return;
            }
        }
        // In mode 2, the first update posts syncState 0 once.
        if (this.firstUpdate == 0) {
            if (GameData.gameMode == 2) {
                this.syncState = 0;
                MainActivity.instance.postDismiss();
            }
            this.firstUpdate = 1;
        }
        if (!this.timer.isActive()) {
            this.timer.start(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1);
        }
        this.timer.update(delta);
        // pendingMode is static and consumed only once. Outside mode 2, lastMode starts at 0, so
        // this never blocks.
        if (pendingMode != -1 && this.lastMode == -1) {
            this.lastMode = pendingMode;
            pendingMode = -1;
        }
        if (this.lastMode == -1) {
            return;
        }
        this.timer.reset();
        // throwStage 1 starts the opponent stone from the stored start state and marks it active.
        if (this.throwStage == 1 && GameData.gameMode == 2) {
            this.throwStage = 0;
            this.opponentStone.velocity.x = this.startVelX;
            this.opponentStone.velocity.y = this.startVelY;
            this.opponentStone.position.x = this.startPosX;
            this.opponentStone.position.y = this.startPosY;
            this.opponentStone.bounced = 1;
            this.opponentActive = 1;
        }
        if (this.opponentActive == 1) {
            this.opponentStone.update(delta);
            // Truncated distance past x = 63; for example, x = 100.7 gives 37.
            this.hitDistance = (int) (this.opponentStone.position.x - 63.0f);
        }
        // Reaching stage 2 stops the opponent stone and takes hitOffset as its final distance.
        if (this.throwStage == 2 && GameData.gameMode == 2 && this.opponentActive == 1) {
            this.opponentActive = 0;
            this.hitDistance = this.hitOffset;
        }
        // The 0.4 s slide moves the stone about 3.2 units. On expiry it plays the hit sound, and
        // in mode 2 it snapshots the stone and posts syncState 1.
        if (this.throwCooldown > 0.0f) {
            this.throwCooldown -= delta;
            if (this.throwCooldown <= 0.0f) {
                GameAssets.playSound(GameAssets.hitSound);
                this.throwCooldown = 0.0f;
                if (GameData.gameMode == 2) {
                    this.savedPosX = this.stone.position.x;
                    this.savedPosY = this.stone.position.y;
                    this.savedVelX = this.stone.velocity.x;
                    this.savedVelY = this.stone.velocity.y;
                    this.syncState = 1;
                    MainActivity.instance.postDismiss();
                    return;
                }
                return;
            }
            this.stone.position.x += delta * 8.0f;
            return;
        }
        if (this.gameState != 2 && this.gameStart != -1) {
            this.stone.update(delta);
        }
        // stonePos follows x while the stone is active; the bounce below resets it to 0.
        if (this.stone.active == 1) {
            this.stonePos = this.stone.position.x;
        }
        float stoneX = this.stone.position.x;
        // Each 8-unit cell has a tap window over its first two units, such as [16, 18). Outside
        // it, tokenSpawned resets. The stone launches by itself once x passes (tokens + 1) * 8 +
        // 2, so with no tokens that is x > 10 and with one token x > 18.
        if (((int) ((stoneX - 1.0f) % 8.0f)) != 0 && ((int) (stoneX % 8.0f)) != 0) {
            this.tokenSpawned = 0;
            if (stoneX < 34.0f && stoneX > (this.tokens.size() + 1) * 8 + 2 && this.stone.bounced == 0 && this.gameState == 0 && this.stone.thrown == 0) {
                GameAssets.playSound(GameAssets.crowdSound);
                this.stone.launch();
                return;
            }
        }
        // One tap per window. In [8k, 8k + 1) the speed rises by (x % 8) * 1.5. In [8k + 1, 8k +
        // 2) it rises by 1.5 times x % 8, which is in [1, 2) there, so x = 17.4 adds 2.1. The
        // first token ever adds an extra boost.
        if (playInput == 1 && this.stone.position.x < 61.0f && this.tokenSpawned == 0) {
            this.tokenSpawned = 1;
            if (((int) (this.stone.position.x % 8.0f)) == 0) {
                this.stone.velocity.x += (this.stone.position.x % 8.0f) * 1.5f;
                GameAssets.playSound(GameAssets.dropSound);
                this.tokens.add(new Token(this.stone.position.x, 3.6f, 1));
                if (this.leftBonusSet == 0) {
                    this.stone.velocity.x += (this.stone.position.x % 8.0f) * 3.0f;
                    this.leftBonusSet = 1;
                }
            } else if (((int) ((this.stone.position.x - 1.0f) % 8.0f)) == 0) {
                this.stone.velocity.x += (this.stone.position.x % 8.0f) * 1.5f;
                GameAssets.playSound(GameAssets.dropSound);
                this.tokens.add(new Token(this.stone.position.x, 3.6f, 1));
                if (this.leftBonusSet == 0) {
                    this.stone.velocity.x += (this.stone.position.x % 8.0f) * 1.5f;
                    this.leftBonusSet = 1;
                }
            } else if (this.stone.thrown == 0 && this.stone.position.x < 34.0f && this.stone.position.x > 8.0f) {
                this.stone.launch();
                GameAssets.playSound(GameAssets.crowdSound);
                if (this.tokens.size() > 0) {
                    this.tokens.remove(this.tokens.size() - 1);
                    return;
                }
                return;
            } else if (this.stone.position.x > 34.0f) {
                this.bonusTokens.add(new Token(this.stone.position.x, 3.6f, 1));
                GameAssets.playSound(GameAssets.dropSharpSound);
            }
        }
        // Passing 64 without a bounce triggers the bounce, locks the total into scoreBase and
        // starts the cooldown slide.
        if (this.stonePos > 64.0f && this.stone.bounced == 0) {
            this.scoreBase = this.score;
            this.stone.bounce();
            this.stonePos = 0.0f;
            this.throwCooldown = 0.4f;
        }
        if (this.stone.bounced == 1) {
            float distance = this.stonePos;
            if (distance > 63.0f) {
                // For example, scoreBase 120 and distance 190.5 give a score of 120 + 127 = 247.
                this.score = this.scoreBase + ((int) (distance - 63.0f));
            }
            // A mode 0 bonus fires once per throw and adds a throw. The count toggles 1, 0, 1, and
            // 1 shows "BONUS THROW" while 0 shows "BONUS THROWS".
            if (((int) (distance - 63.0f)) >= this.bonusDistance && this.bonusFired == 0 && GameData.gameMode == 0) {
                this.bonusFired = 1;
                this.bonusCount++;
                this.throwsLeft++;
                if (this.bonusCount > 1) {
                    this.bonusCount = 0;
                }
                this.bonusPhase = 1;
                if (this.bonusCount == 0) {
                    this.floatingLabel.spawn(3.1999998f, this.groundY + 3.05f, 0.5f, 0.7f, "BONUS THROWS", 1.5f, 4);
                } else {
                    this.floatingLabel.spawn(3.4499998f, this.groundY + 3.05f, 0.5f, 0.7f, "BONUS THROW", 1.5f, 4);
                }
                GameAssets.playSound(GameAssets.clapsSound);
            }
        }
        tick();
        // Landing is checked after this frame's movement, so it sees the updated position and
        // score.
        checkLanding();
        this.swaySprite.update(delta);
        this.leftFlight.update(delta);
        this.rightFlight.update(delta);
        this.leftSpray.update(delta);
        this.rightSpray.update(delta);
        // While holding, holdTimer counts down to 0. While waiting for the first tap, it is held
        // at 1.
        if (this.isHolding == 1) {
            this.holdTimer -= delta;
            if (this.holdTimer <= 0.0f) {
                this.holdTimer = 0.0f;
            }
        } else if (this.gameStart == -1) {
            this.holdTimer = 1.0f;
        }
        if (this.bonusPhase >= 1) {
            // Phase 1 resets both flights once and moves to phase 2. The left flight starts on the
            // first phase 2 frame.
            if (this.bonusPhase == 1) {
                this.leftFlight.timer = 0.0f;
                this.rightFlight.timer = 0.0f;
                this.leftFlight.launched = 0;
                this.rightFlight.launched = 0;
                this.leftFlight.finished = 0;
                this.rightFlight.finished = 0;
                this.bonusPhase = 2;
            }
            if (this.leftFlight.launched == 0 && this.leftFlight.finished == 0) {
                this.leftFlight.start(this.flightTarget.set(4.0f, 2.0f), 10.0f, 0.6f);
            }
            // The right stone follows once the left one has been in the air for a moment.
            // The right flight only starts once the left one has been airborne for more than 0.2
            // s. The phase ends when the right flight's timer is back at 0.
            if (this.rightFlight.launched == 0) {
                if (this.leftFlight.timer > 0.2f && this.leftFlight.finished == 0) {
                    this.rightFlight.start(this.flightTarget.set(8.0f, 2.0f), 10.0f, 0.6f);
                    return;
                }
            } else if (this.rightFlight.timer == 0.0f) {
                this.bonusPhase = 0;
            }
        }
    }
}
