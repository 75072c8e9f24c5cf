package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the OneSignal push SDK, which is not served here: keeps the ids it was started
 * with and the tags it was sent.
 */
public final class OneSignal {
	public static String googleProjectNumber;
	public static String appId;
	public static JSONObject tags;

	public static void init(Context context, String googleProjectNumber, String appId) {
		OneSignal.googleProjectNumber = googleProjectNumber;
		OneSignal.appId = appId;
	}

	public static void sendTags(JSONObject tags) {
		// Replaces earlier tags; the real SDK uploads them to its server.
		OneSignal.tags = tags;
	}
}
