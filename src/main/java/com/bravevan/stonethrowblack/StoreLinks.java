/*
 * Static helpers for platform actions. Each public entry point stores any argument in a static
 * field and posts a Runnable with runOnUiThread. The posted task shows a toast or dialog, or
 * starts a store, share or web intent on the current activity. Store openers try the market scheme
 * first, fall back to a web URL when no app handles it, and set a GameData field along the way.
 * The exit dialog saves settings and finishes the game, going through the interstitial manager
 * when one is loaded.
 */
package com.bravevan.stonethrowblack;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import app.progress.GameData;

public class StoreLinks {
	/**
	 * Shared by showToast and showToastTask, so a second call made before the task runs replaces
	 * the first message for both toasts.
	 */
	static String toastMessage;
	
    public static Runnable showToastTask = new Runnable(){
        	public void run() {
		       Toast toast = Toast.makeText(MainActivity.currentActivity.getBaseContext(), toastMessage, Toast.LENGTH_SHORT);
		    		       // Centred horizontally and raised 160 pixels above the bottom edge.
		    		       toast.setGravity(Gravity.CENTER | Gravity.BOTTOM, 0, 160);
		    		       toast.show(); 
		    	}
    };
    
    public static void showToast(String message) {
    	toastMessage = message;
    	GameAssets.game.runOnUiThread(showToastTask);
    }
        
    public static boolean isNetworkAvailable() {
		ConnectivityManager connManager;
		connManager = (ConnectivityManager)MainActivity.instance.getSystemService(MainActivity.instance.CONNECTIVITY_SERVICE);
	    NetworkInfo info = connManager.getActiveNetworkInfo();
	    // Available only when an active network exists and reports itself connected; a null result
	    // means there is none.
	    if ((info != null) && info.isConnected())
	    	return true;
	    else 
	    	return false;
	}   
   
    public static Runnable promptRateTask = new Runnable(){
    	public void run() {
    		openStoreListingForPackage("Do you want to rate Cricket Black?");
	    }
    };    
          
	/**
	 * Posts promptRateTask, which opens this app's own listing, looked up by package name.
	 */
	public static void rateApp(){
		GameAssets.game.runOnUiThread(promptRateTask);		
	}
		
	public static Runnable openStoreTask = new Runnable(){
    	public void run() {
    		openStoreListing();
	    }
    };  
    
	public static Runnable exitDialogTask = new Runnable(){
    	public void run() {
    		showExitDialog();
	    }
    };  
    
    static void openStoreListing() {		
		try {
			// difficulty is set to 1 here only with a network present, but the fallback branch
			// sets it unconditionally.
			if (isNetworkAvailable()) GameData.difficulty = 1;			
			MainActivity.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bravevan.stonethrowblack")));
		} catch (ActivityNotFoundException anfe) {
			GameData.difficulty = 1;		
			MainActivity.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.bravevan.stonethrowblack")));

		}		  
	} 
	
    static void showExitDialog() {
    	new AlertDialog.Builder(MainActivity.currentActivity)
    			.setTitle("DO YOU WANT TO EXIT?")
		    	.setIcon(R.drawable.ic_launcher)
		    	.setPositiveButton("YES", new DialogInterface.OnClickListener() {
		    	    public void onClick(DialogInterface dialog, int which) {
		    	    	if ((GameData.musicOn == true) && (GameAssets.music.isPlaying())) 
		    	    		GameAssets.music.stop();
		    	    	// Settings are saved first, so they persist whether the game closes now or
		    	    	// after the ad is dismissed.
		    	    	GameData.saveSettings(GameAssets.game.getFileIO(), 0);
		    	    	try {
		    	    		// Show an exit ad if one is loaded; the game closes when it is dismissed
			    	    	if (MainActivity.adManager.adLoaded) MainActivity.adManager.requestShow(7);		    	    		
			    	    	else GameAssets.game.finish();
		    	    	}
		    	    	catch (Exception e) {
		    	    		// Any failure while reaching the ad manager still closes the game.
		    	    		GameAssets.game.finish();
		    	    	}
		    	    }	
		    	})
		    	.setNegativeButton("NO", new DialogInterface.OnClickListener() {
		    	    public void onClick(DialogInterface dialog, int which) {
		    	    }
		    	}
		    	)
		    	.show();   		
    }
    
    static void openStoreListingForPackage(String message) {    	
    	String packageName = MainActivity.currentActivity.getPackageName();
    	
		try {
			// Sets launchCount to 77 under the same network rule as openStoreListing; the package
			// name comes from the running activity, not a fixed id.
			if (isNetworkAvailable()) GameData.launchCount = 77;
			MainActivity.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException anfe) {
			GameData.launchCount = 77;
			MainActivity.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
    
    public static Runnable shareTask = new Runnable(){
    	public void run() {
    		 Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
      	     sharingIntent.setType("text/plain");
      	     String shareBody;
      	     // The score appears in the text only when it is above 30; lower scores get a generic
      	     // challenge.
      	     if (GameData.bestScore > 30) shareBody = "Try to beat my score of " + GameData.bestScore + " in Stone Throw Black. \n\nhttp://www.examplestudio.example/stonethrowblack.html";
      	     else shareBody = "Try to beat my score in Stone Throw Black. \n\nhttp://www.examplestudio.example/stonethrowblack.html";
      	     String shareSub = "Stone Throw Black";	      	     
      	     sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
      	     sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
      	     // Wrapped in a chooser so the user picks the target app each time.
      	     MainActivity.instance.startActivity(Intent.createChooser(sharingIntent, "Share via"));
	    }
    };
   
	public static void share() {
		GameAssets.game.runOnUiThread(shareTask);
	}   
	
	public static Runnable openDeveloperTask = new Runnable(){
    	public void run() {
    		try {
    			MainActivity.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Example+Studio")));
    		}
    		catch(ActivityNotFoundException anfe) {
    			// Web fallback when no app handles the market developer link.
    			MainActivity.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
    		}
	    }
    };
    
    public static void showDeveloperPage() {    	
    	GameAssets.game.runOnUiThread(openDeveloperTask);    	
    }
    
    /**
     * Opens the privacy text; if no activity can handle it, nothing happens.
     */
    public static Runnable openPrivacyTask = new Runnable(){
    	public void run() {
    		try {
    			MainActivity.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.examplestudio.example/ppapp.txt")));
    		}
    		catch(ActivityNotFoundException anfe) {}
	    }
    };   
    
}
