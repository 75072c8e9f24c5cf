/*
 * Wraps an AdMob interstitial so that game code on any thread can create, load and show it, with
 * every SDK call posted to the UI thread. The volatile loaded flag is set by the SDK's onAdLoaded,
 * cleared on the UI thread just before showing, and read by isLoaded without touching the SDK.
 * createAd must run before loadAd or show, because their runnables use interstitialAd. The
 * listener is called without null checks, so one must be supplied.
 */
package com.bit.game.bomber.classic.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class InterstitialAdWrapper {
	
	Activity activity;
	AdListenerAdapter listener;
	InterstitialAd interstitialAd;
	/**
	 * Volatile because it is written on the UI thread and read from the game thread through
	 * isLoaded.
	 */
	volatile boolean loaded;
	
	public InterstitialAdWrapper(Activity activity, AdListenerAdapter listener){
		this.activity = activity;
		this.listener = listener;
		this.loaded = false;
	}
	
	public final void createAd(final String adUnitId) {

		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				interstitialAd = new InterstitialAd(activity);						
				interstitialAd.setAdUnitId(adUnitId);								
				interstitialAd.setAdListener(new AdListener()
				{
					@Override
					public void onAdLoaded()
					{
						loaded = true;
						listener.onAdLoaded();												
					}

					@Override
					public void onAdFailedToLoad(int errorCode)
					{
						listener.onAdFailedToLoad(errorCode);
					}

					@Override
					public void onAdOpened()
					{
						listener.onAdOpened();
					}

					@Override
					public void onAdClosed()
					{
						listener.onAdClosed();
					}

					@Override
					public void onAdLeftApplication()
					{
						listener.onAdLeftApplication();
					}
				});
			}
		});
		
		// Queued behind the creation runnable, so the ad object exists when the load runs.
		loadAd(new AdRequest.Builder().build());		
	}
	
	public final void loadAd(final AdRequest request) {

		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				interstitialAd.loadAd(request);
			}

		});
	}
	
	public final boolean isLoaded() {
		return loaded;
	}

	public final void show() {

		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The SDK's own state is rechecked at run time because the loaded flag may be
				// stale by the time this runs.
				if (interstitialAd.isLoaded())
				{
					loaded = false;						
					interstitialAd.show();

					Log.d("Bomber","Interstitial show.");
				}
				else 
				{
					Log.d("Bomber","Interstitial was not ready to be shown.");
				}
			}
		});

		// Queued right behind the show runnable, so a new ad starts loading each time show is
		// called.
		loadAd(new AdRequest.Builder().build());		
	}

}
