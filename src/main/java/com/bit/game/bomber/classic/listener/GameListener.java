/*
 * Three no-argument callbacks, one for each gameplay event, none returning a value.
 */
package com.bit.game.bomber.classic.listener;

/**
 * Game events that PlayerController reports to the stage screen.
 */
public interface GameListener {
	void onBombPlaced();

	void onExplosion();

	void onItemTaken();
}
