/*
 * A single static offset, zero by default; banner setup writes a negative value here for the
 * layout to read.
 */
package com.bit.game.bomber.classic.layout;

/**
 * Screen layout shared with the ads: a loaded banner sets how far the status line moves.
 */
public final class LayoutConfig {
	public static int bannerOffset = 0;
}
