/*
 * Sets up a banner and an interstitial ad at construction, then decides on each tick call whether
 * to show the interstitial. Once the banner loads, its height is published to
 * LayoutConfig.bannerOffset. tick keeps two counters: showCounter counts ticks while an
 * interstitial is loaded and shows one every showInterval of them, and skipCounter counts ticks
 * with nothing loaded and requests a fresh load on every third.
 */
package com.bit.game.bomber.classic.ads;

import android.app.Activity;

import com.bit.game.bomber.classic.config.Logger;
import com.bit.game.bomber.classic.layout.LayoutConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class AdScheduler implements AdTicker{
	
	private final InterstitialAdWrapper interstitialAd;
	private final BannerAd bannerAd;
	private final int showInterval;
	private int showCounter;
	private int skipCounter;

	public AdScheduler(Activity activity, String bannerAdUnitId, String interAdUnitId, int bannerPosition, int showInterval){		
				
		this.showInterval = showInterval;
		
		bannerAd = new BannerAd(activity, new AdListenerAdapter()
		{
		    @Override
		    public void onBannerReady(AdView view) {
		    	// The offset is the negated height plus a 5-pixel margin, so a 50-pixel banner
		    	// gives -55.
		    	LayoutConfig.bannerOffset = -(view.getHeight() + 5);
		    	Logger.trace("Baner onAdLoaded " + LayoutConfig.bannerOffset);
		    }
			
		    @Override
            public void onAdFailedToLoad(int errorCode){
           	 	Logger.logError("Baner onAdFailedToLoad");
            }
		});
		bannerAd.createAndLoad(bannerAdUnitId, AdSize.SMART_BANNER, bannerPosition);
		
		interstitialAd = new InterstitialAdWrapper(activity, new AdListenerAdapter()
		{
			@Override
	   		    public void onAdLoaded(){
	   		    	Logger.trace("Inter onAdLoaded");					
	   		    }
	   			
			 	@Override
	            public void onAdFailedToLoad(int errorCode){
	           	 	Logger.logError("Inter onAdFailedToLoad");
	            }
		});
		interstitialAd.createAd(interAdUnitId);
		
	}
	
	@Override
	public final void tick() {

		if(interstitialAd != null)
		{			
			if(interstitialAd.isLoaded())
			{
				showCounter++;				
				// With showInterval 3, loaded ticks one and two only count and the third shows and
				// resets; an interval of 0 or less shows on every loaded tick.
				if(showCounter >= showInterval)
				{
					showCounter = 0;
					Logger.trace("Interstitial show.");
					interstitialAd.show();
				}				    			
			}
			else 
			{
				skipCounter++;
				// Because the counter resets on reaching 3, the reload happens on every third tick
				// without a loaded ad.
				if(skipCounter == 3)
				{
					skipCounter = 0;
					interstitialAd.loadAd(new AdRequest.Builder().build());
					Logger.trace("Interstitial is not ready yet. reseted!");
				}
				else
				{
					Logger.trace("Interstitial is not ready yet.");
				}
			}
		}
	}
}
