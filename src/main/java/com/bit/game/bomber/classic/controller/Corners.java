package com.bit.game.bomber.classic.controller;

import com.badlogic.gdx.math.Vector2;

/**
 * The corner position of movable object
 */
public final class Corners {

	public static float scale = 2.0F;
	public static float margin = 1.0F;
	public static int count = 1;

	
	/**
	 * Top left point
	 */
	public Vector2 topLeft = new Vector2();
	/**
	 * Top right point
	 */
	public Vector2 topRight = new Vector2();
	/**
	 * Bottom left point
	 */
	public Vector2 bottomLeft = new Vector2();
	/**
	 * Bottom right point
	 */
	public Vector2 bottomRight = new Vector2();
	/**
	 * Left point
	 */
	public Vector2 left = new Vector2();
	/**
	 * Right point
	 */
	public Vector2 right = new Vector2();

	/**
	 * Keeps the passed vectors by reference, with no copies. The parameter order (bl, br, l, r,
	 * tl, tr) differs from the field order, so check it at call sites.
	 */
	public Corners(Vector2 bl, Vector2 br, Vector2 l, Vector2 r, Vector2 tl, Vector2 tr) {

		this.bottomLeft = bl;
		this.bottomRight = br;
		this.left = l;
		this.right = r;
		this.topLeft = tl;
		this.topRight = tr;
	}
};
