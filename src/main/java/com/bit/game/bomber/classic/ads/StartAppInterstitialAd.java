/*
 * Ad ticker backed by StartApp. The constructor initialises the SDK, shows an automatic banner,
 * sets a fixed banner offset and starts loading an automatic-mode ad. Each tick then counts up and
 * requests a show every showInterval ticks. Unlike AdScheduler, it does not check whether an ad is
 * ready before showing.
 */
package com.bit.game.bomber.classic.ads;

import android.app.Activity;

import com.bit.game.bomber.classic.config.Logger;
import com.bit.game.bomber.classic.layout.LayoutConfig;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;

public final class StartAppInterstitialAd  implements AdTicker{
	
	private final StartAppWrapper startAppHelper;
	private final int showInterval;
	private int counter;

	public StartAppInterstitialAd(Activity activity, String accountId, String appId, int showInterval, int bannerPosition){		
				
		startAppHelper = new StartAppWrapper(activity);
		startAppHelper.init(accountId, appId, true);		
		startAppHelper.showBanner(StartAppWrapper.BannerType.AUTOMATIC, bannerPosition);
		// A fixed offset is used because nothing here reports the StartApp banner's height back.
		LayoutConfig.bannerOffset = -60;
		
		AdEventListener listener = new AdEventListener()
		{
		    @Override
		    public void onReceiveAd(Ad p)
		    {
		    	Logger.trace("Startapp Inter onAdLoaded");
		    }
			
		    @Override
            public void onFailedToReceiveAd(Ad p)
		    {
           	 	Logger.logError("Startapp Inter onFailedToReceiveAd");
            }
		};

		
		startAppHelper.loadAd(StartAppWrapper.StartAppMode.AUTOMATIC.value, listener);
		this.showInterval = showInterval;
	}
	
	@Override
	public final void tick() {

		if(startAppHelper != null)
		{			
			counter++;
			// With showInterval 4, ticks one to three only count and the fourth shows and resets
			// the counter.
			if(counter >= showInterval)
			{
				counter = 0;
				Logger.trace("Interstitial show.");
				// ordinal() of AUTOMATIC is 0, not its value 1, but fromValue maps 0 to the
				// default AUTOMATIC, so the mode is the same.
				startAppHelper.showAd(StartAppWrapper.StartAppMode.AUTOMATIC.ordinal());
			}								
		}		
	}
}
