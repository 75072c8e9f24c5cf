/*
 * Starts the libGDX game inside an Android activity with the accelerometer and compass off and the
 * wake lock held, and replaces the back button with an exit confirmation dialog. On back, the
 * dialog is built and shown through the UI thread and then an interstitial is requested for the
 * "quit" placement; any throwable raised along that path is logged rather than allowed to escape.
 */
package com.bit.game.bomber.classic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.bit.game.bomber.classic.ads.AdCallback;
import com.bit.game.bomber.classic.config.Logger;
import com.bit.game.bomber.classic.config.RemoteConfig;

public class MainActivity extends AndroidApplication {

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = 
				new AndroidApplicationConfiguration();
				config.useAccelerometer = false;		
				config.useCompass = false;
				// With the wake lock held, the screen stays on during play.
				config.useWakelock = true;
		initialize(new BomberGame(this), config);
	}
	
	@Override
	public void onBackPressed() {
		try
		{			
			// callback is fixed at null, so the null check in the Exit handler always passes and
			// Exit always finishes the activity.
			final AdCallback callback = null;
					
			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this); 
					builder.setMessage("Are you sure you want to exit?");
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							if(callback == null)
								finish();
						}
					});

					// Tapping outside the dialog or pressing back again does nothing, so only
					// Cancel or Exit can close it.
					builder.setCancelable(false);
					AlertDialog alert = builder.create();
					alert.show();
				}});
			
			// This call does not wait for the user's choice, so the interstitial is requested
			// whichever button is later pressed.
			RemoteConfig.showInterstitial("quit");
			
		}catch(Throwable ex)
		{
			Logger.logError(ex.getMessage());
		}
	}
	
}
