/*
 * Block subclass that only sets its kind and names; without an advance override it keeps Block's
 * behavior.
 */
package com.bit.game.bomber.classic.entity;

import com.badlogic.gdx.math.Vector2;

public final class HardBrick extends Block {
	public static String spritePath = "images/HardBrick.png";
	public static String typeName = "HardBrick";
	public HardBrick(Vector2 position) {
		super(position);
		kind = "HardBrick";
	}
}
