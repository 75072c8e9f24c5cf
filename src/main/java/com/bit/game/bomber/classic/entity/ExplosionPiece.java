/*
 * Tracks one piece of an explosion by position, direction and speed. The constructor and
 * setDirection set speed from a per-direction table, and advanceDistance adds the frame's delta
 * time on every call, so speed grows with elapsed time from that start. bounds is a square whose
 * side is baseSpeed at construction.
 */
package com.bit.game.bomber.classic.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * One part of an explosion. Its speed starts at a value picked by its direction.
 */
public final class ExplosionPiece {
	/**
	 * Static and not final, and read in this class only by the constructor, so a change affects
	 * only pieces created later.
	 */
	public static float baseSpeed = 1.0f;
	public enum Direction {
		MIDDLE, UP, DOWN, LEFT, RIGHT, HORIZONTAL, VERTICAL
	}
	protected Vector2 position = new Vector2();
	protected Rectangle bounds = new Rectangle();
	Direction direction;
	public float speed;
	
	public ExplosionPiece(Vector2 position, Direction direction) {
		// Replaces the field's Vector2 with the caller's, so both share one instance.
		this.position = position;
		this.bounds.width = baseSpeed;
		this.bounds.height = baseSpeed;
		this.direction = direction;
		// This 0 is always overwritten, because the switch below covers all seven directions.
		this.speed = 0;
		updateSpeed();
	}
	
	/**
	 * Each case is a multiple of the roughly 1/7 literal: DOWN about 1.14, LEFT 0.57, MIDDLE 2.29,
	 * RIGHT 1.71, HORIZONTAL 2.86, VERTICAL 3.43. UP is 0. The extra digits are lost in float.
	 */
	private void updateSpeed() {
		switch (direction) {
		case DOWN:
			speed = 8 * (0.1428571428571428571428571428571428571428571428571428571428571428571f);
			break;
		case LEFT:
			speed = 4 * (0.14285714285714285714285714285714285714285714285714285714285714285f);
			break;
		case MIDDLE:
			speed = 16 * (0.1428571428571428571428571428571428571428571428571428571428571428571f);
			break;
		case RIGHT:
			speed = 12 * (0.1428571428571428571428571428571428571428571428571428571428571428571f);
			break;
		case UP:
			speed = 0;
			break;
		case HORIZONTAL:
			speed = 20 * (0.1428571428571428571428571428571428571428571428571428571428571428571f);
			break;
		case VERTICAL:
			speed = 24 * (0.1428571428571428571428571428571428571428571428571428571428571428571f);			
			break;
		}
	}
    /**
     * Resets speed to the new direction's start value and discards what advanceDistance added.
     */
    public final void setDirection(Direction direction) {
    	this.direction = direction;
    	updateSpeed();
    }
    public final Vector2 getPosition() {
    	return this.position;
    }
    
	/**
	 * Accumulates into speed on each call, so the values above are only starting points.
	 */
	public final float advanceDistance() {
		// Example: a RIGHT piece starting at about 1.71 reaches about 1.76 after three frames of
		// 0.016.
		this.speed += Gdx.graphics.getDeltaTime();
		return this.speed;
	}
}
