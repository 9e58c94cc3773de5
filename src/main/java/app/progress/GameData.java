/*
 * Keeps the game's settings, best score, progress counters and saved run in static fields, and
 * moves them to and from three line-based files through a FileStore. loadProgress resets the
 * fields to defaults, then reads the "settings", "savegame" and "achievements" files in the same
 * line order that saveSettings, saveGame and unlockAchievements write them. The best score is
 * stored next to a value from checksum(), and a mismatch on load resets both to zero. The volume
 * methods step volumeLevel once per frame by delta and push it to the shared music track.
 * unlockAchievements uses achievementMessages, which loadProgress creates, so loadProgress must
 * run first.
 */
package app.progress;

import com.bravevan.stonethrowblack.GameAssets;
import com.bravevan.stonethrowblack.MainActivity;
import com.bravevan.stonethrowblack.R;
import com.bravevan.stonethrowblack.StoreLinks;
import com.bravevan.stonethrowblack.ThrowGame;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import framework.FileStore;

public class GameData {

	public static List<String>achievementMessages;  //names of the achievements unlocked by the last check
	public static int gameMode = 0;
	public static int bestScore=0;
	public static int bestScoreCheck = 0;	//used to check whether score has been modified in file
	public static int achievementTier = 0; //how many achievements have been unlocked?
	public static int timeLimit=1000;
	/**
	 * Starts false here, but loadProgress sets it to true before reading the settings file, so a
	 * missing file leaves it true.
	 */
	public static boolean hintsEnabled = false;

	public static Boolean resetFlag = false;

	/**
	 * Stays 2 until loadProgress finds a saved launchCount above zero, then becomes 0.
	 */
	public static int startupStage=2;
	public static int rounds;
	public static int difficulty = 3;
	public static float darkModeAlpha = 0.0f;
	/**
	 * loadProgress adds one per launch while this is 21 or less, so it stops at 22.
	 */
	public static int launchCount=0;
	public static int movesSincePlay = 0;
	public static int signInAction=0;
	public static int streak=0;
	public static int savedProgress=0;
	public static int capsWon = 0;
	public static int chaseLevel;
	public static int chaseWins;
	public static int chaseLosses = 0;
	public static int cupsWon = 0;
	public static int cupProgress = 0;
	public static int pendingAchievement=0;

	public static int savedCoins = 0;
	public static int savedLives = 0;
	public static int savedLevel = 0;
	public static int savedBonus = 0;
	public static String lastMessage="";

	public static int roundsSinceRefresh = 0;
	public static Boolean forceReload = true;
	/**
	 * 0.6 is the resting level that restoreVolume returns to; 1.0 and 0.0 are the limits of the
	 * raise and lower methods.
	 */
	public static float volumeLevel = 0.6f;
	/**
	 * Per-unit-of-delta step for the raise and lower methods; raiseVolumeFast uses four times this
	 * value and lowerVolume uses twice it.
	 */
	public static float fadeRate = 0.1f;
	public static boolean soundOn = true;
	public static boolean musicOn = true;
	public static boolean vibrationOn = true;
	public static boolean pauseRequested=false;

	public static boolean restartRequested = false;
	public static int tapCount = 0;
	public static int missCount = 0;
	public static int weeklyScore = 0;
	public static int comboMultiplier = 0;
	public static int comboTimer = 0;
	public static int dailyScore, submittedScore, scoreSpan, skipCount, pitchLaunchFlag;

	/**
	 * Applies the current level before stepping it, so the music lags the field by one call. The
	 * clamp sets exactly 1.0, so the equality test stops later calls. With delta 0.5 and fadeRate
	 * 0.1, each call adds 0.2.
	 */
	public static void raiseVolumeFast (float delta) {
		if (GameData.volumeLevel == 1) return;
		GameAssets.music.setVolume(GameData.volumeLevel);
		GameData.volumeLevel += 4.0f*GameData.fadeRate * delta;
		if (GameData.volumeLevel>1.0f){
			GameData.volumeLevel=1.0f; }
	}

	public static void raiseVolume (float delta) {
		if (GameData.volumeLevel == 1.0f){
			return; }

		GameAssets.music.setVolume(GameData.volumeLevel);
		GameData.volumeLevel += GameData.fadeRate * delta;
		if (GameData.volumeLevel>1.0f){
			GameData.volumeLevel=1.0f; }
	}

