/*
 * Thin layer over the StartApp SDK. init registers the account and app ids, showBanner adds a
 * banner view, loadAd loads a full-screen ad in a mode chosen by integer code, and showAd shows
 * the current ad and then queues the next load. Integer codes pass through StartAppMode.fromValue,
 * which maps 1 to 5 onto the SDK's AdMode and anything else to AUTOMATIC. Showing is synchronous
 * for callers off the UI thread: showAdBlocking posts to the UI thread and waits on a private lock
 * until adShown holds the result.
 */
package com.bit.game.bomber.classic.ads;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.BannerInterface;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppAd.AdMode;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.banner3d.Banner3D;
import com.startapp.android.publish.banner.bannerstandard.BannerStandard;
import com.startapp.android.publish.model.AdPreferences;

public final class StartAppWrapper {

	/**
	 * Each constant's value is the code fromValue expects; ordinals are one lower.
	 */
	public static enum  StartAppMode
	{
		AUTOMATIC (1),
		FULLPAGE (2),
		OFFERWALL (3),
		REWARDED_VIDEO (4),
		OVERLAY (5);
				 
		StartAppMode(int value)    
		{
		    this.value = value;
		} 
		
		int value;
		
		/**
		 * For example, fromValue(3) gives OFFERWALL, while 0 or 9 fall to the default AUTOMATIC.
		 */
		public static AdMode fromValue(int v)
		{
			AdMode mode;
			
			switch (v)
			{
				case 1:
				{
					mode = AdMode.AUTOMATIC;
					break;
				}
				case 2:
				{
					mode = AdMode.FULLPAGE;
					break;
				}
				case 3:
				{
					mode = AdMode.OFFERWALL;
					break;
				}
				case 4:
				{
					mode = AdMode.REWARDED_VIDEO;
					break;
				}
				case 5:
				{
					mode = AdMode.OVERLAY;
					break;
				}
				default:
				{
					mode = AdMode.AUTOMATIC;
					break;
				}	  
			}	 	
			
			return mode;	
		}
	}
	
	/**
	 * showBanner compares the value fields, and AUTOMATIC or any unmatched type produces the plain
	 * Banner.
	 */
	public static enum  BannerType
	{
		AUTOMATIC (1),
		STANDARD (2),
		THREED (3);
		
		BannerType(int i)
		{
		    this.value = i;
		}

		private int value;
	}
	
	StartAppAd startAppAd = null;   
	private BannerInterface bannerView;
	boolean adShown = false;
	private boolean adsEnabled = false;
	private Activity activity;
	private boolean bannerShown;

	public StartAppWrapper(Activity act) {
		activity = act;						
		startAppAd = new StartAppAd(activity);		
	}
	
	/**
	 * adMode is unboxed inside the UI runnable, so a null code throws there rather than in the
	 * caller.
	 */
	public void loadAd(final Integer adMode, final AdEventListener listener)
	{
		activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {   
				Log.d("Bomber", "Loading StartApp Ad");
				AdMode mode = StartAppMode.fromValue(adMode);
				AdPreferences preferences = new AdPreferences();				
				startAppAd.loadAd(mode, preferences, listener);
            }
        });
	}   	

	public boolean showAd(Integer adMode)
	{   	
		final boolean result = showAdBlocking();
		// The follow-up load passes a null listener, so its success or failure is not reported.
		loadAd(adMode, null);
		return result;
	}

	private boolean showAdBlocking() {
		// Each call gets a fresh lock, so concurrent callers never wake each other.
		final Object lock = new Object(); 
		
		// The caller holds the lock while posting, so the UI runnable cannot enter its block and
		// notify until wait() releases it, and the notification cannot be missed.
		synchronized (lock){
			
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {	  
				
					synchronized (lock) {
										
						Log.d("Bomber", "Showing StartApp Ad");
						
						if(adsEnabled)
							adShown = startAppAd.showAd((AdDisplayListener) null);
						else
							adShown = startAppAd.showAd((AdDisplayListener) null);
						
						Log.d("Bomber", "Show: " + adShown);
						lock.notify();
					}
				}

			});

			// off the UI thread, wait until the ad has been shown
			if (Looper.myLooper() != Looper.getMainLooper())
			{
				try { lock.wait(); } catch (InterruptedException e) { Log.d("Bomber", "StartApp", e); }
			}
			
			// On the UI thread, runOnUiThread runs the runnable inline and the thread re-enters
			// the lock it already holds, so adShown is set before this return; if the wait is
			// interrupted, whatever adShown holds is returned.
			return adShown;
		}
	}   	

	public void showBanner(final BannerType bannerType, final Integer gravity) {
			
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {			
			
				Log.d("Bomber", "Adding StartApp Banner");			
			
				FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				
				// Code 1 puts the banner at bottom centre and any other code at top centre; a null
				// gravity throws on unboxing.
				if(gravity == 1)
				{
					layout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
				}
				else
				{
					layout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
				}
						
				bannerShown = true;
				
				if(bannerType.value == BannerType.STANDARD.value)
				{
					bannerView = new BannerStandard(activity);
					activity.addContentView((BannerStandard) bannerView, layout);
				}
				else if(bannerType.value == BannerType.THREED.value)
				{
					bannerView = new Banner3D(activity);
					activity.addContentView((Banner3D) bannerView, layout);
				}
				else
				{
					bannerView = new Banner(activity);
					activity.addContentView((Banner) bannerView, layout);
				}
						
			}

		});
				
	}

	public void init(String accountId, String appId, Boolean enableReturnAds) {
		
		Log.d("Bomber", "Account ID: " + accountId);
		Log.d("Bomber", "App ID: " + appId);		
		Log.d("Bomber", "Enable Return Ads: " + enableReturnAds);
		
		// enableReturnAds is unboxed here, so it must not be null.
		StartAppSDK.init(activity, accountId, appId, enableReturnAds.booleanValue());		
		
	}
}
