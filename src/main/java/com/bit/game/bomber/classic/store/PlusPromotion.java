/*
 * Sends the user to a package's store page only when the name is non-empty and the package is not
 * installed, leaving both the check and the opening to StoreHelper.
 */
package com.bit.game.bomber.classic.store;

import android.app.Activity;

/**
 * The app's own promotion of the configured package.
 */
public final class PlusPromotion {

	// Opens the package's store page when it is set and not installed.
	public static void promote(Activity activity, String packageName) {
		// The null and length checks come first, so isInstalled is never asked about a missing
		// name.
		if (packageName != null && packageName.length() > 0 && !StoreHelper.isInstalled(activity.getApplicationContext(), packageName)) {
			StoreHelper.openStorePage(activity, packageName);
		}
	}
}
