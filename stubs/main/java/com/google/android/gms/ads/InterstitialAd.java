package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Play's ads SDK, which is not served here: a full-screen ad that loads when
 * its unit id is set and fails otherwise, and counts its shows in {@link #shows}.
 */
public final class InterstitialAd {
	public static int shows;

	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Loads at once here; the real SDK fetches asynchronously and throws without a unit id.
		loaded = AdRequest.load(adUnitId, listener);
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			shows++;
			if (listener != null) {
				listener.onAdOpened();
			}
		}
	}
}
