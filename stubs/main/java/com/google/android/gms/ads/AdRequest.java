package com.google.android.gms.ads;

/**
 * Stand-in for Google Play's ads SDK, which is not served here: a request for an ad.
 */
public final class AdRequest {
	/** The error code reported when an ad has no unit id to load. */
	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
