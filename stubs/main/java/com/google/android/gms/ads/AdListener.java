package com.google.android.gms.ads;

/**
 * Stand-in for Google Play's ads SDK, which is not served here: the events an ad reports.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
