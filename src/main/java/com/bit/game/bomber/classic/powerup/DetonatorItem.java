/*
 * A hidden item reporting "detonator" through getType(), the same text as typeName, created in
 * state NONE.
 */
package com.bit.game.bomber.classic.powerup;

import com.badlogic.gdx.math.Vector2;

public final class DetonatorItem extends HiddenObject {
	public static String typeName = "detonator";
	
	public DetonatorItem(Vector2 position) {
		super(position);
		state = ItemState.NONE;
		name = "detonator";
	}
}
