package com.google.android.gms.e;

import android.app.Activity;

/**
 * The app's own promotion of the configured package.
 */
public final class a {

	// Opens the package's store page when it is set and not installed.
	public static void a(Activity activity, String packageName) {
		if (packageName != null && packageName.length() > 0 && !c.a(activity.getApplicationContext(), packageName)) {
			c.a(activity, packageName);
		}
	}
}
