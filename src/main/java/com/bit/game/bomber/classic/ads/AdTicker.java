/*
 * A single-method callback; the implementer decides what each tick does.
 */
package com.bit.game.bomber.classic.ads;

/**
 * An interstitial source that RemoteConfig ticks at each configured ad location.
 */
public interface AdTicker {
	void tick();
}
