package com.bit.game.bomber.classic.powerup;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class HiddenObject {
	public static float scale = 1f;
	public enum ItemState {NONE, TAKEN, DESTROYED}
	public ItemState state;
	protected Vector2 position = new Vector2();
	protected Rectangle bounds = new Rectangle();
	protected String name;
	
	public HiddenObject(Vector2 position) {
		// The position object passed in is stored, not copied, so later changes to it also move
		// this object.
		this.position = position;
		// Both sides of the bounds start from the static scale as it stands at construction time.
		bounds.width = scale;
		bounds.height = scale;
		name = "HiddenObject";
	}
	
	public final Vector2 getPosition() {
		return position;
	}
	
	public final String getType() {
		return name;
	}
	
	
}