	/**
	 * Only ever moves the level up. A level above 0.6 fails the equality test, is applied once,
	 * and is then clamped straight down to 0.6.
	 */
	public static void restoreVolume (float delta) {
		if (GameData.volumeLevel == 0.6f){
			return; }

		GameAssets.music.setVolume(GameData.volumeLevel);
		GameData.volumeLevel += 0.02f * delta;
		if (GameData.volumeLevel>0.6f){
			GameData.volumeLevel=0.6f; }
	}

	/**
	 * Subtracts after applying, so the field can go below zero for one call. The next call clamps
	 * it to 0.0 before applying it, and the call after that returns early.
	 */
	public static void lowerVolume (float delta) {
		if (GameData.volumeLevel == 0.0f){
			return; }

		if (GameData.volumeLevel<0.0f){
			GameData.volumeLevel=0.0f; }

		GameAssets.music.setVolume(GameData.volumeLevel);
		GameData.volumeLevel -= 2.0f*GameData.fadeRate * delta;

	}

	/**
	 * stage1 is 36 times the input. Each digit character of stage1, plus one, is added to a sum,
	 * and the result is stage1 plus 37 times that sum, times 36. For 5: stage1 is 180, the
	 * characters '1', '8' and '0' give 50+57+49=156, 180+37*156=5952, and 5952*36=214272. Large
	 * inputs overflow int without error, but the same input always gives the same output.
	 */
	public static int checksum (final int TOCHECK) {
		int stage1 = 73*TOCHECK-37*TOCHECK;
		int result = 0;
		String str = "" + stage1; //parse int into String
		for (int i=0;i<str.length();i++){
			result += str.charAt(i)+1;
		}
		final int TORETURN = stage1+37*result;
		return TORETURN*36;
	}

	/**
	 * Returns true as soon as any character lies outside printable ASCII 32 to 126. An empty
	 * string returns false, and a null argument throws.
	 */
	public static Boolean isHiddenName (final String CHECK) {
		final int len = CHECK.length();
		for (int i=0;i<len;i++) {
			int CHP = CHECK.charAt(i);
			if ((CHP<32) || (CHP>=127)){
				return true; }
		}
		return false;
	}


	/**
	 * Resets every field in the list first, so a missing or short file leaves defaults. soundOn,
	 * musicOn, vibrationOn, bestScoreCheck and savedBonus are not in the reset list and keep their
	 * previous values.
	 */
	public static void loadProgress(FileStore store) {
		//These are the defaults
		launchCount = 0;
		movesSincePlay = 0;
		signInAction = 0;
		streak = 0;
		resetFlag = false;
		savedCoins = 0;
		savedLevel = 0;
		savedLives = 0;
		rounds = 0;
		difficulty = 3;
		roundsSinceRefresh = 0;
		darkModeAlpha = 0;
		savedProgress = 0;
		capsWon = 0;
		chaseLevel = 0;
		chaseWins = 0;
		chaseLosses = 0;
		cupsWon = 0;
		cupProgress = 0;
		gameMode = 0;
		bestScore = 0;
		timeLimit = 1000;
		hintsEnabled = true;
		startupStage = 2;
		tapCount = 0;
		missCount = 0;
		weeklyScore = 0;
		comboMultiplier = 0;
		comboTimer = 0;
		ThrowGame.winsLeft = 0;
		ThrowGame.winsRight = 0;

		pendingAchievement = 0;
		achievementMessages = new ArrayList<String>();
		achievementTier = 0; //by default, no achievements are unlocked
		lastMessage = "";

		BufferedReader reader = null;

		// Lines are read in the exact order saveSettings writes them. A missing line makes
		// readLine return null, which parseInt rejects with NumberFormatException and ends the
		// read. Fields parsed before that keep their file values, and the rest keep the defaults,
		// including all of savegame.
		try {
			reader = new BufferedReader(new InputStreamReader(
					store.openInput("settings")));
			soundOn = Boolean.parseBoolean(reader.readLine()); 
			musicOn = Boolean.parseBoolean(reader.readLine());
			vibrationOn = Boolean.parseBoolean(reader.readLine());
			launchCount = Integer.parseInt(reader.readLine());
			//=================================================
			bestScoreCheck = Integer.parseInt(reader.readLine());
			bestScore = Integer.parseInt(reader.readLine());
			// A score of 5 with a check of 214272 passes. Editing the score alone breaks the
			// match, and any score over 10000 is rejected even when the check matches.
			if (GameData.checksum(bestScore)!=bestScoreCheck || bestScore>10000) { //if score has been tampered with, or just crazy big
				bestScore=0; bestScoreCheck=0; //reset it and the checksum to 0
			}
			//=================================================
			timeLimit = Integer.parseInt(reader.readLine()); 
			hintsEnabled = Boolean.parseBoolean(reader.readLine());
			chaseLevel = Integer.parseInt(reader.readLine());
			chaseWins = Integer.parseInt(reader.readLine());			
			chaseLosses = Integer.parseInt(reader.readLine());			
			cupsWon = Integer.parseInt(reader.readLine());			
			cupProgress = Integer.parseInt(reader.readLine());			
			capsWon = Integer.parseInt(reader.readLine());			
			GameData.difficulty = Integer.parseInt(reader.readLine());	
			reader.close();
			//the second file contains save data
			reader = new BufferedReader(new InputStreamReader(
					store.openInput("savegame")));
			// Read in the order saveGame writes them: coins, lives, level, progress, bonus.
			savedCoins = Integer.parseInt(reader.readLine());
			savedLives = Integer.parseInt(reader.readLine());
			savedLevel = Integer.parseInt(reader.readLine());
			savedProgress = Integer.parseInt(reader.readLine());
			savedBonus = Integer.parseInt(reader.readLine());
		} catch (IOException e) {
			// :( It's ok we have defaults
		} catch (NumberFormatException e) {
			// :/ It's ok, defaults save our day
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
			}
		}

