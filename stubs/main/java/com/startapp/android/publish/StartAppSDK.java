package com.startapp.android.publish;

import android.app.Activity;

/**
 * Stand-in for the StartApp SDK, which is not served here: keeps the ids it was started with.
 */
public final class StartAppSDK {
	public static String accountId;
	public static String appId;

	/**
	 * enableReturnAds is ignored here; the real SDK then shows an ad when the user returns.
	 */
	public static void init(Activity activity, String accountId, String appId, boolean enableReturnAds) {
		StartAppSDK.accountId = accountId;
		StartAppSDK.appId = appId;
	}
}
