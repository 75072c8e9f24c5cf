/*
 * Two stateless helpers: one asks the package manager whether a package is installed, and the
 * other starts a view intent for its store listing, falling back from the store scheme to a web
 * address when no app takes the first intent.
 */
package com.bit.game.bomber.classic.store;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * The app's own store helpers: whether a package is installed, and its store page.
 */
public final class StoreHelper {

	/**
	 * A lookup that returns counts as installed; only NameNotFoundException maps to false, and any
	 * other exception reaches the caller.
	 */
	public static boolean isInstalled(Context context, String packageName) {
		try {
			// Flags 0 asks for no extra package details, because only whether the lookup succeeds
			// matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// Opens the store app at the package's page, or the web page when no store app is there.
	public static void openStorePage(Activity activity, String packageName) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			// This second startActivity has no catch of its own, so an ActivityNotFoundException
			// raised here propagates to the caller.
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
}
