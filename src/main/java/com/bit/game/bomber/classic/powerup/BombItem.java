/*
 * A hidden item whose getType() returns "bombs", matching typeName, and which starts in state
 * NONE.
 */
package com.bit.game.bomber.classic.powerup;

import com.badlogic.gdx.math.Vector2;

public final class BombItem extends HiddenObject {
	public static String typeName = "bombs";
	
	public BombItem(Vector2 position) {
		super(position);
		state = ItemState.NONE;
		name = "bombs";
	}
}
