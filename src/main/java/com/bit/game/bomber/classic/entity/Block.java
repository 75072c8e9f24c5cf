/*
 * A board tile with a position, a kind string and a destroy state; the base values are "Block",
 * NONE and a destroyTime of 0.
 */
package com.bit.game.bomber.classic.entity;

import com.badlogic.gdx.math.Vector2;

/**
 * A tile of the board. Bricks can be blasted; a hard brick never changes.
 */
public class Block {
	public enum BlockState {
		NONE, DESTROYING, DESTROYED
	}

	public Vector2 position;
	protected String kind = "Block";
	protected float destroyTime = 0;
	protected BlockState state = BlockState.NONE;

	public Block(Vector2 position) {
		// Keeps the caller's Vector2, so the caller and the tile share one instance.
		this.position = position;
	}

	public final Vector2 getPosition() {
		return position;
	}

	public final String getName() {
		return kind;
	}

	public final BlockState getState() {
		return state;
	}

	public final void setState(BlockState state) {
		this.state = state;
	}

	/**
	 * Returns destroyTime unchanged; nothing in this class increases it.
	 */
	public float advance() {
		return destroyTime;
	}
}
