/*
 * Gives every ad callback an empty body, so a subclass overrides only the events it needs.
 */
package com.bit.game.bomber.classic.ads;

import com.google.android.gms.ads.AdView;

/**
 * Ad events forwarded by BannerAd and InterstitialAdWrapper; override the ones of interest.
 */
public class AdListenerAdapter {
	public void onBannerReady(AdView view) {
	}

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
