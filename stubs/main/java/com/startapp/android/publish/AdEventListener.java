package com.startapp.android.publish;

/**
 * Stand-in for the StartApp SDK, which is not served here: whether an ad loaded.
 */
public interface AdEventListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad);
}
