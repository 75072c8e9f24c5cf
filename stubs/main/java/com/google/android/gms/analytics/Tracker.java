package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google's analytics SDK, which is not served here: keeps every hit it is sent,
 * with the screen name set at that time.
 */
public final class Tracker {
	public final String trackingId;
	public final List<Map<String, String>> sent = new ArrayList<>();
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/** Called by the game after setting the screen; this stand-in has nothing to switch on. */
	public void a() {
	}

	public void send(Map<String, String> hit) {
		hit.put("screenName", screenName);
		sent.add(hit);
	}
}
