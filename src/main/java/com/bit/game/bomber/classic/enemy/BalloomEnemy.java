/*
 * Moves a 100-point enemy at 2 units per second in random directions. While it is alive, update()
 * kills the player on contact. Otherwise, once more than 50 ticks have passed and it sits close to
 * whole-numbered cells, update() redraws a direction and resets the count, then moves by velocity
 * times delta. getAnimTime() steps a frame counter by 0.5 per call and keeps it within
 * per-direction ranges.
 */
package com.bit.game.bomber.classic.enemy;

import com.badlogic.gdx.math.Vector2;
import com.bit.game.bomber.classic.entity.Player;
import com.bit.game.bomber.classic.entity.StageBoard;

import java.util.Random;

public final class BalloomEnemy extends Enemy {
	public static String typeName = "Balloom";
	Random random = new Random();
	private int idleTicks = 0;
	
	public BalloomEnemy(StageBoard world, Vector2 position) {
		super(position);
		this.world = world;
		score = 100;
		name = "Balloom";
		animTime = 0f;
	}
	
	@Override
	public final float getAnimTime() {
		// Left loops 0–10, right is held to 13–22 (10.5 steps to 11, which is below 12, so it
		// jumps to 13), and other directions loop 0–20.
		animTime += .5;
		switch (state) {
			case NONE:
				if (direction == Direction.LEFT) {
					if (animTime > 10)
						animTime = 0f;
				} else if (direction == Direction.RIGHT) {
					if (animTime < 12 || animTime > 22)
						animTime = 13;
				} else {
					if (animTime > 20)
						animTime = 0f;
				}
				break;
			case DYING:
				// Dying starts at 25 and turns DEAD at 42.5, about 35 calls later.
				if (animTime < 24)
					animTime = 25;
				if (animTime > 42) {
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
		int dir = random.nextInt(4) + 1;
		stop();
		Direction temp = direction;
		// Only the branch matching dir can fire; with isSmart, drawing the current direction
		// leaves it unchanged.
		if (dir == 1 && (direction != Direction.UP || !isSmart)) {
			velocity.y = 2f;
			direction = Direction.UP;
		}
		if (temp == direction && dir == 2 && (direction != Direction.DOWN || !isSmart)) {
			velocity.y = -2f;
			direction = Direction.DOWN;
		}
		if (temp == direction && dir == 3 && (direction != Direction.RIGHT || !isSmart)) {
			velocity.x = 2f;
			direction = Direction.RIGHT;
		}
		if (temp == direction && dir == 4 && (direction != Direction.LEFT || !isSmart)) {
			velocity.x = -2f;
			direction = Direction.LEFT;
		}
	}
	
	@Override
	public final void update(float delta) {
		if (state == State.NONE) {
			idleTicks++;
			if (touchesPlayer()) {
				world.player.setState(Player.PlayerState.DYING);
				stop();
			} else {
				if (Math.abs(position.x - (int) position.x) / (int) position.x < 0.01
				 && Math.abs(position.y - (int) position.y) / (int) position.y < 0.01
				 && idleTicks > 50) {
					chooseDirection(false);
				}
				hitBombs();
				stopIfBlocked(false, delta, 2f);
			}
		} else {
			stop();
		}
		position.add(velocity.cpy().scl(delta));
		bounds.setX(position.x);
		bounds.setY(position.y);
	}
	
}
