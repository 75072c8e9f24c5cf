/*
 * Reads a string or int from a JSONObject, swallowing any failure such as a missing key, wrong
 * type or null object, and returning "" or 0 instead.
 */
package com.bit.game.bomber.classic.config;

import org.json.JSONObject;

public final class JsonUtils {

	public static String getString(JSONObject json, String key) {
		String result = "";
		try {
			result = json.getString(key).trim();
		} catch (Exception e) {
		}

		return result;
	}

	public static int getInt(JSONObject json, String key) {
		int result = 0;
		try {
			result = json.getInt(key);
		} catch (Exception e) {
		}

		return result;
	}
	
}
