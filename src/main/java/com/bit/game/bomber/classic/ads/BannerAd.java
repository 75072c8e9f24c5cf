/*
 * Creates an AdMob banner view, adds it over the activity's content at one of six screen
 * positions, and requests an ad for it. Creation and loading are posted to the UI thread in that
 * order, so the load runnable runs after adView is set. AdMob events are forwarded to an optional
 * AdListenerAdapter, with onBannerReady receiving the view before onAdLoaded fires. Exceptions
 * while posting go to the Android log, and those from loadAd go through Logger.
 */
package com.bit.game.bomber.classic.ads;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bit.game.bomber.classic.config.Logger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class BannerAd {
	
	Activity activity;
	AdListenerAdapter listener;
	/**
	 * Stays null until the creation runnable has run on the UI thread.
	 */
	AdView adView;
	
	public BannerAd(Activity activity, AdListenerAdapter listener){
		
		this.activity = activity;
		this.listener = listener;
	}
	
	/**
	 * Position codes: 1 bottom centre, 2 top left, 3 top right, 4 bottom left, 5 bottom right; any
	 * other value places the banner top centre.
	 */
	public final void createAndLoad(final String adUnitId, final AdSize adSize, final int position) {
		
		try
		{
			activity.runOnUiThread(new Runnable() 
	        {
	               @Override
	               public void run() {
	                	   adView = new AdView(activity);
	                	   // Colour 0 is fully transparent ARGB, so nothing is drawn behind the
	                	   // ad.
	                	   adView.setBackgroundColor(0);
	                	   adView.setAdUnitId(adUnitId);	                	   
	                	   adView.setAdSize(adSize);
	                	   adView.setAdListener(new AdListener()
	                       {
	                           @Override
	                           public void onAdLoaded()
	                           {
	                        	   // The listener may be null, so every forwarded event is
	                        	   // guarded.
	                        	   if(listener != null)
	                        	   {
	                        		   // onBannerReady gets the view first so a receiver can read
	                        		   // its measured height before the generic loaded event.
	                        		   listener.onBannerReady(adView);
	                        		   listener.onAdLoaded();
	                        	   }
	                           }

	                           @Override
	                           public void onAdFailedToLoad(int errorCode)
	                           {
	                        	   if(listener != null)
	                        		   listener.onAdFailedToLoad(errorCode);	                        	   
	                           }

	                           @Override
	                           public void onAdOpened()
	                           {
	                        	   if(listener != null)
	                        		   listener.onAdOpened();	                        	   
	                           }

	                           @Override
	                           public void onAdClosed()
	                           {
	                        	   if(listener != null)
	                        		   listener.onAdClosed();	                        	   
	                           }

	                           @Override
	                           public void onAdLeftApplication()
	                           {
	                        	   if(listener != null)
	                        		   listener.onAdLeftApplication(); 	                        	   
	                           }
	                       });
	                	   
	                	   // Wrap-content in both directions sizes the frame to the ad, and the
	                	   // gravity below then pins it inside the content area.
	                	   FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
		                			FrameLayout.LayoutParams.WRAP_CONTENT,
		                			FrameLayout.LayoutParams.WRAP_CONTENT);
	                	   
	                	   if(position == 1)
	                	   {
	                		   layout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
	                	   }
	                	   else if(position == 2)
	                	   {
	                		   layout.gravity = Gravity.LEFT | Gravity.TOP;
	                	   }
	                	   else if(position == 3)
	                	   {
	                		   layout.gravity = Gravity.RIGHT | Gravity.TOP;
	                	   }
	                	   else if(position == 4)
	                	   {
	                		   layout.gravity = Gravity.LEFT | Gravity.BOTTOM;
	                	   }
	                	   else if(position == 5)
	                	   {
	                		   layout.gravity = Gravity.RIGHT | Gravity.BOTTOM;
	                	   }
	                	   else
	                	   {
	                		   layout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
	                	   }
	                	   
	                	   // addContentView layers the banner over the existing game view instead
	                	   // of replacing it.
	                	   activity.addContentView(adView, layout);
	               }
	        });
			
			final AdRequest request = new AdRequest.Builder().build();
			// Both runnables share the UI message queue, and on the UI thread itself each runs
			// inline, so in either case loading follows creation.
			activity.runOnUiThread(new Runnable() 
			{
			       @Override
				   public void run() {
			    	   Log.d("Bomber", "Calling loadAd() on Android");
			    	   try{
					    	   // Guards against the creation runnable having failed before
					    	   // assigning adView.
					    	   if(adView != null)
					    		   adView.loadAd(request);			  			    
					    	   }
					       catch (Exception ex) {
					    	   Logger.error("Banenr loadAd", ex);					    	   
					       }
					   }

			});
			
		}catch(Exception ex)
		{
			// This catch only covers posting the runnables; failures inside the creation runnable
			// are not caught here.
			Log.d("Bomber", "Banner createAndLoad", ex);
		}
	}
}
