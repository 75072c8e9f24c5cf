package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google's analytics SDK, which is not served here: builds a hit as a map.
 */
public final class HitBuilders {
	public static final class ScreenViewBuilder {
		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<>();
			// Keyed "type" here; the real builder stores the hit type under "&t".
			hit.put("type", "screenview");
			return hit;
		}
	}
}
