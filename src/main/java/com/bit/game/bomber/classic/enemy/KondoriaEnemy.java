/*
 * Moves a slow 1,000-point enemy at 1.2 units per second that chases when it can. In each alive
 * frame it kills the player on contact. Otherwise, with line of sight it stops and calls
 * alignDirection; without it, it counts idle ticks and redraws a random direction as Balloom does.
 * Unlike the other enemies, it passes true to stopIfBlocked.
 */
package com.bit.game.bomber.classic.enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.bit.game.bomber.classic.entity.Player;
import com.bit.game.bomber.classic.entity.StageBoard;

import java.util.Random;

public final class KondoriaEnemy extends Enemy {
	public static String typeName = "Kondoria";
	private int idleTicks = 0;
	
	public KondoriaEnemy(StageBoard world, Vector2 position) {
		super(position);
		this.world = world;
		score = 1000;
		name = "Kondoria";
		animTime = 0f;
	}
	
	@Override
	public final float getAnimTime() {
		switch (state) {
			case NONE:
				// Left loops 0–1, right is held to 1–2, and other directions loop 0–2; dying
				// starts at 2.
				animTime += Gdx.graphics.getDeltaTime();
				if (direction == Direction.LEFT) {
					if (animTime > 1)
						animTime = 0f;
				} else if (direction == Direction.RIGHT) {
					if (animTime < 1 || animTime > 2)
						animTime = 1f;
				} else {
					if (animTime > 2f)
						animTime = 0f;
				}
				break;
			case DYING:
				// At 0.0025 per call, dying moves from 2 past 2.2 in about 80 calls, then turns
				// DEAD.
				animTime += .0025;
				if (animTime < 2f)
					animTime = 2;
				if (animTime > 2.2) {
					setState(State.DEAD);
				}
			default:
				break;
		}
		return animTime;
	}
	
	@Override
	public final void chooseDirection(boolean isSmart) {
		if (!isSmart) idleTicks = 0;
		// A fresh Random is built on every call instead of being kept in a field.
		int dir = new Random().nextInt(4) + 1;
		stop();
		Direction temp = direction;
		if (dir == 1 && (direction != Direction.UP || !isSmart)) {
			velocity.y = 1.2f;
			direction = Direction.UP;
		}
		if (temp == direction && dir == 2 && (direction != Direction.DOWN || !isSmart)) {
			velocity.y = -1.2f;
			direction = Direction.DOWN;
		}
		if (temp == direction && dir == 3 && (direction != Direction.RIGHT || !isSmart)) {
			velocity.x = 1.2f;
			direction = Direction.RIGHT;
		}
		if (temp == direction && dir == 4 && (direction != Direction.LEFT || !isSmart)) {
			velocity.x = -1.2f;
			direction = Direction.LEFT;
		}
	}
	
	@Override
	public final void update(float delta) {
		if (state == State.NONE) {
			if (touchesPlayer()) {
				world.player.setState(Player.PlayerState.DYING);
				stop();
			} else {
				if (hasLineOfSight()) {
					stop();
					alignDirection(delta, 1.2f);
				} else {
					// Idle ticks grow only while the player is out of sight, so chasing delays the
					// next random redraw.
					idleTicks++;
					// time to randomly choose another direction
					if (Math.abs(position.x - (int) position.x) / (int) position.x < 0.01
					 && Math.abs(position.y - (int) position.y) / (int) position.y < 0.01
					 && idleTicks > 50) {
						chooseDirection(false);
					}
				}
				hitBombs();
				stopIfBlocked(true, delta, 1.2f);
			}
		} else {
			// if not NONE
			stop();
		}
		position.add(velocity.cpy().scl(delta));
		bounds.setX(position.x);
		bounds.setY(position.y);
	}
	
}
