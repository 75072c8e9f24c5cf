package com.bit.game.bomber.classic.powerup;

import com.badlogic.gdx.math.f;
import com.badlogic.gdx.math.g;

public class HiddenObject {
	public static float scale = 1f;
	public enum ItemState {NONE, TAKEN, DESTROYED}
	public ItemState state;
	protected g position = new g();
	protected f velocity = new f();
	protected String name;
	
	public HiddenObject(g position) {
		// The position object passed in is stored, not copied, so later changes to it also move
		// this object.
		this.position = position;
		// Both velocity components start from the static scale as it stands at construction time.
		velocity.e = scale;
		velocity.f = scale;
		name = "HiddenObject";
	}
	
	public final g getPosition() {
		return position;
	}
	
	public final String getName() {
		return name;
	}
	
	
}
