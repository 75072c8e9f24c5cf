/*
 * Treats null, empty and whitespace-only strings alike as empty.
 */
package com.bit.game.bomber.classic.config;

public final class StringUtils {
	public static boolean isEmpty(String str){
		return str == null || str.trim().length() == 0;
	}
}
