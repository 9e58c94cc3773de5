/*
 * Drives one object through a load-then-show cycle on the UI thread. requestLoad and requestShow
 * post loadTask and showTask, and both tasks do nothing until the constructor's callback has set
 * initialized. adState is the shared state: 0 idle, -1 pending, 1 loaded. loadAd sets -1, its
 * callbacks set 0 or 1, and showAd returns it to 0. Shows stop after 20.
 */
package com.bravevan.stonethrowblack;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;

public class InterstitialAdManager {
	Activity activity;
	int adState;
	int requestCount;
	int exitCode;
	int exitShown;
    boolean adLoaded;
    boolean initialized;
    int showCount;
    private j0.c_2 loadedAd;
    
    public static boolean nonPersonalized = true;
    
    /**
     * Exceptions are swallowed so a failure here does not propagate on the UI thread, and the
     * initialized check makes early calls no-ops rather than queued work.
     */
    public Runnable loadTask = new Runnable(){public void run(){
    	try {
	    	if (initialized == false) return;	    		
	    	loadAd();
    	}
    	catch(Exception e){}
    }}; 
    
    public Runnable showTask = new Runnable(){public void run(){
    	try {
	    	if (initialized == false) return;	    		
	    	showAd();
    	}
    	catch(Exception e){}
    }};
    
    public InterstitialAdManager(Activity currentActivity, Boolean admob) {    	
    	activity = currentActivity;
    	adState = 0;
    	requestCount = 0;
    	exitCode = 0;
    	exitShown = 0;
    	showCount = 0;    	
    	initialized = false;
    	// With admob false, initialized never becomes true, so every later load and show request
    	// is ignored.
    	if (admob == false) return;    	
    	i0.o_2.a(activity,
   		     new n0.c_2() {
   		         @Override
   		         public void a(n0.b_2 initializationStatus) {
   		        	 InterstitialAdManager.this.initialized = true;
   		         }
   		  });	
    }
    
	void loadAd() {
		// No more ads after 20 shows
		if (showCount >= 20) return;
		// Skip while an ad is loaded (1) or loading (-1)
	    if ((adState == 1) || (adState == -1)) return;
	    j0.a_2 adRequest;
	    if (nonPersonalized) {
	    	Bundle extras = new Bundle();
	    	// npa set to 1 is the AdMob request extra for non-personalized ads; it is attached
	    	// only while the static nonPersonalized flag is true, which is its default.
	    	extras.putString("npa","1");
	    	adRequest = new j0.a_2.a_3().b(AdMobAdapter.class, extras).c();	    	
	    }
	    else adRequest = new j0.a_2.a_3().c();
	    // Marked pending before either callback can run, so repeated load requests are skipped
	    // until a callback resets the state to 0 or 1.
	    adState = -1;
	    j0.c_2.e(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
	    	        new j0.d_2() {
	    	            @Override
	    	            public void a(i0.m_2 loadAdError) {
	    	                // Handle the error
	    	            	InterstitialAdManager.this.adState = 0;
	    	            	InterstitialAdManager.this.adLoaded = false;
	    	            	InterstitialAdManager.this.loadedAd = null;
	    	            }	    	            
	    	            @Override
	    	            public void b(j0.c_2 ad) {
	    	            	InterstitialAdManager.this.loadedAd = ad;
	    	                InterstitialAdManager.this.adState = 1;	    	                
	    	                InterstitialAdManager.this.adLoaded = true;
	    	                InterstitialAdManager.this.loadedAd.b(new i0.l_2 ()	{
	    	                	public void c(i0.a_2 ae) {
	    	                		
	    	                	}
	    	                    public void e() {
	    	                    	InterstitialAdManager.this.loadedAd = null;
	    	                    	
	    	                    }
	    	                    public void b() {
	    	                    	// Exit code 7 closes the game once the ad is dismissed
	    	                    	if (InterstitialAdManager.this.exitCode == 7) {
	    	                    		GameAssets.game.finish();
	    	                    	}
	    	                    }
	    	                  }
	    	                );
	    	            }
	    	        });		
	}
	
	public void requestLoad() {
		activity.runOnUiThread(loadTask);
    }
   
	public void requestShow(int _exitCode) {		
		exitCode = _exitCode;		
		activity.runOnUiThread(showTask);
	}
	
	void showAd() {
		if (showCount >= 20) return;
		// Exit code 1 shows an ad only once
		if ((exitCode == 1) && (exitShown == 1)) return;
		// A show is counted and the loaded state cleared only when adState is 1, so a request made
		// during a pending load is dropped, not deferred. A code-1 show then sets exitShown, which
		// blocks later code-1 requests.
		if (adState == 1) {
			if (loadedAd != null) {
				loadedAd.d(activity);
			}
			showCount++;
			adState = 0;
			adLoaded = false;
			if (exitCode == 1) exitShown = 1;
		}
	}	

}
