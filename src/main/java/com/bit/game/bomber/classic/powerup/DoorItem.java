/*
 * A hidden object whose getType() returns "Door", matching typeName, and which starts in state
 * NONE.
 */
package com.bit.game.bomber.classic.powerup;

import com.badlogic.gdx.math.Vector2;

public final class DoorItem extends HiddenObject {
	public static String typeName = "Door";
	
	public DoorItem(Vector2 position) {
		super(position);
		state = ItemState.NONE;
		name = "Door";
	}
}
