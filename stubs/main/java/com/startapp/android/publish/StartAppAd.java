package com.startapp.android.publish;

import android.content.Context;

import com.startapp.android.publish.model.AdPreferences;

/**
 * Stand-in for the StartApp SDK, which is not served here: an ad loads once the SDK was started
 * with an app id and fails otherwise; each show of a loaded ad counts in {@link #shows}.
 */
public class StartAppAd implements Ad {
	public enum AdMode {
		AUTOMATIC, FULLPAGE, OFFERWALL, REWARDED_VIDEO, OVERLAY
	}

	public static int shows;

	private boolean loaded;

	public StartAppAd(Context context) {
	}

	public void loadAd(AdMode mode, AdPreferences preferences, AdEventListener listener) {
		// Decided at once from the app id; the real SDK loads over the network.
		loaded = StartAppSDK.appId != null && StartAppSDK.appId.length() > 0;
		if (listener != null) {
			if (loaded) {
				listener.onReceiveAd(this);
			} else {
				listener.onFailedToReceiveAd(this);
			}
		}
	}

	public boolean showAd(AdDisplayListener listener) {
		if (!loaded) {
			return false;
		}
		loaded = false;
		shows++;
		return true;
	}
}
