package com.google.android.gms.ads;

/**
 * Stand-in for Google Play's ads SDK, which is not served here: a request for an ad.
 */
public final class AdRequest {
	/** The error code reported when an ad has no unit id to load. */
	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	/** Loads an ad for the unit: it loads when the unit id is set and fails otherwise. */
	static boolean load(String adUnitId, AdListener listener) {
		// Succeeds for any non-empty unit id; the real SDK fetches over the network.
		boolean loaded = adUnitId != null && adUnitId.length() > 0;
		if (listener != null) {
			if (loaded) {
				listener.onAdLoaded();
			} else {
				listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
			}
		}
		return loaded;
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