		//the third file holds the achievement tier that unlockAchievements wrote
		try {
			// A missing or unreadable file leaves achievementTier at 0, so every tier check in
			// unlockAchievements runs again.
			reader = new BufferedReader(new InputStreamReader(store.openInput("achievements")));
			achievementTier = Integer.parseInt(reader.readLine());
			reader.close();
		} catch (IOException e) {
			// none unlocked yet
		} catch (NumberFormatException e) {
			// none unlocked yet
		}

		// launchCount still holds the file value here, so startupStage drops to 0 on every launch
		// after the first saved one.
		if (GameData.launchCount>0){ 
			GameData.startupStage=0;
		}
		//count this launch, up to a cap
		if ((GameData.launchCount<=21)) { 
			GameData.launchCount += 1;	
		}
		// Runs after the increment. A file value of 3 becomes 4 here, so a difficulty still at 3
		// is switched to 0 on the fourth launch. The new launchCount reaches disk only when
		// saveSettings is next called.
		if (GameData.launchCount>3 && GameData.difficulty == 3) {
			GameData.difficulty = 0;
		}
	}

	/**
	 * Raises bestScore and its check together when SCORE beats it, then rewrites the whole
	 * settings file in loadProgress's line order. A lower or equal SCORE still rewrites every
	 * other setting. Write errors are swallowed, so the fields stay updated in memory only.
	 */
	public static void saveSettings(FileStore store, final int SCORE) {

		//check if this is a high score
		if (SCORE>bestScore) { //they have a high score
			bestScore=SCORE;   //record the high score
			bestScoreCheck = checksum(SCORE);
		}
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new OutputStreamWriter(
					store.openOutput("settings")));
			writer.write(Boolean.toString(soundOn));
			writer.write("\n");
			writer.write(Boolean.toString(musicOn));
			writer.write("\n");
			writer.write(Boolean.toString(vibrationOn));
			writer.write("\n");
			writer.write(Integer.toString(launchCount));
			writer.write("\n");
			writer.write(Integer.toString(bestScoreCheck));
			writer.write("\n");
			writer.write(Integer.toString(bestScore));
			writer.write("\n");
			writer.write(Integer.toString(timeLimit));
			writer.write("\n");
			writer.write(Boolean.toString(hintsEnabled));
			writer.write("\n");
			writer.write(Integer.toString(chaseLevel));
			writer.write("\n");
			writer.write(Integer.toString(chaseWins));
			writer.write("\n");
			writer.write(Integer.toString(chaseLosses));
			writer.write("\n");
			writer.write(Integer.toString(cupsWon));
			writer.write("\n");
			writer.write(Integer.toString(cupProgress));
			writer.write("\n");
			writer.write(Integer.toString(capsWon));
			writer.write("\n");
			// No newline follows the last value, and readLine still returns it as the final line.
			writer.write(Integer.toString(difficulty));

		} catch (IOException e) {
			// :(
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					// :/
				}
			}
		}

	}

	/**
	 * Returns early unless the network is up, the activity has a sign-in client and the player is
	 * signed in, or once tier 7 is reached. Tier checks run in ascending order, and each needs the
	 * tier the previous one sets, so one call can unlock several: a bestScore of 1600 at tier 0
	 * passes 700, 1000 and 1500 and reaches tier 3 with three messages.
	 */
	public static void unlockAchievements (FileStore store) {
		if (!StoreLinks.isNetworkAvailable()) {return;} 
		final MainActivity ACTIVITY = MainActivity.instance;
		if (ACTIVITY.signInClient==null)  {return;}
		final Boolean SIGNEDIN = ACTIVITY.isSignedIn();
		if (!SIGNEDIN) 	{return;}
		if (GameData.achievementTier==7) {return;} //ultimate champion
		// Needs loadProgress to have created the list. Clearing it leaves only this call's unlocks
		// for postUnlockAchievements.
		GameData.achievementMessages.clear(); 

		if (GameData.bestScore>=700 && GameData.achievementTier==0) {
			GameData.achievementTier=1;
			achievementMessages.add(MainActivity.currentActivity.getResources().getString(R.string.achievement_newbie));
		}

		if (GameData.bestScore>=1000 && GameData.achievementTier==1) {
			GameData.achievementTier=2;
			achievementMessages.add(MainActivity.currentActivity.getResources().getString(R.string.achievement_newbie_plus));
		}

		if (GameData.bestScore>=1500 && GameData.achievementTier==2) {
			GameData.achievementTier=3;
			achievementMessages.add(MainActivity.currentActivity.getResources().getString(R.string.achievement_expert));
		}

		if (GameData.bestScore>=2000 && GameData.achievementTier==3) {
			GameData.achievementTier=4;
			achievementMessages.add(MainActivity.currentActivity.getResources().getString(R.string.achievement_expert_plus));
		}

		if (GameData.bestScore>=2500 && GameData.achievementTier==4) {
			GameData.achievementTier=5;
			achievementMessages.add(MainActivity.currentActivity.getResources().getString(R.string.achievement_champ));
		}

		if (GameData.bestScore>=3000 && GameData.achievementTier==5) {
			GameData.achievementTier=6;
			achievementMessages.add(MainActivity.currentActivity.getResources().getString(R.string.achievement_champ_plus));
		}		

		if (GameData.bestScore>=3500 && GameData.achievementTier==6) {
			GameData.achievementTier=7;
			achievementMessages.add(MainActivity.currentActivity.getResources().getString(R.string.achievement_ultimate_champion));
		}


		if (achievementMessages.size()>0) {
			MainActivity.instance.postUnlockAchievements();
		}

		//Now write the new achievementTier to file
		BufferedWriter writer = null; 
		// The tier is written even when nothing new unlocked, so loadProgress reads the same value
		// on the next launch.
		try { 
			writer = new BufferedWriter(new OutputStreamWriter(store.openOutput("achievements"))); 
			writer.write(Integer.toString(GameData.achievementTier)); 
			writer.write("\n");
		} catch (IOException e) { 
			// :( Its ok we can always try later
		} finally { 
			if (writer != null) { 
				try { 
					writer.close(); 
				} catch (IOException e) { 
					// :/ 
				} 
			} 
		} 
	}

	/**
	 * Stores the four values in the fields before writing, so memory holds them even if the write
	 * fails. savedProgress is not a parameter; its current field value fills the fourth line,
	 * which keeps the five-line order that loadProgress reads.
	 */
	public static void saveGame(FileStore store, final int SAVECOINS, final int SAVELIVES, final int SAVELEVEL, final int SAVEBONUS) {


		GameData.savedCoins = SAVECOINS;
		GameData.savedLives = SAVELIVES;
		GameData.savedLevel = SAVELEVEL;
		GameData.savedBonus = SAVEBONUS;
		BufferedWriter writer = null; 
		try { 
			writer = new BufferedWriter(new OutputStreamWriter(
					store.openOutput("savegame"))); 
			writer.write(Integer.toString(SAVECOINS)); 
			writer.write("\n"); 
			writer.write(Integer.toString(SAVELIVES)); 
			writer.write("\n"); 
			writer.write(Integer.toString(SAVELEVEL)); 
			writer.write("\n"); 
			writer.write(Integer.toString(GameData.savedProgress)); 
			writer.write("\n"); 
			writer.write(Integer.toString(SAVEBONUS)); 
		} catch (IOException e) { 
			// :( Its ok we can always try later 
		} finally { 
			if (writer != null) { 
				try { 
					writer.close(); 
				} catch (IOException e) { 
					// :/ 
				} 
			} 
		} 
	}
}
