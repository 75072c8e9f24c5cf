/*
 * Moves a 400-point enemy at 2.5 units per second in random directions. Unlike Balloom, touching
 * the player sets it DYING without stopping, and the redraw check and the bomb and block handling
 * still run that frame. The direction is redrawn after more than 50 ticks near whole-numbered
 * cells. getAnimTime() advances by frame delta while alive and by a fixed step while dying.
 */
package com.bit.game.bomber.classic.enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.bit.game.bomber.classic.entity.Player;
import com.bit.game.bomber.classic.entity.StageBoard;

import java.util.Random;

public final class DollEnemy extends Enemy {
	public static String typeName = "Doll";
	Random random = new Random();
	private int idleTicks = 0;
	
	public DollEnemy(StageBoard world, Vector2 position) {
		super(position);
		this.world = world;
		score = 400;
		name = "Doll";
		animTime = 0f;
	}
	
	@Override
	public final float getAnimTime() {
		switch (state) {
			case NONE:
				// Left loops within 0–0.5, right is held to 0.5–1, and other directions loop 0–1.
				animTime += Gdx.graphics.getDeltaTime();
				if (direction == Direction.LEFT) {
					if (animTime > .5)
						animTime = 0f;
				} else if (direction == Direction.RIGHT) {
					if (animTime < .5 || animTime > 1f)
						animTime = .5f;
				} else {
					if (animTime > 1f)
						animTime = 0f;
				}
				break;
			case DYING:
				// The fixed 0.00125 per call makes dying last about 80 calls, from 1 to past 1.1,
				// before DEAD.
				animTime += .00125;
				if (animTime < 1f)
					animTime = 1;
				if (animTime > 1.1) {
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
		if (dir == 1 && (direction != Direction.UP || !isSmart)) {
			velocity.y = 2.5f;
			direction = Direction.UP;
		}
		if (temp == direction && dir == 2 && (direction != Direction.DOWN || !isSmart)) {
			velocity.y = -2.5f;
			direction = Direction.DOWN;
		}
		if (temp == direction && dir == 3 && (direction != Direction.RIGHT || !isSmart)) {
			velocity.x = 2.5f;
			direction = Direction.RIGHT;
		}
		if (temp == direction && dir == 4 && (direction != Direction.LEFT || !isSmart)) {
			velocity.x = -2.5f;
			direction = Direction.LEFT;
		}
	}
	
	@Override
	public final void update(float delta) {
		if (state == State.NONE) {
			idleTicks++;
			if (touchesPlayer()) {
				world.player.setState(Player.PlayerState.DYING);
			}
			// This measures the offset relative to the integer part: x = 5.03 gives 0.03 / 5 =
			// 0.006, which is under 0.01, so the check passes.
			if (Math.abs(position.x - (int) position.x) / (int) position.x < 0.01
			 && Math.abs(position.y - (int) position.y) / (int) position.y < 0.01
			 && idleTicks > 50) {
				chooseDirection(false);
			}
			hitBombs();
			stopIfBlocked(false, delta, 2.5f);
		} else {
			stop();
		}
		position.add(velocity.cpy().scl(delta));
		bounds.setX(position.x);
		bounds.setY(position.y);
	}
	
}
