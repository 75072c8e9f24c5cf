package com.bit.game.bomber.classic.powerup;

import com.badlogic.gdx.math.g;

public final class DoorItem extends HiddenObject {
	public static String typeName = "Door";
	
	public DoorItem(g position) {
		super(position);
		state = ItemState.NONE;
		// This name is capitalised, as typeName is; both must match exactly.
		name = "Door";
	}
}
