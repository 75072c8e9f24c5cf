/*
 * Breakable block whose advance drives its destruction: while DESTROYING, each call adds 0.5 to
 * destroyTime, and on the 33rd call (16.5 > 16) it becomes DESTROYED.
 */
package com.bit.game.bomber.classic.entity;

import com.badlogic.gdx.math.Vector2;

public final class Brick extends Block {
	public static String spritePath = "images/BrickSprite.png";
	public static String typeName = "Brick";
	public Brick(Vector2 position) {
		super(position);
		kind = "Brick";
		this.destroyTime = 0;
		
	}
	
	@Override
	public final float advance() {
		switch (this.state) {
		case DESTROYING:
            this.destroyTime += 0.5f;
            if (this.destroyTime > 16) {
                this.state = BlockState.DESTROYED;
            }
		default:
			break;
		}
		return this.destroyTime;
	}
}
