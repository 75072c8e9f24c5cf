/*
 * Drives one enemy type worth 200 points at a speed of 2.5. Each update either kills the player on
 * contact, or follows alignDirection while hasLineOfSight holds, or rerolls its heading near a
 * grid point after 50 idle frames. It then moves position and bounds by velocity times dt.
 * getAnimTime maps state and heading to a sprite time and is also where a DYING enemy becomes
 * DEAD.
 */
package com.bit.game.bomber.classic.enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.bit.game.bomber.classic.entity.Player;
import com.bit.game.bomber.classic.entity.StageBoard;

import java.util.Random;

/**
 * Enemy Type: Oneal
 */

public final class OnealNpc extends Enemy {

	public static String displayName = "Oneal";

	private int idleTicks = 0;

	/**
	 * Builds once and caches a table from State ordinal to a switch key: NONE 1, DYING 2, DEAD 3.
	 * Any other state keeps 0 and takes the default branch.
	 */
	private static int[] buildStateMap() {

		int[] buildStateMap = stateMap;

		if (buildStateMap != null) {
			return buildStateMap;
		} else {
			buildStateMap = new int[State.values().length];
			try {
				buildStateMap[State.DEAD.ordinal()] = 3;
			} catch (NoSuchFieldError localNoSuchFieldError1) {
			}
			try {
				buildStateMap[State.DYING.ordinal()] = 2;
			} catch (NoSuchFieldError localNoSuchFieldError2) {
			}
			try {
				buildStateMap[State.NONE.ordinal()] = 1;
			} catch (NoSuchFieldError localNoSuchFieldError3) {
			}
			stateMap = buildStateMap;
			return buildStateMap;
		}
	}

	private static int[] stateMap;

	public OnealNpc(StageBoard world, Vector2 position) {
		super(position);
		this.world = world;
		score = 200;
		name = "Oneal";
		animTime = 0.0f;
	}

	@Override
	public final float getAnimTime() {
		// DYING starts at 2.0 and adds 0.0025 per call, so after about 80 calls it passes 2.2 and
		// is set DEAD. Walking wraps LEFT within 0 to 1, RIGHT within 1 to 2, and other headings
		// within 0 to 2.
		switch (buildStateMap()[state.ordinal()]) {
			case 1: {
				animTime += Gdx.graphics.getDeltaTime();
				if (direction == Direction.LEFT) {
					if (animTime > 1.0f) {
						animTime = 0.0f;
					}
				} else if (direction == Direction.RIGHT) {
					if (animTime < 1.0f || animTime > 2.0f) {
						animTime = 1.0f;
					}
				} else if (animTime > 2.0f) {
					animTime = 0.0f;
				}
				break;
			}
			case 2: {
				animTime += 0.0025;
				if (animTime < 2.0f) {
					animTime = 2.0f;
				}
				if (animTime > 2.2) {
					setState(State.DEAD);
				}
				break;
			}
			default:
				break;
		}
		return animTime;
	}

	@Override
	public final void chooseDirection(boolean random) {

		if (!random)
			idleTicks = 0;

		Random r = new Random();
		int direction = r.nextInt(4) + 1;
		stop();

		// Only one roll value matches a branch. With random true, rolling the current heading
		// means no branch sets a velocity after stop().
		Direction oldDirection = this.direction;

		if (direction == 1 && (this.direction != Direction.UP || !random)) {
			velocity.y = 2.5f;
			this.direction = Direction.UP;
		}

		if (oldDirection == this.direction && direction == 2 && (this.direction != Direction.DOWN || !random)) {
			velocity.y = -2.5f;
			this.direction = Direction.DOWN;
		}

		if (oldDirection == this.direction && direction == 3 && (this.direction != Direction.RIGHT || !random)) {
			velocity.x = 2.5f;
			this.direction = Direction.RIGHT;
		}

		if (oldDirection == this.direction && direction == 4 && (this.direction != Direction.LEFT || !random)) {
			velocity.x = -2.5f;
			this.direction = Direction.LEFT;
		}

	}

	@Override
	public final void update(float dt) {
		if (state == State.NONE) {
			if (touchesPlayer()) {
				world.player.setState(Player.PlayerState.DYING);
				stop();
			} else {
				idleTicks++;

				// The grid test divides each fractional part by the whole part: x = 5.03 gives
				// 0.03 / 5 = 0.006, which is under 0.01.
				if (hasLineOfSight()) {
					stop();
					alignDirection(dt, 2.5f);
				} else {
					// pick a new direction after idling near a grid position for a while
					if (Math.abs(position.x - (int) position.x) / (int) position.x < 0.01
							&& Math.abs(position.y - (int) position.y) / (int) position.y < 0.01)
						if (idleTicks > 50)
							chooseDirection(false);

				}

				hitBombs();
				stopIfBlocked(false, dt, 2.5f);
			}

		} else
			stop();
		position.add(velocity.cpy().scl(dt));
		bounds.setX(position.x);
		bounds.setY(position.y);
	}
}
