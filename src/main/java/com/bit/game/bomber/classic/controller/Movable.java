/*
 * Holds a movable object's state as vectors: center, offset, velocity and target, plus a bounds
 * rectangle. The constructor stores the given vectors by reference, so changes made through the
 * getters or by the caller affect the same objects.
 */
package com.bit.game.bomber.classic.controller;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Rectangle;

/**
 * A movable object of the game
 */
public final class Movable {

	/**
	 * The Movable bounds
	 */
	protected Rectangle bounds = new Rectangle();
	/**
	 * These statics are shared by every instance; maxSpeed is read only when an instance is built.
	 */
	public static float maxSpeed = 4.0F;
	public static float runSpeed = 3f;
	public static float jumpSpeed = 1.5f;
	public static float turnSpeed = 3f;
	public static float width = 1f;
	public static float height = 2f;

	/**
	 * The Movable velocity
	 */
	public Vector2 velocity = new Vector2();
	public static int priority = 1;
	
	public Vector2 target = new Vector2();

	/**
	 * The position
	 */
	protected Vector2 center = new Vector2();
	/**
	 * The offset position
	 */
	protected Vector2 offset = new Vector2();

	public final Vector2 getCenter() {
		return this.center;
	}

	public final Vector2 getOffset() {
		return this.offset;
	}

	public Movable(Vector2 pos, Vector2 velocity, Vector2 target) {
		this.center = pos;
		// Bounds are sized square from maxSpeed at construction, for example 4 by 4 by default.
		this.bounds.width = maxSpeed;
		this.bounds.height = maxSpeed;
		this.velocity = velocity;
		this.target = target;
	}
}
