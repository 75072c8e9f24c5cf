/*
 * Holds the icon URL, name and package name of one listed game as final strings, set once in the
 * constructor and afterwards only read.
 */
package com.bit.game.bomber.classic.ads;

/**
 * One entry of the more-games list.
 */
public final class GameInfo {
	private final String iconUrl;
	private final String name;
	private final String packageName;

	public GameInfo(String iconUrl, String name, String packageName) {
		this.iconUrl = iconUrl;
		this.name = name;
		this.packageName = packageName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}
}
